/*
 * Carries one ReadRecord in a public, reassignable field set by the constructor.
 */
package com.pelrevex.comic.event;

import com.pelrevex.comic.db.bean.ReadRecord;

public class ReadRecordHolder {

    public ReadRecord readRecord;

    public ReadRecordHolder(ReadRecord readRecord) {
        this.readRecord = readRecord;
    }
}
