/*
 * Tests PluginOption's readers over a JSON argument string. A default is used only for an absent
 * key, and nested arrays and objects become Java lists and maps. getBundle keeps only some value
 * types, and text that does not parse leaves an empty option instead of throwing.
 */
package com.telveto.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginOptionTest {

    @Test
    public void defaultsApplyOnlyWhenTheKeyIsAbsent() throws Exception {
        PluginOption option = new PluginOption("{\"flag\":\"yes\",\"n\":2,\"s\":\"x\"}");
        // The key is absent, so the default true is returned.
        assertTrue(option.getBoolean("missing", true));
        // The key is present, so its value 2 wins over the default 7.
        assertEquals(Integer.valueOf(2), option.getInteger("n", 7));
        assertEquals("dflt", option.getString("missing", "dflt"));
        List<String> given = Collections.singletonList("a");
        assertEquals(given, option.getArrayString("missing", given));
        // A present key of the wrong type still throws.
        assertThrows(JSONException.class, () -> option.getBoolean("flag", true));
        // Without a default, a missing key throws instead of returning null.
        assertThrows(JSONException.class, () -> option.getInteger("missing"));
    }

    @Test
    public void nestedListsAndMapsBecomeJavaCollections() throws Exception {
        PluginOption option = new PluginOption("{\"o\":{\"l\":[1,[2],{\"k\":\"v\"}]},\"a\":[\"x\",null,3]}");
        Map<String, Object> o = option.getObject("o");
        // Nested values are converted all the way down: the number 1 stays an Integer, [2] becomes
        // a List and {"k":"v"} becomes a Map, so equals against plain Java collections holds.
        assertEquals(Arrays.asList(1, Arrays.asList(2), Collections.singletonMap("k", "v")), o.get("l"));
        // Every element is turned into text, so JSON null becomes the string "null" and 3 becomes
        // "3".
        assertEquals(Arrays.asList("x", "null", "3"), option.getArrayString("a"));
        // getObjectString maps each key to its value written back as compact JSON text.
        assertEquals("{\"l\":[1,[2],{\"k\":\"v\"}]}", option.getObjectString().get("o"));
    }

    @Test
    public void getBundleCopiesOnlyStringsIntsAndDoubles() throws Exception {
        // Of six values only s, i and d are kept: true is a boolean, 12345678901 is too large for
        // an int, and {} is an object, so all three are dropped and the size is 3.
        Bundle bundle = new PluginOption("{\"p\":{\"s\":\"x\",\"i\":1,\"d\":1.5,\"b\":true,\"l\":12345678901,\"o\":{}}}").getBundle("p");
        assertEquals("x", bundle.getString("s"));
        assertEquals(1, bundle.get("i"));
        assertEquals(1.5, bundle.get("d"));
        assertEquals(3, bundle.size());
    }

    @Test
    public void unparsableTextLeavesNoKeys() {
        // Parsing fails quietly, so the option is built as an empty object.
        PluginOption option = new PluginOption("not json");
        assertFalse(option.has("a"));
        assertEquals("{}", option.toString());
        // Reading any key of the empty option throws like any other missing key.
        assertThrows(JSONException.class, () -> option.getString("a"));
    }
}
