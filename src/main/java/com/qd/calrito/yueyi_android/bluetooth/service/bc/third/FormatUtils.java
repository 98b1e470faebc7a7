/*
 * Static helpers for bytes, shorts, ints and longs, hex formatting, and checks that match received
 * packets with fixed hex patterns for the Bluetooth service. Some conversions use a fixed
 * big-endian layout, while getShort follows the platform byte order unless a flag is passed.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class FormatUtils {

    /**
     * Shared by longToBytes and bytesToLong, so calls from different threads interfere, and each
     * call overwrites the array that longToBytes returned before.
     */
    private static ByteBuffer buffer = ByteBuffer.allocate(8);


    //byte[] 转 short[]
    public static short[] Bytes2Shorts(byte[] buf){
        short[] shorts = new short[buf.length/2];
        for (int i=0;i<shorts.length;i++){
            byte[] temp = new byte[2];
            for (int j=0;j<2;j++){                  //为了便于理解，此处没有用arraycopy
                temp[j] = buf[i*2+j];               //每两个byte放到temp中，合成一个short
            }
            shorts[i] = getShort(temp);             //将temp存的两个byte合成一个short
        }
        return shorts;
    }

    //将含有两个byte的数组里面的数取出放到一个short里面
    public static short getShort(byte[] buf) {
        return getShort(buf, testCPU());
    }

  //将含有两个byte的数组里面的数取出放到一个short里面
    public static short getShort(byte[] buf,boolean bBigEnding) {
        if (buf == null)
        {throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 2)
        {throw new IllegalArgumentException("byte array size > 2 !");}
        short r = 0;
        if (bBigEnding) {
            for (int i = 0;i<buf.length; i++)
            {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        }else {
            for (int i = buf.length - 1; i >= 0; i--)
            {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        }return r;
    }
    private static final String TAG = "isBigending";

    //判断本机字节序是否为大端模式
    public static boolean testCPU(){
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * Returns false on every device; testCPU is the method that checks the real byte order.
     */
    public static boolean isBigendian() {
        boolean bRet = false;
        Log.e(TAG, "bRet = "+bRet);
        return bRet;

    }

    /**
     * Big-endian whatever the platform, so 0x1234 becomes {0x12, 0x34}. toShortArray reverses this
     * and drops an odd last byte.
     */
    public static byte[] toByteArray(short[] s) {

        byte[] bytes = new byte[s.length << 1];

        for (int i = 0; i < s.length; i++) {
            bytes[(i << 1) + 0] = (byte) ((s[i] >> 8) & 0xFF);
            bytes[(i << 1) + 1] = (byte) ((s[i] >> 0) & 0xFF);
        }

        return bytes;
    }

    public static short[] toShortArray(byte[] bytes) {

        short[] s = new short[bytes.length >> 1];

        for (int i = 0; i < s.length; i++) {
            s[i] = (short) (((bytes[(i << 1)] << 8) & 0xFF00) | (bytes[(i << 1) + 1] & 0xFF));
        }

        return s;

    }

    /**
     * For verification only
     * @param arr bytes to be print out
     * @param name name to be printed with the bytes
     */
    public static void printHexString(byte[] arr, String name) {
        for (int i = 0; i < arr.length; i++) {
            String hex = Integer.toHexString(arr[i] & 0xff);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            System.out.print(name + hex.toUpperCase());
        }
        System.out.println(" ");
    }

    /**
     * Two uppercase hex digits per byte, so {0x0A, (byte) 0xFF} gives "0AFF" and the result is
     * twice the array's length. The packet checks rely on this exact form.
     */
    public static String bytes2HexString(byte[] bytesrc) {
        String result = "";
        for (int i = 0; i < bytesrc.length; i++) {
            String hex = Integer.toHexString(bytesrc[i]&0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex.toUpperCase();
        }
        return result;
    }

    /**
     * Matches only when the whole buffer's hex equals the pattern, so the buffer must be exactly
     * 24 bytes long, half the pattern's 48 characters.
     */
    public static boolean isMainKeyDown(byte[] buffer) {

        for (int i = 0; i < buffer.length; i++) {
            if (bytes2HexString(buffer).equals("FF010003000A070000AB0100000000000000000000000000")) {
                return true;
            }
        }
        return false;
    }
    public static boolean isMainKeyDown1(byte[] buffer) {

        for (int i = 0; i < buffer.length; i++) {
            if (bytes2HexString(buffer).equals("FF010003000A070000AB0200000000000000000000000000")) {
                return true;
            }
        }
        return false;
    }
    public static boolean isKeyDown(byte[] buffer) {

        for (int i = 0; i < buffer.length; i++) {
            if (bytes2HexString(buffer).equals("FF010002000A100501000000000000000000000000000000")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Unlike the pattern checks, this returns true when any single byte anywhere in the buffer
     * equals 0x37.
     */
    public static boolean isAuxiliaryKeyDown(byte[] buffer) {

        for (int i = 0; i < buffer.length; i++) {
            String hex = Integer.toHexString(buffer[i] & 0xff);
            if (hex.equals("37")) {
                return true;
            }
        }

        return false;
    }
    /** For verification only */
    public static void printArrayString(byte[] arr, String name, int loop) {
        System.out.print(name + loop + Arrays.toString(arr));
        System.out.println(" ");
    }


    /** 2 bytes to Short */
    public static short byte2Short(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    // 高字节在前的4字节数组转int
    public static int byteArrayToInt(byte[] bArr) {
        return (((bArr[0] & 0xff) << 24) | ((bArr[1] & 0xff) << 16)
                | ((bArr[2] & 0xff) << 8) | ((bArr[3] & 0xff) << 0));
    }

    public static byte[] intToByteArray(int i) {
        byte[] b = new byte[4];
        b[0] = (byte) ((i >> 24) & 0xFF);// 高
        b[1] = (byte) ((i >> 16) & 0xFF);
        b[2] = (byte) ((i >> 8) & 0xFF);
        b[3] = (byte) (i & 0xFF); // 低

        return b;
    }

    /**
     * Writes into the shared buffer at index 0 without moving its position and returns that same
     * backing array, which the next long conversion changes.
     */
    public static byte[] longToBytes(long x) {
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * Takes at most 8 bytes; more throw BufferOverflowException. Fewer than 8 make getLong throw
     * BufferUnderflowException, because flip limits reading to what was put.
     */
    public static long bytesToLong(byte[] bytes) {
        buffer.clear();
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getLong();
    }

    /**
     * Gives the unsigned value, so (byte) 0xFF gives 255; intToByte keeps only the low 8 bits, so
     * 256 gives 0.
     */
    public static int byteToInt(byte intValue) {
        return intValue & 0xff;
    }
    public static byte intToByte(int a){
        return (byte)a;
    }
}
