/*
 * Checks that DiskCacheManager and ForeverCacheManager keep separate stores: a value put in one
 * store under a key is read back only from that store, and a key written to neither store reads as
 * null.
 */
package com.pelrevex.comic.usecase.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrevex.comic.AppTestCase;

import org.junit.Test;

public class DiskCacheManagerTest extends AppTestCase {

    @Test
    public void eachStoreReadsBackOnlyItsOwnValues() {
        // The stores outlive a test, so the keys are new on every run.
        String key = "key" + System.nanoTime();
        String onlyDisk = key + "-disk";
        assertNull(DiskCacheManager.get(key));
        assertNull(ForeverCacheManager.get(key));

        assertTrue(DiskCacheManager.put(key, "临时"));
        assertTrue(ForeverCacheManager.put(key, "永久"));
        assertTrue(DiskCacheManager.put(onlyDisk, "只在这里"));

        assertEquals("临时", DiskCacheManager.get(key));
        assertEquals("永久", ForeverCacheManager.get(key));
        assertEquals("只在这里", DiskCacheManager.get(onlyDisk));
        // A key put only in the disk store stays null in the forever store, so the two stores do
        // not share entries.
        assertNull(ForeverCacheManager.get(onlyDisk));
    }
}
