/*
 * Callback for server calls: a result string on success, an error code otherwise.
 */
package com.welrovio.videoconf.buyboardroom.serverapi;

public interface BaseListener {
	void onSuccess(String result);
	void onError(int err);
	void onError(int err, String failReason);
}
