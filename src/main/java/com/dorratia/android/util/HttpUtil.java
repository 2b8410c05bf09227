/*
 * Builds query strings and performs blocking GET requests over HttpURLConnection, with timeouts
 * taken from Constants; doGet and StaticMethod both fetch response bodies through download.
 */
package com.dorratia.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class HttpUtil {

    /**
     * 拼接请求参数 "?k=v&k2=v2"(调用方已编码, 只把 URL 里不能出现的字符(空格, 非 ASCII 等)按 UTF-8
     * 百分号编码, 如设备上的 HttpURLConnection 所做), 无参数时返回 ""
     */
    public static String encodeParameters(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The first pair is preceded by "?", later pairs by "&"; keys are appended without
        // encoding.
        String sep = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep);
            sep = "&";
            sb.append(entry.getKey()).append("=");
            // A null value leaves "key=" with nothing after it.
            if (entry.getValue() != null) {
                for (byte b : entry.getValue().getBytes(StandardCharsets.UTF_8)) {
                    // Bytes are signed, so every non-ASCII UTF-8 byte is negative and fails the
                    // first test. Example: "a é" becomes "a%20%C3%A9".
                    if (b > ' ' && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0) {
                        sb.append((char) b);
                    } else {
                        // Masking with 0xff turns a negative byte such as -61 into 0xC3 before
                        // formatting.
                        sb.append(String.format("%%%02X", b & 0xff));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 同步 GET 请求, 返回 UTF-8 响应内容
     */
    public static String doGet(String url, Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            String sep = "?";
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append(sep);
                sep = "&";
                sb.append(entry.getKey()).append("=");
                if (entry.getValue() != null) {
                    // Unlike encodeParameters, values here are appended with their toString and
                    // not percent-encoded.
                    sb.append(entry.getValue());
                }
            }
        }
        return new String(download(sb.toString()), "UTF-8");
    }

    /**
     * 同步 GET 请求, 返回响应内容
     */
    static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(Constants.getInstance().getNetConnectTimeOut());
        conn.setReadTimeout(Constants.getInstance().getNetReadTimeOut());
        try {
            // getInputStream throws for error status codes, so a failed request reaches the caller
            // as an exception.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Disconnect runs on success and on failure alike.
            conn.disconnect();
        }
    }
}
