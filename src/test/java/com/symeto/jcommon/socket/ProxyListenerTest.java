package com.symeto.jcommon.socket;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.Socket;
import java.util.Scanner;

import org.junit.Test;

public class ProxyListenerTest {

	/** Connects to the port on this machine, retried while the server starts. */
	static Socket connect(int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				// Gives up after 51 attempts, about five seconds.
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	/** Everything the server on the port sends after the request. */
	static String reply(int port, String request) throws Exception {
		try (Socket s = connect(port)) {
			s.getOutputStream().write(request.getBytes("UTF-8"));
			InputStream in = s.getInputStream();
			// The \A delimiter reads until the server closes the connection.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Connects and drops the connection with a reset. */
	static void reset(int port) throws Exception {
		Socket s = connect(port);
		// A linger of zero makes close send a reset instead of a normal close.
		s.setSoLinger(true, 0);
		s.close();
	}

	@Test(timeout = 10000)
	public void answersWithThePolicy() throws Exception {
		new Thread(new ProxyListener()).start();
		for (int i = 0; i < 20; i++) {
			// The listener must keep serving after aborted connections.
			reset(943);
		}
		String policy = reply(943, "<policy-file-request/>");
		assertTrue(policy, policy.startsWith("<?xml") && policy.endsWith("</access-policy>"));
		// Run alone, the listener grants the range 4502-4534.
		assertTrue(policy, policy.contains("<socket-resource port=\"4502-4534\" protocol=\"tcp\" />"));
	}
}
