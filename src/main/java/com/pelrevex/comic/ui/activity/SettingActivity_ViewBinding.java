/*
 * Binds SettingActivity's four view fields from source by id and clears them on unbind. A missing
 * or mistyped view throws during construction. unbind throws if it is called twice, because target
 * is set to null on the first call.
 */
package com.pelrevex.comic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevex.comic.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.donateItem = Utils.findRequiredViewAsType(source, R.id.activity_setting_donate, "field 'donateItem'", RelativeLayout.class);
        target.checkUpdateItem = Utils.findRequiredViewAsType(source, R.id.activity_setting_checkupdate, "field 'checkUpdateItem'", RelativeLayout.class);
        target.aboutItem = Utils.findRequiredViewAsType(source, R.id.activity_setting_about, "field 'aboutItem'", RelativeLayout.class);
        target.versionText = Utils.findRequiredViewAsType(source, R.id.activity_setting_version, "field 'versionText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views.
        target.donateItem = null;
        target.checkUpdateItem = null;
        target.aboutItem = null;
        target.versionText = null;
    }
}
