/*
 * Donation screen built on TitleBarActivity's hooks: onCreate sets the layout, initTitleBar names
 * the screen, initViews wires the two rows to the shared click handling, and onViewClick hands
 * each row to the RewardHelper singleton. The activity keeps no data, so initData has nothing to
 * do.
 */
package com.pelrevex.comic.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.RewardHelper;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;

/**
 * 捐赠: one row pays through 支付宝, the other saves the 微信 reward code for scanning.
 */
public class DonateActivity extends TitleBarActivity {
    private RelativeLayout alipayLayout;
    private RelativeLayout weixinLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle("捐赠");
    }

    @Override
    protected void initViews() {
        alipayLayout = (RelativeLayout) findViewById(R.id.activity_donate_alipay);
        weixinLayout = (RelativeLayout) findViewById(R.id.activity_donate_weixin);
        // Passing this works only because the base class is a click listener; the row ids tested
        // in onViewClick must match the ids looked up here.
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(int viewId) {
        // The base handling runs first for every id; an id other than the two rows falls through
        // both branches.
        super.onViewClick(viewId);

        if (viewId == R.id.activity_donate_alipay) {
            RewardHelper.getInstance().showRewardDialog(this);
        } else if (viewId == R.id.activity_donate_weixin) {
            RewardHelper.getInstance().saveRewardImage(this);
        }
    }
}
