/*
 * Holds fixed command frames and server endpoints, plus helpers that build byte arrays from ints.
 * Every frame is five bytes starting with 0x1B, and the second byte differs per command.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

import java.nio.ByteBuffer;

public class CommandManager {
    private ByteBuffer buffer;

    // WebSocket 地址
    public static final String WEBSOCKET_ADDRESS="ws://203.0.113.10:8006/WebServerSocketTest/websocket/android";


    public static final String LEXIFONE_ADDRESS="wss://api.lexifone.biz/lexifone-rt/dynamic/audioHandler";

    public static final byte[] MAIN_START_VOICE_RECORD = new byte[]{0x1B, 0x02, 0x00, 0x00, 0x00}; // 主耳机开始录音
    public static final byte[] MAIN_STOP_VOICE_RECORD = new byte[]{0x1B, 0x03, 0x00, 0x00, 0x00}; // 主耳机停止录音
    public static final byte[] AUXILIARY_START_VOICE_RECORD = new byte[]{0x1B, 0x40, 0x00, 0x00, 0x00}; // 副耳机开始录音
    public static final byte[] AUXILIARY_STOP_VOICE_RECORD = new byte[]{0x1B, 0x41, 0x00, 0x00, 0x00}; // 副耳机停止录音
    public static final byte[] START_PLAY_COMPLETE = new byte[]{0x1B, 0x0D, 0x00, 0x00, 0x00};
    public static final byte[] START_PLAY = new byte[]{0x1B, 0x31, 0x00, 0x00, 0x00}; // 开始播放
    public static final byte[] STOP_PLAY = new byte[]{0x1B, 0x32, 0x00, 0x00, 0x00}; // 停止播放


    /**
     * Writes x big-endian into the first four bytes of the caller's array in place and returns
     * that same array. An array shorter than four bytes throws BufferOverflowException.
     */
    public byte[] putData(byte[] bytes, int x) {
        buffer = ByteBuffer.wrap(bytes).putInt(x);
        return buffer.array();
    }



    /**
     * Returns a new array holding bytes1 followed by bytes2; a five-byte frame and a four-byte int
     * give nine bytes.
     */
    public static byte[] addData(byte[] bytes1,byte[] bytes2){
        byte[] a=new byte[bytes1.length+bytes2.length];
        System.arraycopy(bytes1,0,a,0,bytes1.length);
        System.arraycopy(bytes2,0,a,bytes1.length,bytes2.length);
        return a;
    }

    /**
     * Little-endian, so n = 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24);
        b[2] = (byte) (n >> 16);
        b[1] = (byte) (n >> 8);
        b[0] = (byte) n;
        return b;
    }

    /**
     * type sets the length: 1 or 2 keep the low one or two bytes, and any other value writes four
     * bytes, so it must be at least 4. For example, n = 0x0102 with type 2 gives {0x02, 0x01}.
     */
    public static byte[] little_intToByte(int n,int type){
        byte[] b = new byte[type];
        if (type==1) {
            b[0] = (byte) (n & 0xff);
        }else if (type==2){
            b[0] = (byte) (n & 0xff);
            b[1] = (byte) ((n & 0xff00) >> 8);
        }else{
            b[0] = (byte) (n & 0xff);
            b[1] = (byte) ((n & 0xff00) >> 8);
            b[2] = (byte) ((n & 0x00ff0000) >> 16);
            b[3] = (byte) ((n & 0xff000000) >> 24);
        }
        return b;
    }



}
