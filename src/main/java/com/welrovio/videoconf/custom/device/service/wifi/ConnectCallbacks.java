/*
 * Joins the Wi-Fi connect, scan and state listeners into one type.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

public interface ConnectCallbacks extends WifiConnectCallback,WifiScanCallback,WifiStateCallback {
}
