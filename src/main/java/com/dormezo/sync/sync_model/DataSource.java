/*
 * Lists the origins a sync field can come from, each with a fixed integer number that can be
 * mapped back to the constant.
 */
package com.dormezo.sync.sync_model;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public enum DataSource implements Serializable {
    ADDRESS_BOOK(0),
    FACEBOOK(1),
    LINKEDIN(2),
    TIKTOK(3),
    MECARD(4),
    GOOGLE_PLUS(5),
    VK(6),
    TWITTER(7),
    INSTAGRAM(8),
    TELEGRAM(9),
    SM_PREMIUM(10);

    /**
     * Set explicitly rather than taken from ordinal(), so lookups by number do not depend on
     * declaration order.
     */
    private final int mSourceNum;

    DataSource(final int sourceNum) {
        mSourceNum = sourceNum;
    }

    @Nullable
    public static DataSource getBySourceNum(final int sourceNum) {
        // Linear scan over all constants; an unknown number such as 11 or -1 returns null.
        for (final DataSource source : values()) {
            if (source.mSourceNum == sourceNum) {
                return source;
            }
        }

        return null;
    }

    public int getSourceNum() {
        return mSourceNum;
    }
}
