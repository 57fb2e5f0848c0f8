/*
 * Dialog base for the reader. The constructor drops the title feature, and onStart calls the
 * overridable applyWindowLayout, so every show sets the window's size and gravity again.
 * Subclasses set their content in onCreate and change placement only by overriding
 * applyWindowLayout.
 */
package com.pelrevex.comic.ui.preview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the reader's dialogs: no title bar, and a window laid out by applyWindowLayout each time
 * the dialog starts, after the subclass's onCreate has set its content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature must come before any content is set, so it runs in the constructor,
        // ahead of the subclass's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The layout is applied here rather than in onCreate, because a floating window resets its
     * size to wrap content when setContentView installs the decor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    /**
     * Full width, as tall as the content and anchored at the bottom of the screen, where the
     * reader's bottom bar was.
     * Subclasses override it for another size or position.
     */
    protected void applyWindowLayout() {
        Window window = getWindow();
        // The existing attributes are edited and set back, so the fields not touched here keep
        // their values.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }
}
