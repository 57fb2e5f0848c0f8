// Stand-in for the ImmersionBar library (com.gyf.barlibrary), which no registry serves:
// which system bars ImmersionBar hides.
package com.gyf.barlibrary;

/**
 * Unlike the library's BarHide, it has no FLAG_HIDE_NAVIGATION_BAR or FLAG_HIDE_BAR.
 */
public enum BarHide {
    /** Hides the status bar (full screen). */
    FLAG_HIDE_STATUS_BAR,
    /** Hides nothing; the default. */
    FLAG_SHOW_BAR
}
