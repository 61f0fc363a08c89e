package com.welrovio.deeptalk.talk.meeting;

import android.os.Handler;
import android.os.Looper;

import com.welrovio.deeptalk.talk.meeting.bean.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects FileLoading to FileView. It shows the loading dialog on start and passes the grouped
 * results to updateImage.
 */
public class FilePresenterImpl
        implements FilePresenter, OnDataLoadFinishListener<List<Document>> {

	private static final String TAG = "FilePresenterImpl";
	FileView fileView;
	FileLoading fileLoading;
	List<Document> fromList;
	List<Document> toList;
	Handler handler = new Handler(Looper.myLooper());

	public FilePresenterImpl(FileView fileView){
		this.fileView = fileView;
		fileLoading = new FileLoading(this);
		toList = new ArrayList<>();
	}

	/**
	 * Must be called to stop a scan that is still running.
	 */
	public void onDestroy() {
		if (fileLoading != null) {
			fileLoading.onDestroy();
		}
	}

	@Override
	public void updateMedia(List<Document> data) {

	}

	@Override
	public void showLoading() {
		fileView.showLoadingDialog();
	}

	@Override
	public void hideLoading() {
		fileView.hideLoadingDialog();
	}

	@Override
	public void onSuccess(Map<String, List<Document>> map) {
		// A null map is dropped, so this path does not hide the view's loading dialog. The scan
		// reports from its own thread and goes on filling the map, so the view gets a copy on the
		// thread that made this presenter.
		if (map != null) {
			final Map<String, List<Document>> copy = new HashMap<>(map);
			handler.post(new Runnable() {
				@Override
				public void run() {
					fileView.updateImage(copy);
				}
			});
		}
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void loadImage() {
		fileLoading.onStart();
	}

}
