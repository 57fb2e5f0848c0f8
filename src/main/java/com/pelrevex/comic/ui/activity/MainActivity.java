/*
 * Main screen with three tabs over one fragment container. initViews builds the fragments and the
 * tabs in matching order, and every tab selection goes to showTab, which adds the chosen fragment
 * on first use and hides the others in one transaction. showSearchTab lets other code switch to
 * the second tab through the same listener path, so the fragment change still happens in one
 * place.
 */
package com.pelrevex.comic.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.base.BaseActivity;
import com.pelrevex.comic.ui.fragment.IndexFragment;
import com.pelrevex.comic.ui.fragment.MineFragment;
import com.pelrevex.comic.ui.fragment.SearchFragment;

/**
 * 主页: three tabs in a bottom bar, home, category (分类 或 高级搜索) and mine. Each tab's fragment
 * is added the first time it is shown and is then only hidden and shown again.
 */
public class MainActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * The order must match the tabs added in initViews, since tab i shows fragment i.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        // BaseActivity drops saved fragment state, so these instances are the only ones there are.
        fragments = new Fragment[]{IndexFragment.newInstance(), SearchFragment.newInstance(),
                MineFragment.newInstance()};

        tabLayout = (TabLayout) findViewById(R.id.activity_main_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_category));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_mine));
        // Only new selections matter; reselecting a tab does nothing, and the tab being left is
        // hidden by the showTab call for the new one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is already selected, so the listener has not seen it.
        showTab(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * Walks every fragment so exactly one is visible afterwards: the chosen one is shown or added,
     * and the others are hidden only if they were added, since an unadded fragment has no view to
     * hide. For example, going from tab 0 to tab 2 for the first time hides fragment 0, adds
     * fragment 2 and leaves fragment 1 untouched.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.activity_main_container, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Run at once, so isAdded is already true when the next tab change looks at it.
        transaction.commitNow();
    }

    /**
     * 切换到分类 (IndexFragment's category entry).
     */
    public void showSearchTab() {
        // getTabAt gives null for an index with no tab; selecting the tab fires onTabSelected,
        // which calls showTab(1), while selecting the tab already chosen only reaches
        // onTabReselected and changes nothing.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.select();
        }
    }
}
