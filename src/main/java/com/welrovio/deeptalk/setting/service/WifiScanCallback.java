/*
 * Receives the list of Wi-Fi scan results once a scan completes.
 */
package com.welrovio.deeptalk.setting.service;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanCallback {
    void onScanListAvailable(List<ScanResult> wList);
}
