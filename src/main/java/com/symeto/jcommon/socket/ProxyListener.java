/*
 * Answers every connection on port 943 with a fixed cross-domain access policy XML that grants any
 * domain TCP access to ports 4502-4534, then closes that connection. It reads nothing from the
 * client. Errors are logged through commons-logging.
 */
package com.symeto.jcommon.socket;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProxyListener implements Runnable {
	
	private static final Log log = LogFactory.getLog(ProxyListener.class);
	
	private int PORT = 4505;
	
	public ProxyListener(){
		
	}

	public ProxyListener(int PORT){
		this.PORT = PORT;
	}
	
	public void run() {

		try (ServerSocket ss = new ServerSocket(943)) {

			// There is no stop flag, so the loop ends only when binding or accept throws;
			// try-with-resources then closes the server socket.
			while (true) {
				log.debug("wait for client...");
				Socket s = ss.accept();
				try {
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(s.getOutputStream()));
					writer
							.write(new StringBuffer()
									.append(
											"<?xml version=\"1.0\" encoding =\"utf-8\"?>\n")
									.append("<access-policy>\n").append(
											" <cross-domain-access>\n").append(
											"    <policy>\n").append(
											"      <allow-from>\n").append(
											"        <domain uri=\"*\" />\n")
									.append("      </allow-from>\n").append(
											"      <grant-to>\n").append(
											"        <socket-resource port=\"")
									.append("4502-4534").append(
											"\" protocol=\"tcp\" />\n").append(
											"      </grant-to>\n").append(
											"    </policy>\n").append(
											" </cross-domain-access>\n").append(
											"</access-policy>").toString());
					writer.flush();
				
					writer.close();
				} catch (IOException ex) {
					log.error(ex);
				} finally {
					s.close();
				}
			}
		} catch (IOException ex) {
			log.error(ex);
		}
	}
}
