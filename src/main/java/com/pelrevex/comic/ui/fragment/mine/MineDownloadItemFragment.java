/*
 * A list page that only supplies its layout; initView and initData are empty, so nothing is bound
 * or loaded.
 */
package com.pelrevex.comic.ui.fragment.mine;

import android.view.View;

import com.pelrevex.comic.R;

public class MineDownloadItemFragment extends MineBaseFragment {
    public static MineDownloadItemFragment newInstance() {
        return new MineDownloadItemFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_mine_child_download;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData() {

    }


}
