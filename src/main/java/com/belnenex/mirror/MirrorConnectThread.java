/*
 * Runs one mirroring connection on its own thread. run() connects a TCP socket to the host,
 * handshakes through MirrorHandshaker, then starts a MirrorSession on the owning controller and
 * loops, polling it and sending heartbeats, until a stop is requested or the link fails. Failures
 * reach owner.listener as status codes; a requested stop reports nothing. startAndWait and
 * stopAndWait block callers on the volatile running and stopRequested flags, which run() sets and
 * clears. The socket is made in the constructor and closed and dropped when run() ends, so each
 * instance serves one connection.
 */
package com.belnenex.mirror;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

final class MirrorConnectThread extends Thread
{
    final MirrorController owner;
    /**
     * Set true as run() begins and false as it ends; startAndWait polls it to learn the thread is
     * live, and stopAndWait polls it to learn the thread has finished.
     */
    private volatile boolean running = false;
    /**
     * Checked at the top of each loop pass; run() clears it as its final step.
     */
    private volatile boolean stopRequested = false;

    private Socket socket;
    private String host;
    private int port = 51040;

    /**
     * Constructor
     *
     * @param controller MirrorController
     * @param host       IP address
     */
    public MirrorConnectThread(MirrorController controller, String host)
    {
        super();
        this.owner = controller;
        this.host = host;
        this.socket = new Socket();
    }

    /**
     * Pause for interval
     *
     * @param time time to delay
     */

    private static void pause(long time)
    {
        try
        {
            Thread.sleep(time);
        } catch (InterruptedException e)
        {
            // An interrupt only cuts the sleep short, and the caller's polling loop simply goes
            // on.
            e.printStackTrace();
        }

    }

    /**
     * Connect to target host
     *
     * @return whether connected successfully
     */
    private boolean connect()
    {
        boolean result = true;
        try
        {
            InetAddress addr = InetAddress.getByName(host);
            // The connect gives up after 3000 ms, and setSoTimeout gives each later read the same
            // limit; any IOException here, including an unknown host, makes connect() return
            // false.
            socket.connect(new InetSocketAddress(addr, port), 3000);
            socket.setSoTimeout(3000);
            socket.setTcpNoDelay(true);
            socket.setTrafficClass(0x88);
        } catch (IOException e)
        {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts the thread and blocks until it is running.
     */
    public final void startAndWait()
    {
        start();
        // Polls in 50 ms steps until run() has set running; the pause near the end of run() makes
        // sure this poll can see it.
        while (!running)
        {
            pause(50);
        }
    }

    /**
     * Requests the thread to stop and blocks until it has finished.
     */
    public final void stopAndWait()
    {
        // Returns at once if not running. Otherwise it waits until run() clears stopRequested or
        // running on exit.
        if (running)
        {
            stopRequested = true;
            while (stopRequested && running)
            {
                pause(100);
            }
            running = false;
        }
    }

    @Override
    public final void run()

    {
        long beginTime = System.currentTimeMillis();
        int heartBeatTimeOutCount = 0;
        long lastHeartbeat = 0;
        running = true;

        if (connect())
        {

            MirrorHandshaker handshaker = new MirrorHandshaker(owner.context, socket, host);
            // A null handshake result counts as failure; the session is created only after a
            // successful handshake.
            if (handshaker.handshake() != null)
            {
                // Stored on the owner, so the controller and this thread share the session; it is
                // stopped once the loop ends.
                owner.session = new MirrorSession(owner.context, host);
                owner.session.setListener(owner.listener);
                owner.session.start();

                for (; ; )
                {
                    if (!running || stopRequested)
                    {
                        break;
                    }
                    int ret = owner.session.poll();
                    // Any nonzero poll result ends the loop and goes to the listener unchanged as
                    // the status code.
                    if (ret != 0)
                    {
                        if (owner.listener != null)
                        {
                            owner.listener.onStatus(ret);
                        }
                        break;
                    } else
                    {
                        if (socket.isClosed())
                        {
                            if (owner.listener != null)
                            {
                                owner.listener.onStatus(MirrorStatusListener.LOST);
                            }
                            break;
                        } else
                        {
                            // lastHeartbeat starts at 0, so the first pass sends a heartbeat at
                            // once; after that, heartbeats go out at most every 1000 ms with 100
                            // ms sleeps between passes.
                            if (System.currentTimeMillis() - lastHeartbeat < 1000)
                            {
                                pause(100);
                            } else
                            {
                                lastHeartbeat = System.currentTimeMillis();
                                Object reply = handshaker.heartbeat();
                                // The counter is post-incremented, so misses 1 to 3 only raise it
                                // from 0 to 3, and the fourth null reply in a row (about 4 s)
                                // reports LOST; any reply resets it to 0.
                                if (reply != null)
                                {
                                    heartBeatTimeOutCount = 0;
                                } else if (heartBeatTimeOutCount++ >= 3)
                                {
                                    if (owner.listener != null)
                                    {
                                        owner.listener.onStatus(MirrorStatusListener.LOST);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                handshaker.close();
                owner.session.stop();
            } else
            {
                if (owner.listener != null)
                {
                    owner.listener.onStatus(MirrorStatusListener.HANDSHAKE_FAILED);
                }
            }
        } else
        {
            if (owner.listener != null)
            {
                owner.listener.onStatus(MirrorStatusListener.CONNECT_FAILED);
            }
        }

        // Keeps running true for at least 100 ms, longer than startAndWait's 50 ms poll, so a fast
        // failure cannot clear it before startAndWait sees it and leave that loop spinning.
        if (System.currentTimeMillis() - beginTime <= 100)
            pause(100);


        if (socket != null)
        {
            try
            {
                socket.close();
                socket = null;
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Cleared only after the socket is closed, so stopAndWait returns once the connection is
        // torn down.
        running = false;
        stopRequested = false;
    }
}
