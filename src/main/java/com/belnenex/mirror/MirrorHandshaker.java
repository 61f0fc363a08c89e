package com.belnenex.mirror;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belnenex.api.utils.NetworkHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The control talk on the 51040 connection: "MIRROR name width height" answered by "OK ...", then
 * "HEARTBEAT" lines answered by a line each. The socket's read timeout bounds every wait.
 */
final class MirrorHandshaker
{
    private final Context context;
    private final Socket socket;
    private final String host;
    private BufferedReader reader;
    private OutputStream out;

    MirrorHandshaker(Context context, Socket socket, String host)
    {
        this.context = context;
        this.socket = socket;
        this.host = host;
    }

    /** Sends one line and returns the answer line, or null. */
    private String exchange(String line)
    {
        try
        {
            if (reader == null)
            {
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                out = socket.getOutputStream();
            }
            out.write((line + "\r\n").getBytes("UTF-8"));
            out.flush();
            return reader.readLine();
        } catch (Exception e)
        {
            return null;
        }
    }

    /** The receiver's answer ("OK width height"), or null when it refused or did not answer. */
    final Object handshake()
    {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        String name = NetworkHelper.getClientName(context).replace(' ', '_');
        String reply = exchange("MIRROR " + name + " " + m.widthPixels + " " + m.heightPixels);
        return reply != null && reply.startsWith("OK") ? reply : null;
    }

    final Object heartbeat()
    {
        return exchange("HEARTBEAT");
    }

    final void close()
    {
        try
        {
            if (out != null)
            {
                out.write("BYE\r\n".getBytes("UTF-8"));
                out.flush();
            }
        } catch (Exception e)
        {
            // the connection is already gone
        }
    }
}
