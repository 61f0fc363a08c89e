/*
 * Builds one fixed-layout binary UDP request carrying the command text getScreenCap and sends it
 * to a device.
 */
package com.belnenex.api.utils;

import com.belnenex.api.ConnectionClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class ScreenCapSender {

    /**
     * The 50-byte packet holds five big-endian ints at offsets 0 to 19, the fourth being the text
     * length 12. "getScreenCap" fills offsets 20 to 31 and zero bytes follow. The packet goes to
     * ip on DISCOVERY_PORT, and a lookup or send failure is only printed.
     */
    public static void sendScreenCapRequest(DatagramSocket socket, String ip) {
        byte[] remoteMessage = "getScreenCap".getBytes();
        byte[] localMessage = new byte[50];
        writeInt32(localMessage, 0, 26);
        writeInt32(localMessage, 4, 0);
        writeInt32(localMessage, 8, 0);
        writeInt32(localMessage, 12, remoteMessage.length);
        writeInt32(localMessage, 16, 0);

        System.arraycopy(remoteMessage, 0, localMessage, 20, remoteMessage.length);

        try {
            InetAddress broadcastAdd = InetAddress.getByName(ip);
            DatagramPacket out = new DatagramPacket(localMessage, localMessage.length,
                    broadcastAdd, ConnectionClient.DISCOVERY_PORT);
            socket.send(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes value big-endian into the four bytes starting at offset; 12 becomes 00 00 00 0C.
     */
    public static void writeInt32(byte[] array, int offset, int value) {
        array[offset++] = (byte) ((value >> 24) & 0xff);
        array[offset++] = (byte) ((value >> 16) & 0xff);
        array[offset++] = (byte) ((value >> 8) & 0xff);
        array[offset] = (byte) (value & 0xff);
    }

}
