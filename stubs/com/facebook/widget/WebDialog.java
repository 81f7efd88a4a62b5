// Stand-in for Facebook SDK 3's WebDialog (the feed dialog; SDK 4 and later no longer hold it): Facebook's dialogs
// need a signed-in session, which the Session stand-in never opens, so showing one reports it cancelled.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private OnCompleteListener onCompleteListener;

    WebDialog(Context context, Session session) {
        super(context);
        this.session = session;
    }

    @Override
    public void show() {
        // Without an open session Facebook answers no dialog: the post is not made.
        if (session == null || !session.isOpened()) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(null, new FacebookOperationCanceledException("no open Facebook session"));
            }
            return;
        }
        super.show();
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Session session;
        private OnCompleteListener listener;

        /** The feed parameters (name, caption, link, picture) would go to Facebook with an open session. */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context, session);
            dialog.onCompleteListener = listener;
            return dialog;
        }
    }
}
