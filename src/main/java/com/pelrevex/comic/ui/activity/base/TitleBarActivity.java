/*
 * Puts a toolbar above the subclass layout. In initTitleBar, which BaseActivity calls last, the
 * content view is taken out of its parent, stacked under the inflated title bar in a vertical
 * LinearLayout, and put back. The toolbar becomes the support action bar with an empty title and a
 * back icon, and the status bar is tinted.
 */
package com.pelrevex.comic.ui.activity.base;

import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrevex.comic.R;

public abstract class TitleBarActivity extends BaseActivity {

    protected Toolbar toolbar;
    private View toolbarShadow;

    @Override
    @CallSuper
    protected void initTitleBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleBarLayout = inflater.inflate(R.layout.titlebar, null, false);
        toolbar = (Toolbar) titleBarLayout.findViewById(R.id.toolbar);
        toolbarShadow = titleBarLayout.findViewById(R.id.toolbar_shadow);
        LinearLayout linearLayout;
        View view = getContentView();
        // Needs getContentView to be non-null, that is, setContentView must have inflated a layout
        // into the content frame.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        linearLayout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(titleBarLayout);
        linearLayout.addView(view);
        // The wrapper takes the place of the layout in the same parent.
        parent.addView(linearLayout);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
            toolbar.setNavigationIcon(getDrawableRes(R.drawable.comic_titlebar_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        // Calls BaseActivity's onBackPressed directly, so the back icon does not
                        // run an override of onBackPressed in this class or a subclass.
                        TitleBarActivity.super.onBackPressed();
                    }
                }
            });
        }
        // The shadow starts hidden; callers show it with setShadowHidden(false).
        setShadowHidden(true);
    }

    @Override
    protected boolean isStatusBarTinted() {
        return true;
    }

    public void setTitle(String title) {
        // Before initTitleBar has run, the toolbar is null and the title is not set.
        if(toolbar != null){
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    public void setShadowHidden(boolean hidden){
        // Below Lollipop the shadow keeps the visibility from its layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(toolbarShadow != null){
                int visibility = hidden ? View.GONE : View.VISIBLE;
                toolbarShadow.setVisibility(visibility);
            }
        }
    }
}
