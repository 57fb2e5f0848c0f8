/*
 * Checks that JsonUtils round-trips a ComicItemBean, and that it gives null for null input and for
 * text that is cut off, is not JSON, or is exactly the empty object.
 */
package com.pelrevex.comic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.junit.Test;

public class JsonUtilsTest extends AppTestCase {

    @Test
    public void roundTripAndShortOrBrokenJson() {
        ComicItemBean comic = new ComicItemBean();
        comic.title = "海贼冒险王";
        ComicItemBean back = JsonUtils.fromJson(JsonUtils.toJson(comic), ComicItemBean.class);
        assertEquals("海贼冒险王", back.title);

        assertNull(JsonUtils.toJson(null));
        assertNull(JsonUtils.fromJson(null, ComicItemBean.class));
        // Only the exact text {} gives null; the same empty object written as { } parses to a
        // bean.
        assertNull(JsonUtils.fromJson("{}", ComicItemBean.class));
        assertNull(JsonUtils.fromJson("{\"title\":", ComicItemBean.class));
        assertNull(JsonUtils.fromJson("<html></html>", ComicItemBean.class));
        assertNotNull(JsonUtils.fromJson("{ }", ComicItemBean.class));
    }
}
