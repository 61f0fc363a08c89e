/*
 * Accepts connections while the server runs and hands each one to a ConnectionHandler on the
 * shared pool. Any exception, such as stop() closing the socket, ends the loop and clears running.
 */
package com.zalletia.belnenex.server;

final class AcceptLoop implements Runnable {
	final SocketServer server;

	AcceptLoop(SocketServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		try {
			while (server.running) {
				SocketServer.executor.execute(new ConnectionHandler(server.context, server.serverSocket
						.accept(), server.saveDir));
			}
		} catch (Exception e) {
			// 异常退出，在finally中清理
		} finally {
			server.running = false;
			try {
				server.serverSocket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
