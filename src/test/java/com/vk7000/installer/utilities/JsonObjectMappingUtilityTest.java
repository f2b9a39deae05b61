/*
 * Checks that the shared JSON mapper reads a JSON array into a list of Item objects and writes the
 * same list back as the same text.
 */
package com.vk7000.installer.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsonObjectMappingUtilityTest {

    public static class Item {
        public String name;
        public String note;
    }

    @Test
    void listsRoundTripAndNullsAreLeftOut() throws Exception {
        JsonObjectMappingUtility json = JsonObjectMappingUtility.getInstance();
        List<Item> items = json.toObjectList("[{\"name\":\"a\",\"note\":\"n\"},{\"name\":\"b\"}]", Item.class);
        assertEquals("b", items.get(1).name);
        // An exact match holds only if the second item's note, which stays null after reading, is
        // left out of the written text.
        assertEquals("[{\"name\":\"a\",\"note\":\"n\"},{\"name\":\"b\"}]", json.toString(items, false));
    }
}
