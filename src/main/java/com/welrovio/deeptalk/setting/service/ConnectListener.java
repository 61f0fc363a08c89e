/*
 * A single shared registry that relays connection and Wi-Fi events to ConnectInterface listeners.
 * Listeners are added and removed with register and unregister. Each broadcast method walks the
 * list in registration order and calls the matching callback on every entry. The list is created
 * in the constructor and never reassigned, so the null guards in each method do not trigger.
 */
package com.welrovio.deeptalk.setting.service;

import com.belnenex.api.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class ConnectListener {
    private static ConnectListener listener;
    private List<ConnectInterface> list ;

    private ConnectListener() {
        list = new ArrayList<ConnectInterface>();
    }

    //单例获取ConnectListener对象
    public static ConnectListener getInstance() {
        if (null == listener) {
            listener = new ConnectListener();
        }
        return listener;
    }

    //注册接口的实现
    public List<ConnectInterface> registerInterface(ConnectInterface iu) {
        if (null == list) {
            return null;
        }
        list.add(iu);
        return list;
    }

    //删除接口的实现
    public List<ConnectInterface> unRegisterInterface(ConnectInterface iu) {
        if (null == list) {
            return null;
        }
        if (list.contains(iu))
            list.remove(iu);
        return list;
    }

    /**
     * Removes null entries that would otherwise throw NullPointerException during a broadcast. The
     * method returns the singleton so calls can be chained.
     */
    public ConnectListener clearNull(){
        if (null == list) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (null == list.get(i)) {
                list.remove(i);
                // Stepping back re-checks the entry that shifted into index i. E.g. [a, null,
                // null, b] becomes [a, b], and neither null is skipped.
                i--;
                continue;
            }
        }
        return listener;
    }

    //投屏连接成功
    public void conSuccess(int state, Device device) {
        if (null == list) {
            return;
        }
        // The loop iterates the live list, so a callback that registers or unregisters during
        // dispatch makes the iterator throw ConcurrentModificationException.
        for(ConnectInterface conncetInterface : list){
            conncetInterface.connectSuccess(state,device);
        }
    }

    //投屏连接失败
    public void conFailure(int state) {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.connectFailure(state);
        }
    }

    //投屏连接过程中
    public void connecting(int state,Device device,boolean b) {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.connecting(state,device,b);
        }
    }

    /**
     * 镜像投屏停止
     * @param state
     */
    public void disconnect(int state) {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.disconnect(state);
        }
    }

    //wifi启用
    public void enable() {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.wifi_state_enable();
        }
    }

    /**
     * wifi禁用
     */
    public void disable() {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.wifi_state_disable();
        }
    }

    //wifiScan
    public void scanWifi() {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.scanWifi();
        }
    }

    /**
     * wifi热点开启状态
     * @param state
     */
    public void wifiAPChange(int state) {
        if (null == list) {
            return;
        }
        for(ConnectInterface conncetInterface : list){
            conncetInterface.wifi_ap_change(state);
        }
    }

}
