/*
 * Connects MineFragment to its layout. It stores the settings image, the tab layout and the pager
 * in the fragment, and routes debounced clicks on the settings image to gotoSetting. unbind clears
 * those fields and removes the listener, and it throws if called a second time.
 */
package com.pelrevex.comic.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrevex.comic.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Kept so that unbind can remove the click listener from the settings view.
     */
    private View view2131230894;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_comic_mine_setting, "field 'settingView' and method 'gotoSetting'");
        target.settingView = Utils.castView(view, R.id.fragment_comic_mine_setting, "field 'settingView'", ImageView.class);
        view2131230894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSetting();
            }
        });
        target.mMainTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comic_mine_tablayout, "field 'mMainTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_comic_mine_viewpage, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // Clearing target first makes a repeated unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingView = null;
        target.mMainTabLayout = null;
        target.mViewPager = null;

        view2131230894.setOnClickListener(null);
        view2131230894 = null;
    }
}
