/*
 * Checks that ResponseSubscriber passes each IndexedValue's value and index to onData in arrival
 * order, and skips a null IndexedValue as well as one that holds a null value.
 */
package com.pelrevex.comic.usecase.subscriber;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.usecase.base.model.IndexedValue;
import com.pelrevex.comic.usecase.bean.ComicItemBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResponseSubscriberTest extends AppTestCase {

    private static ComicItemBean comic(String title) {
        ComicItemBean comic = new ComicItemBean();
        comic.title = title;
        return comic;
    }

    @Test
    public void emptyValuesAreDroppedOthersReachOnDataInOrder() {
        final List<String> seen = new ArrayList<>();
        ResponseSubscriber<ComicItemBean> subscriber = new ResponseSubscriber<ComicItemBean>() {
            @Override
            protected void onData(ComicItemBean data, int index) {
                seen.add(index + " " + data.title);
            }

            @Override
            public void showError(int type, String msg) {
            }

            @Override
            public void onCompleted() {
            }
        };
        // Neither a null IndexedValue nor a null value inside one reaches onData or throws.
        subscriber.onNext(null);
        subscriber.onNext(IndexedValue.<ComicItemBean>of(1, null));
        // Index 1 reaches onData here even though an IndexedValue with index 1 was just dropped,
        // so a dropped value does not block its index.
        subscriber.onNext(IndexedValue.of(1, comic("存着的")));
        subscriber.onNext(IndexedValue.of(2, comic("新的")));
        assertEquals(Arrays.asList("1 存着的", "2 新的"), seen);
    }
}
