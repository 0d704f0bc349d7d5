/*
 * Multithreaded TCP server that keeps long-lived client sockets, grouped by client IP, and pushes
 * XML packages to them. Each accepted connection runs in a pooled MonitorTask that reads lines
 * until it has seen a closing PackageStruct tag. The task then files the socket in the shared
 * static map and replies with an ACK line. The static send methods wrap a body in a PackageStruct,
 * write it to every filed socket or to one IP's sockets, and drop those whose write fails.
 */
package com.symeto.jcommon.socket;

import com.symeto.jcommon.StringUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: SOCKET 服务器 (支持多线程)
 * 
 */
public class SocketServer extends Thread {
	
	private static final Log log = LogFactory.getLog(SocketServer.class);
	
	private int PORT = 4505;

	/**
	 * Shared by MonitorTask threads and the send methods. The key is the client's host address and
	 * the value its filed sockets, oldest first, which the per-IP cap relies on when it drops
	 * index 0.
	 */
	public static ConcurrentHashMap<String, List<Socket>> socketHM = new ConcurrentHashMap<String, List<Socket>>();
	
	/**
	 * 单个IP的SOCKET最大数量限制,0或负数表示不进行该限制
	 */
	private static int maxSocketNumInOneIP = -1;

	public static void main(String[] args) {

		new SocketServer().start();
	}

	private ExecutorService exec;

	private ServerSocket server;

	public SocketServer(){
		
	}
	
	public SocketServer(int PORT){
		this.PORT = PORT;
	}
	
	/**
	 * Accepts forever and hands each socket to the cached pool, so a slow client does not hold up
	 * accepting; a bind or accept IOException is logged and ends the loop.
	 */
	public void run() {

		try {
			server = new ServerSocket(PORT);
			exec = Executors.newCachedThreadPool();
			log.info("SocketServer - 服务器已启动！ Port :" + PORT);
			Socket client = null;
			while (true) {
				client = server.accept();
				exec.execute(new MonitorTask(client));
			}
		} catch (IOException e) {
			log.error(e);
		}
	}

	static class MonitorTask implements Runnable {

		private Socket socket;

		private BufferedReader br;

		private PrintWriter pw;

		private String msg;

		public MonitorTask(Socket socket) {
			try {
				this.socket = socket;

				br = new BufferedReader(new InputStreamReader(socket
						.getInputStream()));
			} catch (IOException e) {
				log.error(e);
			}
		}

		public void run() {
			String adr = socket.getInetAddress().getHostAddress();
			// putIfAbsent keeps a single list per IP even when two tasks from the same address
			// both pass the containsKey check.
			if (!socketHM.containsKey(adr)) {
				socketHM.putIfAbsent(adr, new CopyOnWriteArrayList<Socket>());
			}
			try {
				StringBuffer socketMsg = new StringBuffer("");
				// Trimmed non-blank lines are concatenated, so "Shut" then "Down" also matches
				// ShutDown; once any other text has arrived, it no longer can.
				while ((msg = br.readLine()) != null) {
					if (msg.trim().length() > 0) {
						socketMsg.append(msg.trim());
					}
					if (socketMsg.toString().equalsIgnoreCase("ShutDown")) {
						socketHM.get(adr).remove(socket);
						br.close();
						if (pw != null) {
							pw.close();
						}
						socket.close();
						return;
					}
					// Registering ends the task without closing the socket, leaving it open for
					// the send methods; the buffered text is not parsed here.
					if (socketMsg.toString().indexOf("</PackageStruct>") != -1) {
						int index = socketHM.get(adr).indexOf(socket);
						// A socket that is already filed is neither added again nor acknowledged
						// again.
						if (index == -1) {
							/**
							 * 限制单个IP的SOCKET最大连接数,如果超出,则关闭最早连接的SOCKET
							 */
							if (maxSocketNumInOneIP > 0 && socketHM.get(adr).size() >= maxSocketNumInOneIP) {
								// With a cap of 3 and three sockets already filed, the oldest is
								// closed and removed and the new one appended, so the list stays
								// at 3.
								socketHM.get(adr).get(0).close();
								socketHM.get(adr).remove(0);
								socketHM.get(adr).add(socket);
							} else {
								socketHM.get(adr).add(socket);
							}

							log.debug("端口[" + socket.getLocalPort() + "]有新socket连接..."
									+ socket.toString());
							// 回复确认信息
							PrintStream ps = new PrintStream(socket
									.getOutputStream(), true, "UTF-8");
							ps.println("ACK->ClientIP=" + adr);
						}
						return;
					}
				}
				socket.close();
				// 异常断开连接将该socket去掉
			} catch (IOException e) {
				log.error(e);
				boolean isConnected=socket.isConnected();
				// On a read error the socket is removed from the map and closed; isConnected is
				// only logged.
				socketHM.get(adr).remove(socket);
				log.info("isConnected : " + isConnected + ", remove socket: " + socket.toString());
				try {
					socket.close();
				} catch (IOException e1) {
					log.error(e1);
				}
			}
		}
	}

