/*
 * Uses reflection to remove an activity's decor view from TransitionManager's internal per-thread
 * map of running transitions, so that map no longer holds the activity's view tree. Only the
 * calling thread's map is changed, and any failure, such as a missing field, is logged and
 * ignored.
 */
package com.dormezo.utils;

import android.app.Activity;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class TransitionLeak {

    public static void removeActivityFromTransitionManager(Activity activity) {
        try {
            Field runningTransitionsField = TransitionManager.class.getDeclaredField("sRunningTransitions");
            runningTransitionsField.setAccessible(true);
            // The argument passed to get is ignored because the field is static.
            ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions = (ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>) runningTransitionsField.get(TransitionManager.class);

            if (runningTransitions == null) {
                return;
            }

            if (runningTransitions.get() == null || runningTransitions.get().get() == null) {
                return;
            }

            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get().get();
            View decorView = activity.getWindow().getDecorView();
            transitions.remove(decorView);
        } catch (Throwable e) {
            Debug.Log.INSTANCE.v("Error", "Error", e);
        }
    }
}
