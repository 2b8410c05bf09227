package com.dorratia.android.util;

/**
 * 公用字符串常量
 */
public class StaticString {
    /** 渠道名, 请求参数 canal */
    public static final String UMENG_CHANNEL = "official";
    /** 睡眠模式定时(毫秒), "0" 表示未定时 */
    public static String SLEEPMODE_TIME = "0";
}
