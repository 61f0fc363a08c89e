package com.belnenex.api.callback;

import com.belnenex.api.bean.Device;
import com.belnenex.api.utils.BelneNexException;

import java.util.List;

/**
 * Result of IDevice.findDevices, called once the search window has closed.
 */
public interface FindDeviceCallback {
    void onSuccess(List<Device> list);

    void onError(BelneNexException ex);
}
