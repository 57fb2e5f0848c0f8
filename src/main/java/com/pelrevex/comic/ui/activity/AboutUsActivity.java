package com.pelrevex.comic.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;
import com.pelrevex.comic.util.MarketUtils;

public class AboutUsActivity extends TitleBarActivity {
    private TextView versionText;
    private RelativeLayout transferStatementLayout;
    private RelativeLayout privateLicenceLayout;
    private RelativeLayout freeDeclarationLayout;
    private RelativeLayout rateLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initViews() {
        versionText = (TextView) findViewById(R.id.activity_about_us_version);
        rateLayout = (RelativeLayout) findViewById(R.id.activity_about_us_rate);
        freeDeclarationLayout = (RelativeLayout) findViewById(R.id.activity_about_free_declaration);
        privateLicenceLayout = (RelativeLayout) findViewById(R.id.activity_about_private_licence);
        transferStatementLayout = (RelativeLayout) findViewById(R.id.activity_about_transfer_statement);
        // The version shown is a fixed string and is not read from the package info.
        versionText.setText("v1.0.0");

        // Passing this makes the activity the listener for all four rows, and the ids checked in
        // onViewClick are these four; the version label is not registered.
        rateLayout.setOnClickListener(this);
        freeDeclarationLayout.setOnClickListener(this);
        privateLicenceLayout.setOnClickListener(this);
        transferStatementLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle("关于我们");
    }

    @Override
    protected void onViewClick(int viewId) {
        // The base handling runs first, before the id-specific branches below.
        super.onViewClick(viewId);

        if (viewId == R.id.activity_about_us_rate) {
            // openMarket is given this app's own package name; a false result shows the
            // detect_none_market_installed message as a toast rather than doing nothing.
            boolean success = MarketUtils.openMarket(this, this.getPackageName());
            if (!success) {
                showToast(getResources().getString(R.string.detect_none_market_installed));
            }
        } else if (viewId == R.id.activity_about_free_declaration) {
            //免责声明
            H5Activity.start(this, "免责声明", "https://docs.example/declaration/comicDeclaration.md");
        } else if (viewId == R.id.activity_about_transfer_statement) {
            //版权申诉
            TransferStatementActivity.start(this);
        } else if (viewId == R.id.activity_about_private_licence) {
            //隐私政策
            H5Activity.start(this, "隐私政策", "https://docs.example/declaration/private_licence.md");
        }
    }
}
