package com.dorratia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;

import org.junit.Test;

import java.util.List;

public class JsonUtilTest {

    private static final String RESPONSE = "{\"code\":0,\"description\":\"ok\",\"grade\":\"1\",\"extra\":\"x\","
            + "\"modelData\":{\"bookList\":[{\"BIdNo\":\"b1\",\"BNameCode\":\"One\",\"unknown\":1},{\"BIdNo\":\"b2\"}],"
            + "\"idList\":[\"7\",8],\"pageFilter\":{\"cur\":\"1\",\"totalPages\":\"3\"},\"count\":1}}";

    private ResponseEntity response() throws Exception {
        return JsonUtil.jsonToObject(RESPONSE, ResponseEntity.class);
    }

    @Test
    public void modelDataListsAndObjectsMapToEntitiesByFieldName() throws Exception {
        List<AppBookEntity> books = JsonUtil.jsonMapToList(response().getModelData(), "bookList", AppBookEntity.class);
        assertEquals("b1", books.get(0).getBIdNo());
        assertEquals("One", books.get(0).getBNameCode());
        books.addAll(books); // the paged lists grow in place
        assertEquals(4, books.size());
        PagerEntity pager = JsonUtil.jsonMapToObject(response().getModelData(), "pageFilter", PagerEntity.class);
        assertEquals("3", pager.getTotalPages());
    }

    @Test
    public void stringsAndNumbersInModelDataComeBackAsTheirText() throws Exception {
        assertEquals(List.of("7", "8"), JsonUtil.jsonMapToList(response().getModelData(), "idList", String.class));
        assertEquals("1", JsonUtil.jsonMapToObject(response().getModelData(), "count", String.class));
        assertEquals("1", response().getModelData().get("count").toString());
    }

    @Test
    public void missingKeyGivesNull() throws Exception {
        assertNull(JsonUtil.jsonMapToList(response().getModelData(), "audioList", AppBookEntity.class));
        assertNull(JsonUtil.jsonMapToObject(response().getModelData(), "versionInfo", PagerEntity.class));
    }

    @Test
    public void toJsonRoundTripsByFieldName() throws Exception {
        String json = JsonUtil.toJson(response());
        assertTrue(json.contains("\"BIdNo\":\"b1\""));
        List<AppBookEntity> books = JsonUtil.jsonMapToList(
                JsonUtil.jsonToObject(json, ResponseEntity.class).getModelData(), "bookList", AppBookEntity.class);
        assertEquals("b2", books.get(1).getBIdNo());
        List<String> history = JsonUtil.jsonToList("[\"a\",\"b\"]", String.class);
        history.add("c"); // the search history grows in place
        assertEquals(3, history.size());
    }
}
