/*
 * While the web application runs, serves a cross-domain access policy on port 943 and pushes the
 * current time every second to clients on port 4530. Startup sets the shared running flag and
 * starts one accept thread per port, and each accepted 4530 client gets its own writer thread.
 * Shutdown clears the flag, then opens and closes a throwaway connection to each port. The blocked
 * accept calls return, the loops see the flag and end, and try-with-resources closes their server
 * sockets.
 */
package com.symeto.jcommon.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class LifeCycle implements ServletContextListener {

	/**
	 * Volatile because the container's thread writes it while the listener and writer threads read
	 * it.
	 */
	private volatile boolean running;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		this.running = true;
		new Thread(new PolicyListener()).start();
		new Thread(new SilverLightListener()).start();
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		// Must be cleared before stopServer connects, or the woken accept loops would just go back
		// to waiting.
		this.running = false;
		this.stopServer();
	}

	private void stopServer() {
		try {
			// 思路：因为accept()方法本身是阻塞的，所以必须使用这种特殊手段，伪造一个对象，才能使accept()返回
			Socket s = new Socket("localhost", 943);
			s.close();
			s = new Socket("localhost", 4530);
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class SilverLightListener implements Runnable {

		@Override
		public void run() {
			try (ServerSocket serverSocket = new ServerSocket(4530)) {
				while (LifeCycle.this.running) {
					System.out.println("wait for silverlight...");
					// The throwaway connection from stopServer also lands here and gets a writer
					// thread, which sees running false and exits at once.
					Socket client = serverSocket.accept();
					SilverLightServer server = new SilverLightServer(client);
					new Thread(server).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private class SilverLightServer implements Runnable {

		private BufferedWriter writer;

		public SilverLightServer(Socket socket) throws IOException {
			this.writer = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream()));
		}

		@Override
		public void run() {
			try (BufferedWriter writer = this.writer) {
				// 每隔1秒向客户端写入一个消息
				while (LifeCycle.this.running) {
					// Any exception ends the loop, so it stops when running turns false or when a
					// write fails, such as after the client has gone.
					Thread.sleep(1000);
					System.out.println("Server running...");
					writer.write(new SimpleDateFormat("HH:mm:ss")
							.format(new Date()));
					writer.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class PolicyListener implements Runnable {

		@Override
		public void run() {

			try (ServerSocket serverSocket = new ServerSocket(943)) {

				while (LifeCycle.this.running) {
					System.out.println("wait for client...");
					Socket client = serverSocket.accept();
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(client.getInputStream()));
						char buffer[] = new char[1024];
						// A single read of at most 1024 chars; the text is only printed, and the
						// same policy, which lets any domain reach TCP port 4530, is sent whatever
						// arrives.
						int length = reader.read(buffer);
						if (length > 0) {
							System.out.println(new String(buffer, 0, length));
						}
						BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(client.getOutputStream()));

						writer
								.write("<?xml version=\"1.0\" encoding =\"utf-8\"?>\n"
										+ "<access-policy>\n"
										+ " <cross-domain-access>\n"
										+ "    <policy>\n"
										+ "      <allow-from>\n"
										+ "        <domain uri=\"*\" />\n"
										+ "      </allow-from>\n"
										+ "      <grant-to>\n"
										+ "        <socket-resource port=\"4530\" protocol=\"tcp\" />\n"
										+ "      </grant-to>\n"
										+ "    </policy>\n"
										+ " </cross-domain-access>\n"
										+ "</access-policy>");
						writer.flush();
						writer.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					} finally {
						client.close();
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}
}
