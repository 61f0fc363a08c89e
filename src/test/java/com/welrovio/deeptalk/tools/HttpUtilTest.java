/*
 * Tests HttpUtil's download of the config database against a local HTTP server. Setup builds a
 * real SQLite file with one Table_Config row, serves its bytes on a loopback port and deletes any
 * deeptalkconfig.db left in AppConfig.DB_PATH. The success test checks that the download lands as
 * deeptalkconfig2.db beside the live name, then renames it into use and reads the row back. The
 * failure test checks that a failed download leaves no second database. Callback results are
 * asserted right after download returns, so both tests need download to call back before
 * returning.
 */
package com.welrovio.deeptalk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.factorymodel.ReqProgressCallBack;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The splash's config database: downloaded beside the one in use, then renamed over it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String url;

    @Before
    public void serveConfigDatabase() throws Exception {
        File db = tmp.newFile("served.db");
        // The rule's newFile creates the file; removing it lets SQLite create the database itself.
        db.delete();
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("CREATE TABLE Table_Config (datatype INTEGER, content TEXT, memo TEXT, adClickcount INTEGER, adShowcount INTEGER)");
        ContentValues row = new ContentValues();
        row.put("datatype", 1);
        row.put("content", "http://127.0.0.1:8080/");
        sql.insert("Table_Config", null, row);
        sql.close();
        // Read only after close, so the served bytes hold the inserted row.
        final byte[] bytes = Files.readAllBytes(db.toPath());
        // Port 0 lets the system pick a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path is served; HttpServer answers any other path with 404.
        server.createContext("/deeptalkconfig.db", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deeptalkconfig.db";
        // Clearing the live name lets the first test prove that download wrote only the second
        // name.
        new File(AppConfig.DB_PATH, "deeptalkconfig.db").delete();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsTheConfigDatabaseAndRenamesItIntoUse() {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final String[] got = new String[1];
        HttpUtil.download(url, new Callback() {
            @Override
            public void onDownloadSuccess(String filename) {
                got[0] = filename;
            }
        });
        assertEquals("deeptalkconfig2.db", got[0]);
        assertFalse(HttpUtil.isExistDataBase("deeptalkconfig.db"));

        assertTrue(HttpUtil.renameDataBase("deeptalkconfig2.db", "deeptalkconfig.db"));
        assertTrue(HttpUtil.isExistDataBase("deeptalkconfig.db"));
        assertFalse(HttpUtil.isExistDataBase("deeptalkconfig2.db"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.DB_PATH + "deeptalkconfig.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT content FROM Table_Config WHERE datatype = ?", new String[]{"1"})) {
            assertTrue(c.moveToFirst());
            assertEquals("http://127.0.0.1:8080/", c.getString(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void aFailedDownloadLeavesNoDatabase() {
        final boolean[] failed = new boolean[1];
        // Swapping the file name makes the server answer 404, which should reach onDownloadFailed.
        HttpUtil.download(url.replace("deeptalkconfig.db", "missing.db"), new Callback() {
            @Override
            public void onDownloadFailed() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
        assertFalse(HttpUtil.isExistDataBase("deeptalkconfig2.db"));
    }

    /**
     * Empty defaults let each test override only the callback it checks.
     */
    private abstract static class Callback implements ReqProgressCallBack {
        @Override public void onDownloadSuccess(String filename) { }
        @Override public void onDownloadFailed() { }
        @Override public void onProgress(long totals, long values) { }
    }
}
