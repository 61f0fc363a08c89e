package com.belnenex.api;

import android.net.wifi.ScanResult;

import com.belnenex.api.bean.Device;
import com.belnenex.api.bean.WifiItem;
import com.belnenex.api.callback.ConnectDeviceCallback;
import com.belnenex.api.callback.FindDeviceCallback;
import com.belnenex.api.callback.HeartBeatCallback;
import com.belnenex.api.utils.BelneNexException;

import java.util.List;

/**
 * Wi-Fi, discovery and connection operations. BelneNexAPI.device() returns the same ConnectionClient
 * that also serves events, media and screen, so a connection made here is the one those calls use.
 * The Wi-Fi methods report failure by throwing BelneNexException; discovery and connect methods
 * report through their callbacks instead. getCurrentDevice() may return null, as
 * BelneNexAPI.getIpAddress() checks.
 */
public interface IDevice {
    /**
     * 打开AP热点
     * @throws BelneNexException
     */
    void openAp() throws BelneNexException;
    /**
     * 获取Wifi列表
     * @throws BelneNexException
     */
    List<WifiItem> getWifiList() throws BelneNexException;
    /**
     * 获取当前连接的wifi
     * @throws BelneNexException
     */
    String getCurrentWifi() throws BelneNexException;
    /**
     * 使用Wifi
     * @throws BelneNexException
     */
    void connectWifi(ScanResult sResult) throws BelneNexException;
    /**
     * 连接新Wifi
     * @throws BelneNexException
     */
    void connectWifi(ScanResult sResult, String pass) throws BelneNexException;
    /**
     * 连接新Wifi
     * @throws BelneNexException
     */
    void connectWifi(String ssid, String pass, String bssid) throws BelneNexException;
    /**
     * 连接新Wifi
     * @throws BelneNexException
     */
    void connectWifi(String ssid, String pass, String bssid, String ip) throws BelneNexException;
    /**
     * 查找设备
     */
    void findDevices(final FindDeviceCallback callback);
    /**
     * 查找设备并自动连接
     */
    void findDevices(final FindDeviceCallback findCallback, final ConnectDeviceCallback connectCallback);
    /**
     * 停止查找设备
     */
    void stopFindDevice();
    /**
     * 连接第一个设备
     */
    void connectDevice(final ConnectDeviceCallback callback);
    /**
     * 连接下标设备
     */
    void connectDevice(int pos, final ConnectDeviceCallback callback);
    /**
     * 连接指定设备
     */
    void connectDevice(String deviceIp, final ConnectDeviceCallback callback);
    /**
     * 连接设备
     */
    void connectDevice(Device device, final ConnectDeviceCallback callback);
    /**
     * 断开与设备的连接
     */
    void disconnectDevice();
    /**
     * 开始设备心跳监听
     */
    void startHeartBeatServer(final HeartBeatCallback callback);
    /**
     * 停止设备心跳监听
     */
    void stopHeartBeatServer();
    /**
     * 得到正在连接中的设备
     */
    Device getCurrentDevice();
}
