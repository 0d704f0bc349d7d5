/*
 * Runs one SocketServer for the whole class and drives it over real sockets. Clients register with
 * a package, get an ACK naming their IP, and then receive broadcast, targeted and plain messages.
 * The tests also check that unknown or closed clients are skipped, that a per-IP limit closes the
 * oldest connection, and that ShutDown closes a connection. They also check that
 * transferFromXmlstr parses packages but refuses other classes.
 */
package com.symeto.jcommon.socket;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.security.ForbiddenClassException;

public class SocketServerTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binding port 0 lets the system pick a free port, which is released before the server
		// binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		new SocketServer(port).start();
	}

	/** A client from the given loopback address, so that each test has an IP of its own. */
	private static BufferedReader client(String ip, String firstLine) throws Exception {
		Socket socket = null;
		for (int i = 0; socket == null; i++) {
			try {
				// Binding the local end to the given loopback address makes the server see that IP
				// as the client's. Refused connections are retried every 100 ms while the server
				// starts.
				socket = new Socket(InetAddress.getLoopbackAddress(), port, InetAddress.getByName(ip), 0);
			} catch (java.net.ConnectException e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
		socket.setSoTimeout(5000);
		new PrintWriter(socket.getOutputStream(), true).println(firstLine);
		return new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
	}

	private static BufferedReader register(String ip) throws Exception {
		BufferedReader in = client(ip, "<PackageStruct><Body>hi</Body></PackageStruct>");
		// The server answers a registration with an ACK naming the address it saw.
		assertEquals("ACK->ClientIP=" + ip, in.readLine());
		return in;
	}

	private static PackageStruct readPackage(BufferedReader in) throws Exception {
		StringBuilder xml = new StringBuilder();
		String line;
		do {
			line = in.readLine();
			xml.append(line).append('\n');
		} while (!line.contains("</PackageStruct>"));
		return SocketServer.transferFromXmlstr(xml.toString());
	}

	@Test
	public void registeredClientsGetPushedPackages() throws Exception {
		BufferedReader in = register("127.0.0.2");
		SocketServer.sendMessage("to all", "Flow.Info");
		PackageStruct p = readPackage(in);
		assertEquals("to all", p.getBody());
		assertEquals("Flow.Info", p.getHeader().getObjType());
		SocketServer.sendMessage("127.0.0.2", "to one", "One");
		assertEquals("to one", readPackage(in).getBody());
		SocketServer.sendMyMessageToIP("127.0.0.2", "  plain ");
		// Plain messages arrive as one line with surrounding spaces removed.
		assertEquals("plain", in.readLine());
	}

	@Test
	public void unknownAndDeadClientsAreSkipped() throws Exception {
		SocketServer.sendMessage("127.0.0.9", "none", "T");
		SocketServer.sendMyMessageToIP("127.0.0.9", "none");
		register("127.0.0.5").close();
		// Pings the closed client until its IP's list in socketHM is empty, for up to fifty tries
		// 100 ms apart.
		for (int i = 0; i < 50 && !SocketServer.socketHM.get("127.0.0.5").isEmpty(); i++) {
			SocketServer.sendMyMessageToIP("127.0.0.5", "ping");
			Thread.sleep(100);
		}
		assertTrue(SocketServer.socketHM.get("127.0.0.5").isEmpty());
	}

	@Test
	public void transferFromXmlstrReadsPackagesAndRefusesOtherTypes() {
		PackageStruct p = SocketServer.transferFromXmlstr("<PackageStruct><Header><ObjType>T</ObjType><Operation>Op</Operation></Header>"
				+ "<Body>b</Body><ExtendInfo><ExtendedFields><Field><Name>n</Name><Value>v</Value></Field></ExtendedFields></ExtendInfo></PackageStruct>");
		assertEquals("Op", p.getHeader().getOperation());
		assertEquals("b", p.getBody());
		assertEquals("v", p.getExtendInfo().getExtendedFields().get(0).getValue());
		try {
			// A document naming java.io.File must be refused with ForbiddenClassException rather
			// than built.
			SocketServer.transferFromXmlstr("<java.io.File><path>/tmp</path></java.io.File>");
			fail();
		} catch (ForbiddenClassException expected) {
		}
	}

	@Test
	public void demoPackageCarriesItsField() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		try {
			PackageStruct.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// PackageStruct.main prints a demo package, and the printed XML is parsed back.
		PackageStruct p = SocketServer.transferFromXmlstr(printed.toString("UTF-8"));
		assertEquals("QueryFlowInstanceList", p.getHeader().getOperation());
		assertEquals("1", p.getExtendInfo().getExtendedFields().get(0).getName());
	}

	@Test
	public void aClientPastTheLimitClosesTheOldest() throws Exception {
		SocketServer.setMaxSocketNumInOneIP(1);
		BufferedReader first = register("127.0.0.3");
		register("127.0.0.3");
		assertNull(first.readLine());
	}

	@Test
	public void shutDownClosesTheConnection() throws Exception {
		// A first line of ShutDown makes the server close the connection without sending any line.
		assertNull(client("127.0.0.4", "ShutDown").readLine());
	}
}
