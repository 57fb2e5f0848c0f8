/*
 * Shows the settings list with donate, update-check and about entries and a version label. The
 * activity registers itself as click listener on each entry. onViewClick maps the clicked id to
 * one of three helpers: two start other activities and one hands the check to UpgradeHelper.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.UpgradeHelper;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;

public class SettingActivity extends TitleBarActivity {

    @BindView(R.id.activity_setting_donate)
    RelativeLayout donateItem;
    @BindView(R.id.activity_setting_checkupdate)
    RelativeLayout checkUpdateItem;
    @BindView(R.id.activity_setting_about)
    RelativeLayout aboutItem;
    @BindView(R.id.activity_setting_version)
    TextView versionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The base title bar is set up first, then its title text is replaced.
        setTitle("设置");
    }

    @Override
    protected void initViews() {
        donateItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        // The version label is a fixed literal, not read from the installed package.
        versionText.setText("v1.0.0");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);

        if (viewId == R.id.activity_setting_donate) {
            openDonate();
        } else if (viewId == R.id.activity_setting_checkupdate) {
            checkUpdate();
        } else if (viewId == R.id.activity_setting_about) {
            openAbout();
        }
    }

    private void openDonate() {
        Intent intent = new Intent(this, DonateActivity.class);
        startActivity(intent);
    }

    private void checkUpdate() {
        // Delegates the check to the UpgradeHelper singleton, with this activity as the context.
        UpgradeHelper.getInstance().checkForUpdate(this);
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

}
