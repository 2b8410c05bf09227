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
    public void listInModelDataMapsToEntitiesByFieldName() throws Exception {
        List<AppBookEntity> books = JsonUtil.jsonMapToList(response().getModelData(), "bookList", AppBookEntity.class);
        assertEquals(2, books.size());
        assertEquals("b1", books.get(0).getBIdNo());
        assertEquals("One", books.get(0).getBNameCode());
    }

    @Test
    public void listFromModelDataIsMutable() throws Exception {
        List<AppBookEntity> books = JsonUtil.jsonMapToList(response().getModelData(), "bookList", AppBookEntity.class);
        books.addAll(books);
        books.remove(0);
        assertEquals(3, books.size());
    }

    @Test
    public void listOfStringsGivesStrings() throws Exception {
        List<String> ids = JsonUtil.jsonMapToList(response().getModelData(), "idList", String.class);
        assertEquals("7", ids.get(0));
        assertEquals("8", ids.get(1));
    }

    @Test
    public void objectInModelDataMapsToEntity() throws Exception {
        PagerEntity pager = JsonUtil.jsonMapToObject(response().getModelData(), "pageFilter", PagerEntity.class);
        assertEquals("1", pager.getCur());
        assertEquals("3", pager.getTotalPages());
    }

    @Test
    public void scalarAsStringGivesItsText() throws Exception {
        assertEquals("1", JsonUtil.jsonMapToObject(response().getModelData(), "count", String.class));
    }

    @Test
    public void missingKeyGivesNull() throws Exception {
        assertNull(JsonUtil.jsonMapToList(response().getModelData(), "audioList", AppBookEntity.class));
        assertNull(JsonUtil.jsonMapToObject(response().getModelData(), "versionInfo", PagerEntity.class));
    }

    @Test
    public void numbersInModelDataStayIntegers() throws Exception {
        assertEquals("1", response().getModelData().get("count").toString());
    }

    @Test
    public void toJsonUsesFieldNamesAndRoundTrips() throws Exception {
        String json = JsonUtil.toJson(response());
        assertTrue(json.contains("\"BIdNo\":\"b1\""));
        List<AppBookEntity> books = JsonUtil.jsonMapToList(
                JsonUtil.jsonToObject(json, ResponseEntity.class).getModelData(), "bookList", AppBookEntity.class);
        assertEquals("b2", books.get(1).getBIdNo());
    }

    @Test
    public void jsonToListIsMutable() throws Exception {
        List<String> list = JsonUtil.jsonToList("[\"a\",\"b\"]", String.class);
        list.add("c");
        assertEquals(3, list.size());
    }
}
