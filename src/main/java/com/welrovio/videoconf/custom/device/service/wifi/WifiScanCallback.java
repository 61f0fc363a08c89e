/*
 * Listener that receives the access points found by a Wi-Fi scan.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanCallback {

    void onScanListAvailable(List<ScanResult> scanResultList);
}
