/*
 * Checks the preload list ReadPicAdapter hands to Glide's preloader, which holds at most the one
 * picture at the requested position.
 */
package com.pelrevex.comic.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.bean.PicBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadPicAdapterTest extends AppTestCase {

    @Test
    public void preloadsThePictureAtThePositionOnly() {
        ReadPicAdapter adapter = new ReadPicAdapter(RuntimeEnvironment.getApplication(), 0, new ViewPreloadSizeProvider<PicBean>());
        // Before setPics there is nothing to preload. With five pictures the last index is 4, so
        // position 5 also yields an empty list rather than an error.
        assertTrue(adapter.getPreloadItems(0).isEmpty());
        List<PicBean> pics = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pics.add(new PicBean());
        }
        adapter.setPics(pics);
        assertEquals(Collections.singletonList(pics.get(2)), adapter.getPreloadItems(2));
        assertTrue(adapter.getPreloadItems(5).isEmpty());
    }
}
