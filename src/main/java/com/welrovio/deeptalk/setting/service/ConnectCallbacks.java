package com.welrovio.deeptalk.setting.service;

/**
 * Merges the Wi-Fi connect, scan and state callbacks into one interface for a single implementer.
 */
public interface ConnectCallbacks extends WifiConnectCallback,WifiScanCallback,WifiStateCallback {
}
