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
    public void valuesAreJoinedWithoutEncoding() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keyWord", "%E4%B9%A6");
        params.put("page", "1");
        assertEquals("?keyWord=%E4%B9%A6&page=1", HttpUtil.encodeParameters(params));
    }

    @Test
    public void nullValueIsWrittenEmpty() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", null);
        params.put("pid", "2");
        assertEquals("?uid=&pid=2", HttpUtil.encodeParameters(params));
    }
}
