/*
 * Joins the first candidate word of each dictation segment into one string.
 */
package com.dorratia.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParser {

    /**
     * 听写结果 {"ws":[{"cw":[{"w":"..."}]}]} 中每个词的第一个候选拼接成文本, 出错返回 ""
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // An empty cw array throws here, and any exception gives "" rather than a partial
                // text. Example: segments 你 and 好 give "你好".
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return ret.toString();
    }
}
