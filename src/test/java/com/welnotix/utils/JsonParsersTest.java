package com.welnotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The kitchen lists (J1 home, J15 new home) add a parsed list only when the parser did not answer null. */
public class JsonParsersTest {

    @Test
    public void kitchenListReplyWithoutListIsAFailure() {
        // A server error reply is valid JSON with no list field, so both parsers must answer null.
        String noList = "{\"state\":\"0\",\"message\":\"error\"}";
        assertNull(JsonTools.jsonToKitchenPoList(noList));
        assertNull(JsonToObject.jsonToKitchenPoList(noList));
        // Text that is not JSON must also give null rather than throw.
        assertNull(JsonToObject.jsonToKitchenPoList("not json"));
        assertEquals("k1", JsonToObject.jsonToKitchenPoList(
                "{\"list\":[{\"id\":\"k1\",\"widthHeightRatio\":1.5}]}").getList().get(0).getId());
    }
}
