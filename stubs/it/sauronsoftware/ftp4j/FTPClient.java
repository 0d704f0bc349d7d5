/*
 * Stand-in for ftp4j's FTPClient, which no registry here serves. It holds only what
 * com.symeto.jcommon.FtpUtil calls and hands the work on to commons-net's FTPClient, in passive
 * mode with binary transfers. Each call throws an IOException when the server refuses it.
 */
package it.sauronsoftware.ftp4j;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CRLFLineReader;

public class FTPClient {

	public static final int TYPE_BINARY = FTP.BINARY_FILE_TYPE;

	private final Client ftp = new Client();

	private int type = FTP.ASCII_FILE_TYPE;

	/**
	 * Takes effect at login, since the server is told the type only inside a session.
	 */
	public void setType(int type) {
		// The type reaches the server only at login, so a later change is ignored, unlike ftp4j,
		// which applies it to each later transfer.
		this.type = type;
	}

	/**
	 * Names travel as UTF-8 whenever the server offers it in its FEAT reply, asked here or, for a
	 * server that answers FEAT only after login, at login.
	 */
	public void connect(String host, int port) throws IOException {
		ftp.setAutodetectUTF8(true);
		ftp.connect(host, port);
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		ftp.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException {
		check(ftp.login(user, password));
		check(ftp.setFileType(type));
		ftp.useUtf8();
	}

	public void changeDirectory(String path) throws IOException {
		check(ftp.changeWorkingDirectory(path));
	}

	/**
	 * The files and directories of the current directory.
	 */
	public FTPFile[] list() throws IOException {
		org.apache.commons.net.ftp.FTPFile[] files = ftp.listFiles();
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		FTPFile[] list = new FTPFile[files.length];
		for (int i = 0; i < files.length; i++) {
			list[i] = new FTPFile(files[i].getName(), files[i].isDirectory() ? FTPFile.TYPE_DIRECTORY : FTPFile.TYPE_FILE,
					files[i].getTimestamp() == null ? null : files[i].getTimestamp().getTime());
		}
		return list;
	}

	public void logout() throws IOException {
		check(ftp.logout());
	}

	public boolean isConnected() {
		return ftp.isConnected();
	}

	/**
	 * Closes the connection, sending QUIT first when asked to and the connection is still open.
	 */
	public void disconnect(boolean sendQuitCommand) throws IOException {
		try {
			if (sendQuitCommand && ftp.isAvailable()) {
				ftp.quit();
			}
		} finally {
			ftp.disconnect();
		}
	}

	public void deleteFile(String name) throws IOException {
		check(ftp.deleteFile(name));
	}

	public void deleteDirectory(String name) throws IOException {
		check(ftp.removeDirectory(name));
	}

	public void rename(String oldName, String newName) throws IOException {
		check(ftp.rename(oldName, newName));
	}

	public void download(String remoteName, File localFile) throws IOException {
		try (OutputStream out = new FileOutputStream(localFile)) {
			check(ftp.retrieveFile(remoteName, out));
		}
	}

	/**
	 * Stores the file under its own name in the current directory.
	 */
	public void upload(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			check(ftp.storeFile(file.getName(), in));
		}
	}

	private static class Client extends org.apache.commons.net.ftp.FTPClient {

		/**
		 * Switches the control connection to UTF-8 when the server's FEAT reply offers it.
		 */
		void useUtf8() throws IOException {
			if (!"UTF-8".equals(getControlEncoding()) && hasFeature("UTF8")) {
				setControlEncoding("UTF-8");
				_controlInput_ = new CRLFLineReader(new InputStreamReader(_input_, StandardCharsets.UTF_8));
				_controlOutput_ = new BufferedWriter(new OutputStreamWriter(_output_, StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * A refusal throws an IOException here; ftp4j throws its own FTPException.
	 */
	private void check(boolean accepted) throws IOException {
		if (!accepted) {
			throw new IOException(ftp.getReplyString());
		}
	}
}
