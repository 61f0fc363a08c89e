/*
 * Holds the state that StopMonitorTask reads directly. start() gives the task a fresh socket and
 * thread, and stop() tears both down.
 */
package com.belnenex.mirror;

import java.net.Socket;

public final class MirrorStopMonitor
{

    String host;
    Socket socket;
    boolean running = true;
    Thread thread;

    MirrorStatusListener listener;
    private final int port = 52030;


    MirrorStopMonitor(String targetIp)
    {
        host = targetIp;
    }

    final void start()
    {
        socket = new Socket();
        thread = new Thread(new StopMonitorTask(this));
        thread.start();
    }

    final void stop()
    {
        try
        {
            running = false;
            if (thread != null)
            {
                thread.interrupt();
                thread = null;
            }

            if (socket != null)
            {
                // Closing the socket ends a read blocked in the task, which an interrupt alone
                // does not do.
                socket.close();
                socket = null;
                System.gc();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
