/*
 * Reads Android system properties by running the getprop binary as a child process and collecting
 * its output as a list of lines. Single-key lookups return the first line, integer lookups parse
 * that line, and the EMUI API level and the SIM country are cached in static fields after their
 * first load.
 */
package com.ixvevex.nativelibs.callrecording.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

@SuppressWarnings("WeakerAccess")
public class PropManager {
    static final boolean DEBUG = true;
    private final static String TAG = "PropManager";
    private static String gsm_sim_operator_iso_country;
    /**
     * -1 means not loaded yet; a missing or non-numeric property becomes 0, so that 0 is cached
     * and the property is never read again.
     */
    private static int emuiVersion = -1;

    public static void Log(String tag, String str) {
    }

    @NonNull
    public static ArrayList<String> get() {
        // With no key, getprop prints every property, one per line of the returned list.
        return getRuntimeExecResult("/system/bin/getprop");
    }

    @Nullable
    public static String get(@NonNull String key) {
        final String sh = String.format(Locale.US, "/system/bin/getprop %s", key);
        ArrayList<String> result = getRuntimeExecResult(sh);
        // The list is empty only when starting or reading the process throws; otherwise the first
        // line is the value.
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public static int getEMUIVersion() {
        if (emuiVersion == -1) {
            emuiVersion = getInt("ro.build.hw_emui_api_level");
            Log(TAG, "emuiVersion was not cached. Loaded and set to " + emuiVersion);
        }
        Log(TAG, "emuiVersion was cached as " + emuiVersion);
        return emuiVersion;
    }

    public static String getGsmSimOperatorIsoCountry() {
        // A null or empty cached value triggers a new lookup, so an empty result is fetched again
        // on every call.
        if (TextUtils.isEmpty(gsm_sim_operator_iso_country)) {
            gsm_sim_operator_iso_country = PropManager.get("gsm.sim.operator.iso-country");
            Log(TAG, "country was not cached. Loaded and set to " + gsm_sim_operator_iso_country);
        }
        Log(TAG, "country was cached as " + gsm_sim_operator_iso_country);
        return gsm_sim_operator_iso_country;
    }

    public static int getInt(String key) {
        String value = get(key);
        return toInt(value);
    }

    @NonNull
    private static ArrayList<String> getRuntimeExecResult(@NonNull String shellCommand) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Process shellProcess = Runtime.getRuntime().exec(shellCommand);
            try (InputStream inputstream_shellCommand = shellProcess.getInputStream();
                 InputStream inputstream_errorFromShell = shellProcess.getErrorStream()
            ) {
                // Splitting on newlines makes each output line one element; all of stdout is added
                // before any stderr lines.
                Scanner sc_inputstream_shellCommand = new Scanner(inputstream_shellCommand).useDelimiter("\\n");
                while (sc_inputstream_shellCommand.hasNext()) result.add(sc_inputstream_shellCommand.next());

                Scanner sc_inputstream_errorFromShell = new Scanner(inputstream_errorFromShell).useDelimiter("\\n");
                while (sc_inputstream_errorFromShell.hasNext()) result.add(sc_inputstream_errorFromShell.next());

            }
        } catch (Exception e) {

            Log(TAG, "Error at getRuntimeExecResult");
            e.printStackTrace();
        }
        return result;
    }

    private static int toInt(String value) {
        // A sign or any other non-digit gives 0, so "-1" returns 0 while "25" returns 25; a digit
        // string beyond int range makes parseInt throw.
        if (value != null && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }
}
