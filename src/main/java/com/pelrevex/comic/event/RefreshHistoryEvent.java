/*
 * Holds no data; its type alone tells receivers what happened.
 */
package com.pelrevex.comic.event;

public class RefreshHistoryEvent {

}
