/*
 * Checks MainActivity's tab shell. It starts with three tabs, the first one selected and
 * IndexFragment in the container. showSearchTab() then moves the selection to tab 1 and leaves
 * SearchFragment as the only visible fragment.
 */
package com.pelrevex.comic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.fragment.IndexFragment;
import com.pelrevex.comic.ui.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnHomeAndShowSearchTabBringsUpCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.activity_main_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
        assertTrue(shown instanceof IndexFragment);

        activity.showSearchTab();

        assertEquals(1, tabs.getSelectedTabPosition());
        // Every added fragment is checked, so a tab fragment left visible beside SearchFragment
        // fails just as a hidden SearchFragment does.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment instanceof SearchFragment, fragment.isVisible());
        }
    }
}
