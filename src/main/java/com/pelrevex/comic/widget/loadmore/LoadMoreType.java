/*
 * Chooses whether the next page loads when the footer scrolls into view or when its footer text is
 * tapped.
 */
package com.pelrevex.comic.widget.loadmore;

public enum LoadMoreType {

    AUTO_LOAD,

    MANUAL_LOAD;

}
