/*
 * Checks that SocketServer, started on a folder, saves a file sent to its port as a UTF name, a
 * long length and the raw bytes.
 */
package com.zalletia.belnenex.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketServerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void receivesAFileWithItsNameAndBytes() throws Exception {
		SocketServer server = new SocketServer(RuntimeEnvironment.getApplication());
		File dir = tmp.newFolder("received");
		server.start(dir);
		byte[] bytes = new byte[20000];
		// i * 31 cast to byte varies along the file, e.g. i = 9 gives 279, stored as 23, so
		// misplaced chunks would show.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
		try (Socket s = new Socket("127.0.0.1", server.getPort());
			 DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
			out.writeUTF("photo.jpg");
			out.writeLong(bytes.length);
			out.write(bytes);
		}
		File got = new File(dir, "photo.jpg");
		// The sender closes at once while the server may still write, so this polls up to 600 × 50
		// ms for the full length.
		for (int i = 0; i < 600 && (!got.exists() || got.length() < bytes.length); i++) Thread.sleep(50);
		server.stop();
		assertTrue(got.exists());
		assertArrayEquals(bytes, Files.readAllBytes(got.toPath()));
	}
}
