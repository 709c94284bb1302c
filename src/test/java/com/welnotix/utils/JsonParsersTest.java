package com.welnotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The kitchen lists (J1 home, J15 new home) add a parsed list only when the parser did not answer null. */
public class JsonParsersTest {

    @Test
    public void kitchenListReplyWithoutListIsAFailure() {
        String noList = "{\"state\":\"0\",\"message\":\"error\"}";
        assertNull(JsonTools.jsonToKitchenPoList(noList));
        assertNull(JsonToObject.jsonToKitchenPoList(noList));
        assertNull(JsonToObject.jsonToKitchenPoList("not json"));
        assertEquals("k1", JsonToObject.jsonToKitchenPoList(
                "{\"list\":[{\"id\":\"k1\",\"widthHeightRatio\":1.5}]}").getList().get(0).getId());
    }

    @Test
    public void mapToJsonStrWritesQuotedJsonTheParsersReadBack() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", "张三");
        map.put("remark", "他说\"好\", 明天见");
        String json = JsonTools.mapToJsonStr(map);
        assertEquals("{\"name\":\"张三\",\"remark\":\"他说\\\"好\\\", 明天见\"}", json);
        assertEquals(map, JsonTools.jsonStr2Map(json));
    }
}
