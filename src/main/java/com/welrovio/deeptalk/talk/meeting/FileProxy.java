/*
 * Runs the storage scan of StorageUtils on a new thread that reports to the given listener, and
 * stops it on destroy. A scan starts only while StorageUtils reports status 0; otherwise loadFile
 * does nothing.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.util.Log;

import com.welrovio.deeptalk.tools.StorageUtils;

import java.util.Map;

public class FileProxy implements BaseMediaProxy.FileProduct {

	private static final String TAG = "FileProxy";

	private OnDataLoadFinishListener listener;

	StorageUtils storageUtils;
	public FileProxy(OnDataLoadFinishListener listener){
		this.listener = listener;
		storageUtils = new StorageUtils();
	}

	@Override
	public void loadFile(String action, Map<String, String> data) {
		Log.d(TAG, "loadFile: getStatus:"+ StorageUtils.getStatus());
		// Each call that passes this check starts its own thread.
		if (StorageUtils.getStatus() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					storageUtils.getFirstDirectory2(listener);
				}
			}).start();
		}

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy: ");
		if (storageUtils != null) {
			storageUtils.stopLoading();
		}
	}

}
