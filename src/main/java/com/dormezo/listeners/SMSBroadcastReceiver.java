/*
 * Turns an incoming SMS broadcast into an SmsReceivedEvent carrying the sender's number and
 * message text, reporting any failure instead of letting it escape the receiver.
 */
package com.dormezo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormezo.caller_id.sms.SMSHelper;
import com.dormezo.general.events.SmsReceivedEvent;
import unnamed.ErrorReporter;

import java.util.Map;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Map<String, String> sms = SMSHelper.extractSMS(context, intent);
            if (sms == null) {
                return;
            }

            // Only the first entry the map yields is dispatched; an empty map makes next() throw,
            // and the catch below reports that.
            Map.Entry<String, String> smsData = sms.entrySet().iterator().next();

            String senderPhone = smsData.getKey();
            String senderMessage = smsData.getValue();

            new SmsReceivedEvent(senderPhone, senderMessage).dispatch();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
