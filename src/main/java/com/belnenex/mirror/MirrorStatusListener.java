package com.belnenex.mirror;

/**
 * Mirror states: 0 started, 1 stop asked by the receiver, 256 connect failed, 257 handshake
 * failed, 261 connection lost.
 */
public interface MirrorStatusListener
{
    int STARTED = 0;
    int STOP = 1;
    int CONNECT_FAILED = 256;
    int HANDSHAKE_FAILED = 257;
    int LOST = 261;

    void onStatus(int status);
}
