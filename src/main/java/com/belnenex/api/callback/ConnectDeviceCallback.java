package com.belnenex.api.callback;

import com.belnenex.api.bean.Device;
import com.belnenex.api.utils.BelneNexException;

/**
 * Result of IDevice.connectDevice, called on the thread that made the connect call.
 */
public interface ConnectDeviceCallback {
    void onSuccess(Device device);

    void onError(BelneNexException e);
}
