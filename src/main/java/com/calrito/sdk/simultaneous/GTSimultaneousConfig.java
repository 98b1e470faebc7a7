package com.calrito.sdk.simultaneous;

public class GTSimultaneousConfig {
    public static String key;
    public String from;        //起始语言
    public String to;          //目标语言
    public String salt;        //签名参数
    public String sign;        //签名参数
    public String type;        //client类型
    public String version;     //client版本
    public String traceId;     //用户id
    public String proxy;       //websocket 代理地址
    public int sendSize = 3200; //数据发送大小
}
