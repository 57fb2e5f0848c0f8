/*
 * Wraps a ProgressDialog showing the loading text for one activity, which it holds only weakly.
 * Showing and dismissing do nothing once the activity has been collected, and a dialog already
 * visible is not shown again. Back cancels it, a touch outside does not.
 */
package com.pelrevex.comic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.pelrevex.comic.R;

import java.lang.ref.WeakReference;

public class LoadingDialog {
    private WeakReference<Activity> activityRef;
    protected ProgressDialog progressDialog;


    public LoadingDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage(activity.getString(R.string.loading_str));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(true);
    }

    public Dialog getDialog() {
        // Returns null once the activity has been garbage collected, which makes showDialog a
        // no-op.
        return this.getActivity() == null?null:progressDialog;
    }

    public Dialog showDialog() {
        Dialog dialog = this.getDialog();
        if(dialog != null) {
            // Exceptions from show are printed rather than thrown, so the caller still receives
            // the dialog.
            try {
                if(!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dialog;
    }

    public void dismissDialog() {
        if(this.getActivity() == null) {
            return;
        }

        // Exceptions from dismiss are swallowed; errors and other throwables are rethrown.
        try {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // ignored
        } catch (Throwable t) {
            throw t;
        }

    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
