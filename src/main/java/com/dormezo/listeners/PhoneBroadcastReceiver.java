/*
 * Turns system outgoing-call and phone-state broadcasts into caller-ID callbacks. A static
 * last-state field makes repeated broadcasts for the same state fire only once. An outgoing call
 * reports the dialed number, ringing reports the incoming number, and off-hook reports the state
 * it came from. The return to idle ends the call and, when background sync is enabled, starts the
 * sync service.
 */
package com.dormezo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dormezo.caller_id.CallerIdManager;
import com.dormezo.sync.sync_engine.SyncService;
import com.dormezo.sync.sync_engine.SyncPolicy;

/**
 * Detects the phone call state (ringing, off-hook, ...)
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Static because the system creates a new receiver instance for each broadcast; the value
     * lasts only as long as the process.
     */
    private static CallState lastCallState = CallState.IDLE;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        handlePhoneEvent(context, intent);
    }

    private void handlePhoneEvent(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action))
        {
            if (lastCallState != CallState.OUTGOING_CALL)
            {
                lastCallState = CallState.OUTGOING_CALL;
                String dialedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                CallerIdManager.getInstance().onOutgoingCall(dialedNumber);
            }
        }
        else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action))
        {
            String stateString = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (stateString != null)
            {
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateString))
                {
                    String incomingPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // Repeated RINGING broadcasts for the same call are ignored by this check, so
                    // onIncomingCall fires once per ring phase.
                    if (lastCallState != CallState.RINGING)
                    {
                        lastCallState = CallState.RINGING;
                        CallerIdManager.getInstance().onIncomingCall(incomingPhoneNumber);
                    }
                }
                else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateString))
                {
                    if (lastCallState != CallState.OFF_HOOK)
                    {
                        // For example, dialing out and then connecting goes OUTGOING_CALL then
                        // OFF_HOOK, so onOffHook receives OUTGOING_CALL, while an answered
                        // incoming call passes RINGING instead.
                        CallState previousCallSate = lastCallState;
                        lastCallState = CallState.OFF_HOOK;
                        CallerIdManager.getInstance().onOffHook(previousCallSate);
                    }
                }
                else if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateString))
                {
                    // Only a move into IDLE ends a call, so IDLE broadcasts received while no call
                    // is active trigger neither the callback nor a sync.
                    if (lastCallState != CallState.IDLE)
                    {
                        lastCallState = CallState.IDLE;
                        CallerIdManager.getInstance().onCallEnded();

                        if (SyncPolicy.isBackgroundSyncEnabled(context))
                        {
                            Intent abcIntent = new Intent(context, SyncService.class);
                            // The service reads this flag to tell that the run was started in the
                            // background rather than by the user.
                            abcIntent.putExtra("extra_is_background", true);
                            context.startService(abcIntent);
                        }
                    }
                }
            }
        }
    }

    public enum CallState
    {
        /**
         * Outgoing call
         */
        OUTGOING_CALL,

        /**
         * Incoming call
         */
        RINGING,

        /**
         * Idle call or end a call
         */
        IDLE,

        /**
         * Off hook call
         */
        OFF_HOOK
    }
}
