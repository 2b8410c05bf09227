package com.dorratia.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtilTest {

    @Test
    public void nullOrEmptyGivesEmptyString() {
        assertEquals("", HttpUtil.encodeParameters(null));
        assertEquals("", HttpUtil.encodeParameters(new HashMap<String, String>()));
    }

    @Test
    public void valuesAreJoinedEncodingOnlyWhatAUrlCannotHold() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keyWord", "%E4%B9%A6");
        params.put("commentText", "好 书");
        assertEquals("?keyWord=%E4%B9%A6&commentText=%E5%A5%BD%20%E4%B9%A6", HttpUtil.encodeParameters(params));
    }

    @Test
    public void nullValueIsWrittenEmpty() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", null);
        params.put("pid", "2");
        assertEquals("?uid=&pid=2", HttpUtil.encodeParameters(params));
    }
}
