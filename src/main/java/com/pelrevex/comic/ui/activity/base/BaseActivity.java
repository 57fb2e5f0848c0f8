/*
 * Base screen for the app. A saved fragment state is dropped on creation. Once setContentView
 * fills the content frame, the views are bound with ButterKnife, the status bar is set up, and
 * subclass hooks run in a fixed order: handleIntent, initViews, initData, initTitleBar. Clicks are
 * funnelled to onViewClick by view id. Rx subscriptions started through subscribeUseCase are
 * gathered in one composite and cancelled in onDestroy, and a loading dialog is created lazily and
 * reused.
 */
package com.pelrevex.comic.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.pelrevex.comic.R;
import com.pelrevex.comic.usecase.base.NetworkUseCase;
import com.pelrevex.comic.usecase.base.model.JsonModel;
import com.pelrevex.comic.util.ToastUtils;
import com.pelrevex.comic.widget.LoadingDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Collects every subscription from subscribeUseCase so that onDestroy can cancel them all at
     * once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    protected Context context;

    private View contentView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(stripFragmentState(savedInstanceState));
    }

    // 丢弃已保存的 Fragment 状态，避免重建时恢复 Fragment
    private static Bundle stripFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        return savedInstanceState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives subclasses a resume hook without overriding onResume.
        onResumed();
    }

    public void onResumed() {

    }

    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        if (isStatusBarEnabled()) {
            // Full screen wins over tinting: the status bar is hidden and isStatusBarTinted is not
            // consulted.
            if (isFullScreen()) {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            } else if (isStatusBarTinted()) {
                int color = getResources().getColor(R.color.colorPrimary);
                ImmersionBar.with(this).fitsSystemWindows(true).statusBarColorInt(color)
                        .statusBarDarkFont(false).init();
            } else {
                ImmersionBar.with(this).init();
            }
        }
        context = this;
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        if (contentFrameLayout != null) {
            // Kept for subclasses such as TitleBarActivity, which takes this view out of its
            // parent and wraps it.
            contentView = contentFrameLayout.getChildAt(0);
        }

        handleIntent(getIntent());

        initViews();
        initData();
        // The title bar comes last, after the subclass has built its views and loaded data.
        initTitleBar();
    }

    protected void initTitleBar() {

    }

    protected Activity getActivity() {
        return this;
    }

    protected View getContentView() {
        return contentView;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isStatusBarTinted() {
        return false;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views must have this activity registered as their click listener for their clicks to
        // reach onViewClick.
        onViewClick(v.getId());
    }

    @CallSuper
    protected void onViewClick(int id) {

    }

    protected abstract void initViews();

    protected abstract void initData();

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * A null use case is ignored and the subscriber is never run; otherwise the returned
     * subscription is tracked until onDestroy.
     */
    public <T extends JsonModel> void subscribeUseCase(NetworkUseCase<T> useCase, Subscriber<T> subscriber) {
        if (useCase != null) {
            Subscription subscription = useCase.execute(subscriber);
            subscriptions.add(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public int getColorRes(int id) {
        return getResources().getColor(id);
    }

    public Drawable getDrawableRes(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * There is one dialog per activity, created on the first call and reused afterwards; each call
     * shows it through showDialog and returns what that returns.
     */
    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog.showDialog();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no loading dialog was ever requested.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

}
