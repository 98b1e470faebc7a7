/*
 * Builds new byte arrays by joining two arrays, copying a leading part, or copying the tail from a
 * given position; each call returns a freshly allocated array.
 */
package com.calrito.sdk.simultaneous.socketengine.utils;

public class ByteUtils {

    public static byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3;

        // A null first array counts as empty, so addBytes(null, {1,2}) returns {1,2}; the second
        // array must not be null.
        if (data1 == null) {
            data1 = new byte[0];
        }
        data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    public static byte[] repBytes(byte[] byteArr, int size) {
        byte[] byteArr1 = new byte[size];
        // size must lie between 0 and byteArr.length, or arraycopy throws; repBytes({1,2,3}, 2)
        // gives {1,2}.
        System.arraycopy(byteArr, 0, byteArr1, 0, byteArr1.length);
        return byteArr1;
    }

    public static byte[] supBytes(byte[] byteArr, int pos) {
        byte[] byteArr1 = new byte[byteArr.length - pos];
        System.arraycopy(byteArr, pos, byteArr1, 0, byteArr.length - pos);
        return byteArr1;
    }

}
