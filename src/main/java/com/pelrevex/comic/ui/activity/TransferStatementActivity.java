/*
 * Displays a static statement page: onCreate sets the layout, and initTitleBar sets the title
 * after the base setup. No views are bound, and initViews and initData do nothing, so the screen
 * shows only its layout and title. start opens it with an explicit intent that carries no extras.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;

/**
 * 转码声明Activity
 */
public class TransferStatementActivity extends TitleBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_statement);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        setTitle("转码声明");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, TransferStatementActivity.class);
        context.startActivity(intent);
    }

}
