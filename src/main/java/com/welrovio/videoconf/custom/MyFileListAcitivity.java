/*
 * Shows a file list layout. When uploadFile is called, it returns a fixed file path to the caller
 * as an OK result and then finishes.
 */
package com.welrovio.videoconf.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;

import us.zoom.androidlib.util.StringUtil;

public class MyFileListAcitivity extends Activity {
    private static final String TAG = "MyFileListAcitivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        Log.d(TAG, "onCreate: ");
    }

    public void uploadFile(View view) {
        exitOK("/storage/sdcard1/送你.docx");
    }

    private void exitOK(String cachePath) {
        Log.d(TAG, "exitOK: cachePath:" + cachePath);
        File file = new File(cachePath);
        // The check only writes a log line; the path is returned even when the file is missing.
        if (file.exists()) {
            Log.d(TAG, "exitOK: 文件存在");
        }
        Intent it = new Intent();
        // The extra is skipped for null or empty paths, which leaves the result Intent empty.
        // uploadFile's fixed path always passes this check.
        if (!StringUtil.isEmptyOrNull(cachePath)) {
            it.putExtra("selected_file_path", cachePath);
        }
        setResult(Activity.RESULT_OK, it);
        this.finish();
    }
}
