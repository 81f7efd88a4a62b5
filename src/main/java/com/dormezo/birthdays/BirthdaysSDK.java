/*
 * Holds one process-wide Context, set by init and read by getContext, which returns null until
 * init has run.
 */
package com.dormezo.birthdays;

import android.content.Context;

public class BirthdaysSDK{
    public static final BirthdaysSDK INSTANCE = new BirthdaysSDK();
    private Context mContext;

    private BirthdaysSDK() {
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context;
    }
}
