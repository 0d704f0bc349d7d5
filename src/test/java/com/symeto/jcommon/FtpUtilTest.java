package com.symeto.jcommon;

import static org.junit.Assert.*;

import com.symeto.jcommon.file.FTPFile;
import com.symeto.jcommon.file.PSDFile;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpUtilTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FtpServer server;
	private static String root;
	private static File media;

	@BeforeClass
	public static void startServer() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("User");
		user.setPassword("Secret");
		user.setHomeDirectory(tmp.newFolder("home").getPath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		root = "ftp://User:Secret@127.0.0.1:" + port;
		media = new File(tmp.getRoot(), "home/Media");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void files() throws Exception {
		FileUtil.deleteDir(media.getPath());
		new File(media, "Sub").mkdirs();
		Files.write(new File(media, "One.TXT").toPath(), "第一\nsecond".getBytes("UTF-8"));
		Files.write(new File(media, "two.mxf").toPath(), new byte[] { 0, 1, (byte) 0xff });
	}

	private static String list(String url, boolean isReturnDir, String... exts) {
		TreeMap<String, String> names = new TreeMap<String, String>();
		for (PSDFile f : FtpUtil.list(url, isReturnDir, exts)) {
			names.put(f.getName(), f.getType() + " " + f.getAbsolutePath());
		}
		return names.toString();
	}

	@Test
	public void listKeepsTheCaseOfTheUrl() {
		String url = root + "/Media";
		assertEquals("{One.TXT=0 " + url + "/One.TXT, Sub=1 " + url + "/Sub, two.mxf=0 " + url + "/two.mxf}", list(url, true));
		assertEquals("{One.TXT=0 " + url + "/One.TXT, two.mxf=0 " + url + "/two.mxf}", list(url + "/", false));
		assertEquals("{One.TXT=0 " + url + "/One.TXT}", list(url, false, ".txt"));
		assertEquals("{}", list(root.replace("Secret", "secret") + "/Media", true));
		assertEquals("{}", list(root + "/NoSuchDir", true));
	}

	@Test
	public void contentDownloadAndUpload() throws Exception {
		assertEquals("第一\nsecond", FtpUtil.content(root + "/Media/One.TXT", "UTF-8"));
		File local = new File(tmp.getRoot(), "two.mxf");
		FtpUtil.downloadFile(root + "/Media/two.mxf", local.getPath());
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xff }, Files.readAllBytes(local.toPath()));
		File up = new File(tmp.getRoot(), "Up.bin");
		Files.write(up.toPath(), "up".getBytes("UTF-8"));
		FtpUtil.uploadFile(root + "/Media/Sub/Up.bin", up.getPath());
		FtpUtil.uploadFile(root + "/Media/Copy.MXF", up.getPath());
		assertEquals("up", FileUtil.readFileByLines(new File(media, "Sub/Up.bin").getPath(), "UTF-8"));
		assertEquals("[Copy.MXF, One.TXT, Sub, two.mxf]", new TreeSet<String>(Arrays.asList(media.list())).toString());
		assertEquals("up", FileUtil.readFileByLines(new File(media, "Copy.MXF").getPath(), "UTF-8"));
	}

	@Test
	public void namesThatAreNotAscii() throws Exception {
		new File(media, "Names").mkdir();
		Files.write(new File(media, "Names/片段一.txt").toPath(), "内容".getBytes("UTF-8"));
		String url = root + "/Media/Names";
		assertEquals("{片段一.txt=0 " + url + "/片段一.txt}", list(url + "/", true));
		assertEquals("内容", FtpUtil.content(url + "/片段一.txt", "UTF-8"));
	}

	@Test
	public void renameDeleteAndTransfer() throws Exception {
		FtpUtil.rename(root + "/Media/two.mxf", "Two.MXF");
		FtpUtil.delete(root + "/Media/One.TXT");
		new FTPFile().transfer(root + "/Media/Two.MXF", root + "/Media/Sub/Moved.MXF");
		assertEquals("[Sub]", Arrays.toString(media.list()));
		assertTrue(new File(media, "Sub/Moved.MXF").isFile());
		new File(media, "Sub/Moved.MXF").delete();
		FtpUtil.delete(root + "/Media/Sub");
		assertEquals(0, media.list().length);
		try {
			new FTPFile().transfer(root + "/Media/None", root + "/Media/Other");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void urlsThatCannotBeSplit() throws Exception {
		assertArrayEquals(new String[] { root + "/Media", "One.TXT" }, FtpUtil.splitURL(root + "/Media/One.TXT"));
		assertNull(FtpUtil.splitURL("One.TXT"));
		FtpUtil.delete("One.TXT");
		FtpUtil.rename("One.TXT", "x");
		assertNull(FtpUtil.content("One.TXT", "UTF-8"));
	}
}
