package com.symeto.jcommon;

import com.symeto.jcommon.file.PSDFile;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FtpUtil {
	
	static Log log = LogFactory.getLog(FtpUtil.class); 

	/**
	 * Connects to the host of url on the given port, or 21 when port is null, and ignores any
	 * user, path or port written in url; a failed login disconnects before the exception is
	 * rethrown.
	 */
	public FTPClient getClient(String url, Integer port, String user, String pwd) throws Exception {
		FTPClient client = new FTPClient();
		client.setType(FTPClient.TYPE_BINARY);
		URL _url = new URL(url);
		int _port = port == null ? 21 : port;
		log.info("Ftp server listening on address " + _url.toString());
		client.connect(_url.getHost(), _port);
		try {
			client.login(user, pwd);
		} catch (Exception ex) {
			logout(client);
			throw ex;
		}
		return client;
	}
	
	/* 
	 * 获取 client
	 */
	public static FTPClient getClient(String url) throws Exception {
		// Returns null when StringUtil.isStrLegal rejects url.
		if (!StringUtil.isStrLegal(url)) {
			return null;
		}
		FTPClient client = new FTPClient();
		client.setType(FTPClient.TYPE_BINARY);
		
		URL _url = new URL(url);
		int _port = _url.getPort()<1?21:_url.getPort();
		
		String user = null, pwd = null;
		String regular = "ftp://([^:@]*):([^:@]*)@[\\S]*";
		Pattern p = Pattern.compile(regular);
		Matcher m = p.matcher(url);
		int count = m.groupCount();
		while(m.find()) {
			for(int i = 1; i <= count; i++) {
				if(m.start(i) <= -1) continue;
				
				if(i == 1) {
					user = m.group(i);
				} else if(i ==2) {
					pwd = m.group(i);
				}
			}
		}
		
		client.connect(_url.getHost(), _port);
		try {
			client.login(user, pwd);
		} catch (Exception ex) {
			logout(client);
			throw ex;
		}
		
		String directory = null;
		// Everything after the first slash following the host is taken as the start directory; a
		// failed change closes the client and is thrown, so nothing acts on the login directory.
		regular = "ftp://[^\\/]*\\/([\\S]*)";
		p = Pattern.compile(regular);
		m = p.matcher(url);
		count = m.groupCount();
		while(m.find()) {
			for(int i = 1; i <= count; i++) {
				if(m.start(i) <= -1) continue;
				if(i == 1) {
					directory = m.group(i);
				}
			}
		}
		
		try {
			if (StringUtil.isStrLegal(directory))
				client.changeDirectory(directory);
		} catch(Exception ex) {
			ex.printStackTrace();
			logout(client);
			throw ex;
		}
		
		return client;
	}
	
	/**
	 * Logs out, logging any failure, then disconnects even if logout failed; disconnect(true)
	 * sends QUIT first and its errors are dropped.
	 */
	public static void logout(FTPClient client) {
		
		try {
			if(client != null) client.logout();
		} catch (Exception e) {
			log.error("logout exception: " + e.toString());
		} finally {
			try {
				if(client.isConnected()) 
					client.disconnect(true);
			} catch(Exception ex) {
			}
		}
	}
	
	public static String[] splitURL(String url) {
		String regular = "(ftp://[\\S]*)\\/([^\\/]*)$";
		Pattern p = Pattern.compile(regular);
		Matcher m = p.matcher(url);
		int count = m.groupCount();
		
		String[] _return = null;
		while(m.find()) {
			_return = new String[2];
			for(int i = 1; i <= count; i++) {
				if(m.start(i) <= -1) continue;
				String str = m.group(i);
				_return[i - 1] = str;
			}
		}
		
		return _return;
	}
	
	/**
	 * Case-insensitive suffix test: A.PSD matches .psd, and a null or empty exts accepts every
	 * name.
	 */
	public static boolean isNameInExts(String name, String[] exts) {
		boolean isIn = false;
		
		if(exts != null && exts.length >0) {
			name = name.toLowerCase();
			for(String ext : exts) {
				if(name.endsWith(ext.toLowerCase())) {
					isIn = true;
					break;
				}
			}
		} else {	// 没有过滤条件
			isIn = true;
		}
		
		return isIn;
	}
	
	/**
	 * Directories are kept only when isReturnDir is true, and each entry's path is url joined to
	 * its name with exactly one slash.
	 */
	public static PSDFile[] list(String url, boolean isReturnDir, String[] exts) {
		List<PSDFile> files = new ArrayList<PSDFile>();
		
		FTPClient client = null;
		try {
			client = getClient(url);
	    	FTPFile[] ftpFiles = client.list();
	    	
	    	if(ftpFiles != null) {
		    	for(FTPFile f : ftpFiles) {
		    		
					if(!isReturnDir) {	// 不要目录
						if(f.getType() == FTPFile.TYPE_DIRECTORY)
							continue;
					}
		    		
		    		String name = f.getName();
		    		if(isNameInExts(name, exts)) {
			    		PSDFile psdFile = new PSDFile();
			    		psdFile.setName(name);
			    		psdFile.setAbsolutePath(url.endsWith("/") ? url+name : url+"/"+name);
			    		psdFile.setModifiedDate(f.getModifiedDate());
			    		psdFile.setType(f.getType());
			    		System.out.println(psdFile.getAbsolutePath());
	
			    		files.add(psdFile);
		    		}
		    	}
	    	}
        } catch(Exception e) {
        	// Errors are only logged, so a failed connect or listing yields an empty or partial
        	// array.
        	log.error("ftpUitl.list error",e);
        } finally {
        	logout(client);
        }
    	
        return files.toArray(new PSDFile[files.size()]);
	}
	
	public static void delete(String url) throws Exception {
		FTPClient client = null;
		
		try {
			String[] split = FtpUtil.splitURL(url);
			if(split == null || split.length != 2) {
				return ;
			}
		
			client = getClient(split[0]);
			try {
				// Any failure deleting as a file is treated as a directory; if that delete fails
				// too, its error is thrown.
				client.deleteFile(split[1]);
			} catch(Exception ex) {
				client.deleteDirectory(split[1]);	// 删目录
			}
		} finally {
			logout(client);
		}
	}
	
	public static void rename(String url, String newName) throws Exception {
		FTPClient client = null;
		
		try {
			String[] split = FtpUtil.splitURL(url);
			if(split == null || split.length != 2) {
				return ;
			}
		
			client = getClient(split[0]);
			// newName is taken relative to the directory the client changed to.
			client.rename(split[1], newName);
		} finally {
			logout(client);
		}
	}
	
	public static String content(String url, String charsetName) throws Exception {
		String _return = null;
		FTPClient client = null;
		
		try {
			String[] split = FtpUtil.splitURL(url);
			if(split == null || split.length != 2) {
				return _return;
			}
		
			client = getClient(split[0]);
			
			// The download goes to a uniquely named file in the working directory, removed whether
			// or not the read succeeds.
			File temp = new File(StringUtil.newUUID() + ".psdtmp");
			try {
				client.download(split[1], temp);
				_return = FileUtil.readFileByLines(temp.getAbsolutePath(), charsetName);
			} finally {
				temp.delete();
			}
		} finally {
			logout(client);
		}
		
		return _return;
	}
	
	public static void downloadFile(String url, String localFile) throws Exception {
		FTPClient client = null;
		
		try {
			String[] split = FtpUtil.splitURL(url);
			if(split == null || split.length != 2) {
				return;
			}
		
			client = getClient(split[0]);
			
			client.download(split[1], new File(localFile));
		} finally {
			logout(client);
		}
	}
	
	public static void uploadFile(String tFilePath, String localFilePath) throws Exception {
		FTPClient client = null;
		
		try {
			String[] split = FtpUtil.splitURL(tFilePath);
			if(split == null || split.length != 2) {
				return;
			}
		
			client = getClient(split[0]);
			String tFileName = split[1];
			
			File localFile = new File(localFilePath);
			String localFileName = localFile.getName();
			client.upload(localFile);
			
			if(!localFileName.equalsIgnoreCase(tFileName)) {
				FtpUtil.rename(split[0] + "/" + localFileName, tFileName);
			}
		} finally {
			logout(client);
		}
	}
	
	public static void main(String[] args) throws Exception {
		// Lists the first argument's URL with directories and no extension filter; list prints
		// each path.
		FtpUtil.list(args.length > 0 ? args[0] : "ftp://guest:@203.0.113.210:21/Media/3DMAX9/", true, null);
	}
	
}
