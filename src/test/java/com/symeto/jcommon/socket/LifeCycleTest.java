/*
 * Deploys LifeCycle as a servlet container would, then checks the policy server on port 943 and
 * the time stream on port 4530. It also checks that destroying the context closes client
 * connections, and that a second deploy on the same ports works.
 */
package com.symeto.jcommon.socket;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.Socket;

import org.junit.Test;

public class LifeCycleTest {

	private static String read(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		for (int off = 0; off < n;) {
			off += in.read(b, off, n - off);
		}
		return new String(b, "UTF-8");
	}

	/** A web application's start, as a servlet container does it on every deploy. */
	private static LifeCycle deploy() throws Exception {
		LifeCycle lifeCycle = new LifeCycle();
		lifeCycle.contextInitialized(null);
		assertTrue(ProxyListenerTest.reply(943, "<policy-file-request/>").contains("<socket-resource port=\"4530\" protocol=\"tcp\" />"));
		return lifeCycle;
	}

	@Test(timeout = 30000)
	public void servesPolicyAndTimesUntilDestroyedAndAgainAfterARedeploy() throws Exception {
		LifeCycle lifeCycle = deploy();
		// A client reset must not stop the policy server from answering the next request.
		ProxyListenerTest.reset(943);
		assertTrue(ProxyListenerTest.reply(943, "<policy-file-request/>").endsWith("</access-policy>"));
		try (Socket s = ProxyListenerTest.connect(4530)) {
			s.setSoTimeout(3000);
			InputStream in = s.getInputStream();
			// Sixteen bytes are two back-to-back eight-character times, such as 12:00:0012:00:01.
			assertTrue(read(in, 16).matches("(\\d\\d:\\d\\d:\\d\\d){2}"));
			lifeCycle.contextDestroyed(null);
			Thread.sleep(1500);
			// Drops the times sent before shutdown, so the next read sees the end of stream.
			in.skip(in.available());
			assertEquals(-1, in.read());
		}
		lifeCycle = deploy();
		try (Socket s = ProxyListenerTest.connect(4530)) {
			assertTrue(read(s.getInputStream(), 8).matches("\\d\\d:\\d\\d:\\d\\d"));
		}
		lifeCycle.contextDestroyed(null);
	}
}
