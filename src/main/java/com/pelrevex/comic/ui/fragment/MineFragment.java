/*
 * Shows three tabbed pages in a ViewPager linked to a SlidingTabLayout, plus a settings button.
 * initView builds the titles and the page fragments as parallel lists. The inner adapter reads
 * both lists by position, so their orders must match. initData does nothing.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.SettingActivity;
import com.pelrevex.comic.ui.fragment.base.BaseFragment;
import com.pelrevex.comic.ui.fragment.mine.MineBaseFragment;
import com.pelrevex.comic.ui.fragment.mine.MineCollectItemFragment;
import com.pelrevex.comic.ui.fragment.mine.MineDownloadItemFragment;
import com.pelrevex.comic.ui.fragment.mine.MineHistoryItemFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineFragment extends BaseFragment {

    @BindView(R.id.fragment_comic_mine_tablayout)
    SlidingTabLayout mMainTabLayout;

    @BindView(R.id.fragment_comic_mine_viewpage)
    ViewPager mViewPager;
    @BindView(R.id.fragment_comic_mine_setting)
    ImageView settingView;

    /**
     * The order must match the order in which initView adds the fragments, because the tab at
     * position i takes the title at i.
     */
    private final static String[] TITLES = {"收藏", "历史", "下载"};

    private List<String> titles;
    private List<MineBaseFragment> fragments;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_mine;
    }

    @Override
    protected void initView(View rootView) {
        // Arrays.asList gives a fixed-size list backed by TITLES; it is only read by position.
        titles = Arrays.asList(TITLES);
        fragments = new ArrayList<>();
        fragments.add(MineCollectItemFragment.newInstance());
        fragments.add(MineHistoryItemFragment.newInstance());
        fragments.add(MineDownloadItemFragment.newInstance());

        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        MinePagerAdapter mainPagerAdapter = new MinePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mainPagerAdapter);
        // The limit equals the page count of 3, which is above the 2 neighbours any page can have,
        // so no page is destroyed once it has been created.
        mViewPager.setOffscreenPageLimit(titles.size());
        // This runs after the pager has its adapter, because the tab layout builds its tabs from
        // that adapter's count and page titles.
        mMainTabLayout.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.fragment_comic_mine_setting)
    public void gotoSetting(){
        SettingActivity.start(getActivity());
    }

    /**
     * A non-static inner class, so it can read the fragment's fragments and titles lists directly.
     */
    public class MinePagerAdapter extends FragmentPagerAdapter {

        MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances each time. FragmentPagerAdapter asks for an item only
            // when the manager does not already hold a fragment for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every item as changed whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
