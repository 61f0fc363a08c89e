/*
 * Wraps a caller's discovery callback so a scan both reports its results and reconnects to the
 * device used before. Results and errors pass through unchanged. On success, the stored device
 * name is matched against the scanned list, and the first match is connected through the shared
 * ConnectionClient.
 */
package com.belnenex.api;

import android.text.TextUtils;

import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.utils.BelneNexException;
import com.belnenex.api.utils.LogHelper;
import com.belnenex.api.utils.PreferenceHelper;

import java.util.List;

final class AutoConnectCallback implements FindDeviceCallback {
	final ConnectionClient manager;
	private final FindDeviceCallback findCallback;
	private final ConnectDeviceCallback connectCallback;

	AutoConnectCallback(ConnectionClient manager, FindDeviceCallback findCallback, ConnectDeviceCallback connectCallback) {
		this.manager = manager;
		this.findCallback = findCallback;
		this.connectCallback = connectCallback;
	}

	/**
	 * 查找回调 - 出错
	 * @param ex
	 */
	@Override
	public final void onError(BelneNexException ex) {
		if (findCallback != null)
			findCallback.onError(ex);
	}

	/**
	 * 查找回调 - 成功扫描到设备列表，并自动连接上次保存名称的设备
	 * @param list
	 */
	@Override
	public final void onSuccess(List<Device> list) {
		if (findCallback != null)
			findCallback.onSuccess(list);

		// An empty default means no saved name, so nothing is auto-connected. Otherwise only the
		// first device whose name equals the saved one is connected.
		String name = PreferenceHelper.getStringPreference(manager.context, "com.zalletia.belnenex.key.DEVICE_NAME", "");
		if (!TextUtils.isEmpty(name)) {
			for (Device d : list) {
				if (name.equals(d.getName())) {
					LogHelper.E("自动连接设备", d);
					manager.connectDevice(d, connectCallback);
					break;
				}
			}
		}
	}
}
