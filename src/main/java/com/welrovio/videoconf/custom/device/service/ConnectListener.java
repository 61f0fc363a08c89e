/*
 * Holds one lazily created instance with a shared list of ConnectInterface callbacks that callers
 * register and unregister. Each notify method walks the list in registration order and calls the
 * matching callback with its arguments unchanged. enable and disable map to wifi_state_enable and
 * wifi_state_disable.
 */
package com.welrovio.videoconf.custom.device.service;

import com.belnenex.api.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class ConnectListener {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static ConnectListener listener;
    private List<ConnectInterface> list;

    private ConnectListener() {
        list = new ArrayList<ConnectInterface>();
    }

    public static ConnectListener getInstance() {
        if (listener == null) {
            listener = new ConnectListener();
        }
        return listener;
    }

    /**
     * Duplicates and null are accepted: a callback added twice gets each event twice. Returns the
     * live list, not a copy.
     */
    public List<ConnectInterface> registerInterface(ConnectInterface conn) {
        if (list == null) {
            return null;
        }
        list.add(conn);
        return list;
    }

    /**
     * List.remove(Object) drops only the first match, so a callback registered twice is still
     * registered once after one call.
     */
    public List<ConnectInterface> unRegisterInterface(ConnectInterface conn) {
        if (list == null) {
            return null;
        }
        if (list.contains(conn)) {
            list.remove(conn);
        }
        return list;
    }

    public ConnectListener clearNull() {
        if (list == null) {
            return null;
        }
        // Example: [a, null, null, b] removes index 1, steps i back, removes the next null now at
        // index 1 again, and ends with [a, b].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                i--;
            }
        }
        // Returns the singleton so calls can be chained.
        return listener;
    }

    public void conSuccess(int state, Device device) {
        if (list == null) {
            return;
        }
        // A null entry would throw here, which clearNull prevents. A callback that registers or
        // unregisters during this loop makes the for-each iterator throw
        // ConcurrentModificationException.
        for (ConnectInterface conncetInterface : list) {
            conncetInterface.connectSuccess(state, device);
        }
    }

    public void conFailure(int state) {
        if (list == null) {
            return;
        }
        for (ConnectInterface conncetInterface : list) {
            conncetInterface.connectFailure(state);
        }
    }

    public void connecting(int state, Device device, boolean roomMode) {
        if (list == null) {
            return;
        }
        for (ConnectInterface conncetInterface : list) {
            conncetInterface.connecting(state, device, roomMode);
        }
    }

    public void disconnect(int state) {
        if (list == null) {
            return;
        }
        for (ConnectInterface conncetInterface : list) {
            conncetInterface.disconnect(state);
        }
    }

    public void enable() {
        if (list == null) {
            return;
        }
        for (ConnectInterface connectInterface : list) {
            connectInterface.wifi_state_enable();
        }
    }

    public void disable() {
        if (list == null) {
            return;
        }
        for (ConnectInterface connectInterface : list) {
            connectInterface.wifi_state_disable();
        }
    }

    public void scanWifi() {
        if (list == null) {
            return;
        }
        for (ConnectInterface connectInterface : list) {
            connectInterface.scanWifi();
        }
    }

    /**
     * The state is forwarded as given to wifi_ap_change.
     */
    public void wifiAPChange(int state) {
        if (list == null) {
            return;
        }
        for (ConnectInterface connectInterface : list) {
            connectInterface.wifi_ap_change(state);
        }
    }

}
