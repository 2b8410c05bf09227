/*
 * Wraps one shared Jackson ObjectMapper, configured once in the static block before any call, for
 * converting between JSON text, maps already parsed from JSON, and entity classes. jsonMapToList
 * and jsonMapToObject pick one key out of such a map and convert only its value.
 */
package com.dorratia.android.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 与实体之间的转换。按字段名映射(大小写一致, 如 BIdNo), 不走 getter/setter, 未知的键忽略。
 * Map 里的数字保持 Jackson 默认的 Integer。
 */
public class JsonUtil {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // Field access at any visibility, with getters and setters turned off, means private
        // fields are read and written directly and accessor methods are ignored.
        mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
        mapper.setVisibility(PropertyAccessor.GETTER, Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.IS_GETTER, Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.SETTER, Visibility.NONE);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static String toJson(Object obj) throws Exception {
        return mapper.writeValueAsString(obj);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) throws Exception {
        return mapper.readValue(json, clazz);
    }

    /**
     * 返回可修改的 ArrayList
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) throws Exception {
        // The collection type is built explicitly because the element class is erased at runtime;
        // without it Jackson would produce a list of maps.
        return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
    }

    /**
     * 取 map 中 key 对应的列表并转为实体列表(可修改的 ArrayList); 没有该 key 时返回 null
     */
    public static <T> List<T> jsonMapToList(Map<String, Object> map, String key, Class<T> clazz) throws Exception {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        return mapper.convertValue(value, mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
    }

    /**
     * 取 map 中 key 对应的对象并转为实体; 没有该 key 时返回 null, T 为 String 时返回其文本
     */
    @SuppressWarnings("unchecked")
    public static <T> T jsonMapToObject(Map<String, Object> map, String key, Class<T> clazz) throws Exception {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        // String is handled apart so that any value, such as the number 5, comes back as its text
        // "5".
        if (clazz == String.class) {
            return (T) value.toString();
        }
        return mapper.convertValue(value, clazz);
    }
}
