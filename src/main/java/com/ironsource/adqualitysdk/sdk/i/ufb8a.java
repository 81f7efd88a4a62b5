/*
 * A relative layout that reports every touch passing through its intercept step to the touch
 * monitor. It then returns the default intercept decision unchanged.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.TouchMonitor;

public final class ufb8a extends RelativeLayout {
    public final TouchMonitor a;

    public ufb8a(TouchMonitor in, Context context) {
        super(context);
        this.a = in;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        TouchMonitor.onInterceptedTouch(a, motionEvent);
        return super.onInterceptTouchEvent(motionEvent);
    }
}
