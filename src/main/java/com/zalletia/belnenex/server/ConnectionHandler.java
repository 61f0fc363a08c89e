/*
 * Stores one file received on a socket whose sender writes the name, then the length, then the
 * bytes. The name is reduced to its last path part, so "a/b.jpg" is saved as "b.jpg" in saveDir.
 * Any failure is printed rather than thrown, and the socket is closed on every path.
 */
package com.zalletia.belnenex.server;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Receives one file on an accepted socket: its name (writeUTF), its length (writeLong), then its
 * bytes, stored under that name in saveDir.
 */
final class ConnectionHandler implements Runnable {
	private final Context context;
	private final Socket socket;
	private final File saveDir;

	ConnectionHandler(Context context, Socket socket, File saveDir) {
		this.context = context;
		this.socket = socket;
		this.saveDir = saveDir;
	}

	@Override
	public final void run() {
		try (Socket s = socket;
			 DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
			String name = new File(in.readUTF()).getName();
			long left = in.readLong();
			saveDir.mkdirs();
			try (OutputStream out = new FileOutputStream(new File(saveDir, name))) {
				byte[] buf = new byte[8192];
				// Each read asks for at most min(8192, left) bytes so it never takes past the
				// announced length: 10000 bytes arrive as 8192 then 1808.
				for (int n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1; left -= n)
					out.write(buf, 0, n);
			}
			// Bytes still owed mean the stream ended early; the partial file is deleted.
			if (left > 0) {
				new File(saveDir, name).delete();
				throw new EOFException("Connection closed with " + left + " bytes missing");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
