/*
 * Reports whether the device has an active network that is currently connected, using the
 * ConnectivityManager from the SDK context; having no active network counts as offline.
 */
package com.dormezo.birthdays.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormezo.birthdays.BirthdaysSDK;

public class NetworkHelper {
    public static boolean isInternetOn() {
        boolean isOn = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) BirthdaysSDK.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isOn = true;
        }

        return isOn;
    }
}
