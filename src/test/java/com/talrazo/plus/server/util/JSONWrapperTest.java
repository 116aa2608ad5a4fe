/*
 * Checks the JSON wrapper types: values put into an object, including a nested array holding an
 * object parsed from text, survive a trip through toString and reparsing. Getters answer null or 0
 * instead of throwing for absent keys, out-of-range indexes or values of another type. Text or
 * objects that are not the expected JSON kind are refused with IllegalArgumentException.
 */
package com.talrazo.plus.server.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JSONWrapperTest {

    @Test
    void roundTripKeepsNestedValues() {
        JSONObjectWrapper obj = new JSONObjectWrapper();
        obj.put("name", "host1");
        obj.put("poll", 5);
        JSONArrayWrapper arr = new JSONArrayWrapper();
        arr.add("a");
        arr.add(new JSONObjectWrapper("{\"k\":true}"));
        obj.put("items", arr);

        JSONObjectWrapper back = new JSONObjectWrapper(obj.toString());
        assertEquals("host1", back.getString("name"));
        assertEquals(5, back.getInt("poll"));
        JSONArrayWrapper items = JSONArrayWrapper.fromObject(back.getJSONArray("items").toString());
        assertEquals("a", items.getString(0));
        assertTrue(items.getJSONObject(1).getBoolean("k"));
    }

    @Test
    void gettersFallBackOnMissingKeysAndOtherTypes() {
        // 3000000000 exceeds the int range, "5" is a string and 2 is an integer, so each getter
        // below hits its fallback rather than converting.
        JSONObjectWrapper obj = new JSONObjectWrapper("{\"n\":3000000000,\"s\":\"5\",\"d\":2}");
        assertNull(obj.getString("missing"));
        assertEquals(0, obj.getInt("n"));
        assertEquals(0, obj.getInt("s"));
        assertEquals(0, obj.getDouble("d"));
        assertNull(obj.getJSONObject("s"));
        assertNull(obj.getJSONArray("n"));
        JSONArrayWrapper arr = JSONArrayWrapper.fromObject("[1]");
        assertNull(arr.getString(0));
        // Index 5 is past the one-element array, which also gives 0.
        assertEquals(0, arr.getInt(5));
        assertNull(arr.getJSONObject(0));
    }

    @Test
    void textThatIsNoObjectOrArrayIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new JSONObjectWrapper("[1]"));
        assertThrows(IllegalArgumentException.class, () -> new JSONObjectWrapper("{bad"));
        assertThrows(IllegalArgumentException.class, () -> JSONArrayWrapper.fromObject("{}"));
        assertThrows(IllegalArgumentException.class, () -> JSONObjectWrapper.fromObject(new int[]{1}));
    }
}
