/*
 * Background worker that the GCM receiver starts with the original push intent wrapped in an
 * extra. It first initializes and starts a sync, then reads the push's "type" extra as a number
 * and maps it to a message type. It builds that type's handler class reflectively from the "data"
 * extra and the application context, runs it, and shows a notification if the handler asks for
 * one. Every error is logged rather than rethrown, and the wake lock is released on every path.
 */
package com.dormezo.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dormezo.gcm.messages.GCMMessageType;
import com.dormezo.gcm.messages.handlers.GCMMessageHandler;
import com.dormezo.modules.SyncCoordinator;
import unnamed.Logger;

public class GCMService extends IntentService
{
    /**
     * Key under which the receiver stores the original push Intent as a Parcelable extra.
     */
    public static final String EXTRA_INTENT = "extra_intent";

    public GCMService()
    {
        super(GCMService.class.getSimpleName());
    }
    
	@Override
	protected void onHandleIntent(Intent intent)
	{
        try
        {
            // Sync starts before the message is parsed, so it runs even when the type turns out to
            // be unknown or invalid.
            SyncCoordinator.getInstance().initialize();
            SyncCoordinator.getInstance().startSync();

            Intent msgIntent = intent.getParcelableExtra(EXTRA_INTENT);
            // A missing or non-numeric "type" throws here and jumps to the outer catch.
            GCMMessageType gcmMessageType = GCMMessageType.fromInt(Integer.valueOf(msgIntent.getExtras().getString("type")));
            // A null type skips handling, and the push is dropped without any log entry.
            if (gcmMessageType != null)
            {
                GCMMessageHandler gcmMessageHandler = null;
                try
                {
                    // Each handler class needs a public (String, Context) constructor; if it lacks
                    // one, getConstructor throws and the error is only logged.
                    gcmMessageHandler = gcmMessageType.getHandlerClass().getConstructor(String.class, Context.class).newInstance(msgIntent.getExtras().getString("data"), GCMService.this.getApplicationContext());
                    gcmMessageHandler.execute();

                    if (gcmMessageHandler.shouldShowNotification())
                        gcmMessageHandler.showNotification();
                }
                catch (Exception e)
                {
                    Logger.logError(e);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logError(e);
        }
        finally
        {
            // Releases the wake lock that startWakefulService took in the receiver, whether
            // handling succeeded or failed.
            GCMBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
