package com.belnenex.mirror;

import android.content.Context;

import com.belnenex.api.utils.ScreenCapSender;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The stream of one mirror: a second connection to host:51040 that starts with "STREAM" and then
 * carries frames, each a 4-byte big-endian length and the encoded bytes; and a MirrorStopMonitor on
 * 52030 for the receiver's stop word. poll() reports 256 when the stream could not connect and 261
 * once a write has failed.
 */
final class MirrorSession
{
    private final Context context;
    private final String host;
    private MirrorStatusListener listener;
    private MirrorStopMonitor stopMonitor;
    private Socket stream;
    private OutputStream out;
    private volatile int error;

    MirrorSession(Context context, String host)
    {
        this.context = context;
        this.host = host;
    }

    final void setListener(MirrorStatusListener listener)
    {
        this.listener = listener;
    }

    final void start()
    {
        stopMonitor = new MirrorStopMonitor(host);
        stopMonitor.listener = listener;
        stopMonitor.start();
        try
        {
            stream = new Socket();
            stream.connect(new InetSocketAddress(InetAddress.getByName(host), 51040), 3000);
            stream.setTcpNoDelay(true);
            out = stream.getOutputStream();
            out.write("STREAM\r\n".getBytes("UTF-8"));
            out.flush();
        } catch (Exception e)
        {
            error = MirrorStatusListener.CONNECT_FAILED;
            return;
        }
        if (listener != null)
        {
            listener.onStatus(MirrorStatusListener.STARTED);
        }
    }

    final int poll()
    {
        return error;
    }

    final synchronized boolean send(byte[] data, int offset, int length)
    {
        if (out == null || error != 0)
        {
            return false;
        }
        try
        {
            byte[] head = new byte[4];
            ScreenCapSender.writeInt32(head, 0, length);
            out.write(head);
            out.write(data, offset, length);
            out.flush();
            return true;
        } catch (Exception e)
        {
            error = MirrorStatusListener.LOST;
            return false;
        }
    }

    final synchronized void stop()
    {
        if (stopMonitor != null)
        {
            stopMonitor.stop();
            stopMonitor = null;
        }
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        } catch (Exception e)
        {
            // closing anyway
        }
        out = null;
    }
}
