/*
 * Runs on the MirrorStopMonitor thread. It connects to the host on port 52030, then blocks reading
 * up to 512 bytes at a time and reports STOP to the monitor's listener whenever a read's text
 * contains STOP_MIRROR. It ends when the peer closes, when the thread is found interrupted between
 * reads, or on any exception, including the one raised when stop() closes the socket.
 */
package com.belnenex.mirror;

import android.util.Log;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

final class StopMonitorTask implements Runnable
{
    final MirrorStopMonitor monitor;

    StopMonitorTask(MirrorStopMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public final void run()
    {
        try
        {
            byte[] data = new byte[512];
            InetAddress addr = InetAddress.getByName(monitor.host);
            monitor.socket.connect(new InetSocketAddress(addr, 52030), 5000);

            while (!monitor.thread.isInterrupted()
                    && !monitor.socket.isClosed())
            {
                InputStream inputStream = monitor.socket.getInputStream();
                int recvLen = inputStream.read(data);
                if (recvLen < 0)
                {
                    // Peer closed the connection
                    break;
                }
                if (recvLen > 0)
                {
                    String cmd = new String(data, 0, recvLen);
                    if (cmd.contains("STOP_MIRROR"))
                    {
                        Log.e("castapp","set reconnect mirror false");
                        // A stop command clears running but does not leave the loop; reading goes
                        // on until the connection closes.
                        monitor.running = false;
                        if (monitor.listener != null)
                        {
                            monitor.listener.onStatus(MirrorStatusListener.STOP);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }

}
