/*
 * Opens a TCP connection to a device's address on port 8989 and passes status numbers read from it
 * to a MediaPlayStatusListener. run first tries to connect up to three times, then reads until
 * stopped, then closes the socket. The running flag is volatile, so a clear by stopFetching is
 * seen by the reading thread. Interrupt does not end a blocking socket read, but the 2 s read
 * timeout does, so a stop takes effect within about 2 s.
 */
package com.belnenex.api.poll;

import com.belnenex.api.bean.Device;
import com.belnenex.api.callback.MediaPlayStatusListener;
import com.belnenex.api.utils.LogHelper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 视频状态
 */
public final class MediaStatusThread extends Thread {
    private Device device;
    private Socket socket;
    private int port = 8989;
    private MediaPlayStatusListener listener;
    private volatile boolean running;

    public MediaStatusThread(MediaPlayStatusListener listener, Device device) {
        this.listener = listener;
        this.device = device;
    }

    public final void startFetching() {
        this.running = true;
        this.start();
    }

    public final void stopFetching() {
        this.running = false;
        this.interrupt();
    }

    @Override
    public final void run() {
        boolean connet = false;
        if(device == null) {
            LogHelper.D("fetchMediaStatusThread exit");
            return ;
        }
        
        String ipAddress = device.getIpAddress();
        LogHelper.D("fetchMediaStatusThread connect ipAddress " + ipAddress);
        
        // i counts attempts, and slept stays false until the first failure. Attempt one therefore
        // runs at once, and attempts two and three each wait 1 s first.
        int i = 0;
        boolean slept = false;
        while (i < 3) {
            try {
                // A stop before or between attempts ends the loop with connet still false, so no
                // reading starts.
                if (!this.running) {
                    break;
                }
                if (slept) {
                    Thread.sleep(1000);
                }
                socket = new Socket();
                SocketAddress addr = new InetSocketAddress(
                        InetAddress.getByName(ipAddress), port);
                socket.connect(addr, 1000);
                // This timeout makes read throw every 2 s when nothing arrives, so the loop can
                // recheck running.
                socket.setSoTimeout(2000);
                socket.setTcpNoDelay(true);
                socket.setTrafficClass(0x14);
                connet = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                slept = true;
                // Closes the failed attempt's socket before the next pass creates a new one.
                closeSocket();
            }
            i++;
        }
        
        LogHelper.D("fetchMediaStatusThread connect status " + (connet ? "Success" : "failed"));
        if (connet) {
            LogHelper.D("fetchMediaStatusThread runnig");
            while (this.running) {
                byte[] bRead = new byte[1024];
                try {
                    int ret = socket.getInputStream().read(bRead);
                    if (ret > 0) {
                        String status = new String(bRead, 0, ret);
                        LogHelper.D("读取媒体播放状态消息", status);                  
                        // A message is split on CRLF and its second line parsed as the status;
                        // e.g. "status\r\n3\r\n" calls OnMediaStatus(3). A one-line chunk or a
                        // non-numeric second line gives no callback.
                        String[] items = status.split("\r\n");
                        if (listener != null && items != null
                                && items.length > 1) {
                            listener.OnMediaStatus(Integer.valueOf(items[1]));
                        }
                    }
                } catch (Exception e) {

                }
            }
            closeSocket();
        }
        LogHelper.D("fetchMediaStatusThread exit");
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
