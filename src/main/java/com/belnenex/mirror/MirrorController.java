package com.belnenex.mirror;

import android.content.Context;

/**
 * One mirror connection to host: start() runs a MirrorConnectThread (handshake and heartbeats on
 * TCP 51040), whose MirrorSession carries the stream; every outcome reaches the listener.
 */
public final class MirrorController
{
    final Context context;
    final String host;
    final MirrorStatusListener listener;
    volatile MirrorSession session;
    private MirrorConnectThread thread;

    public MirrorController(Context context, String host, MirrorStatusListener listener)
    {
        this.context = context;
        this.host = host;
        this.listener = listener;
    }

    public final synchronized void start()
    {
        stop();
        thread = new MirrorConnectThread(this, host);
        thread.startAndWait();
    }

    /**
     * Waits at most five seconds, so a thread that is ending by itself cannot hold the caller.
     */
    public final synchronized void stop()
    {
        final MirrorConnectThread t = thread;
        thread = null;
        if (t == null || !t.isAlive())
        {
            return;
        }
        Thread stopper = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                t.stopAndWait();
            }
        });
        stopper.setDaemon(true);
        stopper.start();
        try
        {
            stopper.join(5000);
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends one encoded frame; false when no stream is open. */
    public final boolean sendFrame(byte[] data, int offset, int length)
    {
        MirrorSession s = session;
        return s != null && s.send(data, offset, length);
    }
}
