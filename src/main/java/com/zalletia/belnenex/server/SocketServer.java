/*
 * Runs a TCP server: start binds a socket and launches AcceptLoop on a static cached pool, which
 * passes each connection and the save directory to a handler. stop closes the socket so the
 * blocked accept fails and the loop exits.
 */
package com.zalletia.belnenex.server;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SocketServer {
	Context context;
	private int port = 5454;
	/** 文件存储路径. */
	File saveDir;
	/**
	 * Static, so it is shared by all instances; start shuts down any earlier pool before creating
	 * a new one.
	 */
	static ExecutorService executor;
	/** 服务Socket. */
	ServerSocket serverSocket;
	/** 标识是否运行状态. */
	volatile boolean running;

	public SocketServer(Context ctx) {
		context = ctx;
	}

	public final void stop() {
		running = false;
		if (serverSocket == null)
			return;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	public final void start(File saveDir) {
		this.saveDir = saveDir;
		if (executor != null)
			executor.shutdownNow();
		executor = Executors.newCachedThreadPool();// 创建缓存线程池
		port = 8888;// 开始的端口
		// Tries 8888, then 8889 and upward until a bind succeeds; getPort then reports the bound
		// port.
		for (boolean isBind = false; !isBind; )
			try {
				serverSocket = new ServerSocket(port);
				isBind = true;
			} catch (IOException e) {
				port++;
			}
		running = true;// 赋值为运行状态
		executor.execute(new AcceptLoop(this));// 在线程池启动该循环(线程)
	}

	public final int getPort() {
		return port;
	}

	public final boolean isRunning() {
		return running;
	}
}