	public static PackageStruct transferFromXmlstr(String xmlstr){
		// Starts from no permitted types, then allows null, primitives and only the listed package
		// classes, strings and lists, so XML naming any other class fails to deserialize.
		XStream xs=new XStream();
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { PackageStruct.class, PackageHeader.class,
				PackageExtend.class, Field.class, String.class,
				ArrayList.class, List.class });
		//解析
		xs.alias("PackageStruct", PackageStruct.class);
		xs.alias("Field", Field.class);
		return (PackageStruct)xs.fromXML(xmlstr);
	}
	
	private static String transferFromPackageStruct(String body, String objType){
		// Only the header's object type is set; operation and extend info stay null.
		PackageStruct stru=new PackageStruct();
		PackageHeader header=new PackageHeader();
		header.setObjType(objType);
		stru.setHeader(header);
		stru.setBody(body);
		XStream xs = new XStream();
		//序列化
		xs.alias("PackageStruct", PackageStruct.class);
		xs.alias("Field", Field.class);
		return xs.toXML(stru);
	}
	
	/**
	 * 
	 * Description: 群发消息
	 * 
	 * @param msg
	 * @param objType
	 */
	
	public static void sendMessage(String msg, String objType) {
		//layout xml
		msg=transferFromPackageStruct(msg,objType);
		//end
		
		List<Socket> removeList = new ArrayList<Socket>();
		for (String key : socketHM.keySet()) {
			removeList.clear();
			// Iteration over a CopyOnWriteArrayList runs on a snapshot, so failed sockets are
			// collected and removed after the loop.
			for (Socket client : socketHM.get(key)) {
				
				log.debug("sendMessage.socket--" + client.toString());
				
				try {
					if (client.isConnected()) {
						PrintStream ps = new PrintStream(client
								.getOutputStream(), true, "UTF-8");
						ps.println(msg);
						// PrintStream swallows IOExceptions; checkError flushes and reports
						// whether a write failed, which is how a disconnected peer is caught.
						if (ps.checkError()) {// 写入失败：对方已断开
							removeList.add(client);
							client.close();
						}
					} else {
						removeList.add(client);
						log.info("sendMessage... remove socket: " + client.toString());
						client.close();
					}
				} catch (Exception e) {
					log.error("", e);
				}
			}
			socketHM.get(key).removeAll(removeList);
		}
	}

	/**
	 * 
	 * Description: 发送消息到指定IP
	 * 
	 * @param ip
	 * @param msg
	 * @param objType
	 */
	public static void sendMessage(String ip, String msg, String objType) {
		//layout xml
		msg=transferFromPackageStruct(msg,objType);
		//end

		List<Socket> removeList = new ArrayList<Socket>();
		if (!socketHM.containsKey(ip)) {
			return;
		}
		for (Socket client : socketHM.get(ip)) {
			try {
				if (client.isConnected()) {
					// Sockets are filed under their own host address, so for the sockets in this
					// list the check holds.
					if (ip.endsWith(client.getInetAddress().getHostAddress())) {
						PrintStream ps = new PrintStream(client
								.getOutputStream(), true, "UTF-8");
						ps.println(msg);
						if (ps.checkError()) {// 写入失败：对方已断开
							removeList.add(client);
							client.close();
						}
					}
				} else {
					removeList.add(client);
					log.info("sendMessage... remove socket: " + client.toString());
					client.close();
				}
			} catch (Exception e) {
				log.error("", e);
			}
		}
		socketHM.get(ip).removeAll(removeList);
	}
	
	/**
	 * 发送消息到指定IP,不用转为package类
	 * @param ip
	 * @param msg
	 */
	public static void sendMyMessageToIP(String ip, String msg){
		// The text is not wrapped in a PackageStruct here; it only passes through
		// StringUtil.resetStr first.
		msg = StringUtil.resetStr(msg);
		List<Socket> removeList = new ArrayList<Socket>();
		if (!socketHM.containsKey(ip)) {
			return;
		}
		for (Socket client : socketHM.get(ip)) {
			try {
				if (client.isConnected()) {
					if (ip.endsWith(client.getInetAddress().getHostAddress())) {
						PrintStream ps = new PrintStream(client
								.getOutputStream(), true, "UTF-8");
						ps.println(msg);
						if (ps.checkError()) {// 写入失败：对方已断开
							removeList.add(client);
							client.close();
						}
					}
				} else {
					removeList.add(client);
					log.info("sendMessage... remove socket: " + client.toString());
					client.close();
				}
			} catch (Exception e) {
				log.error("", e);
			}
		}
		socketHM.get(ip).removeAll(removeList);
	}

	/**
	 * 设置单个IP的SOCKET最大数量限制
	 * 
	 * @param maxSocketNumInOneIP
	 */
	public static void setMaxSocketNumInOneIP(int maxSocketNumInOneIP) {
		// Non-positive values are ignored, so once a positive cap is set, this method cannot turn
		// the limit off.
		if (maxSocketNumInOneIP > 0) {
			SocketServer.maxSocketNumInOneIP = maxSocketNumInOneIP;
		}
	}
}
