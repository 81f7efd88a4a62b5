/*
 * Replaces the current after-call screen with a fresh AfterCallActivity built from BinderData and
 * manages ad waterfalls around the switch. The public restartAfterCallActivity overloads pass work
 * through ThreadUtils.run to one of two launch methods. These destroy the chosen bottom and center
 * ads, finish the current activity, build the intent and call openAfterCall. openAfterCall
 * requests a center load when needed, then uses the bottom waterfall's state to start the new
 * activity at once or after a remotely configured delay. Each placement uses its VoIP variant only
 * for a VoIP call whose VoIP placement has settings.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvetec.me.adssdk.AdsManager
import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.activities.after_call.AfterCallActivity
import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.binder.BinderData
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withNonCancelableContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdInstance
import unnamed.AdPlacement
import unnamed.ThreadUtils
import unnamed.hasSettings

object RestartActivityLauncher {

    fun launchAfterCallWithContact(data: BinderData, activity: Activity, contact: ICEContact, scope: LifecycleCoroutineScope) {
        // Example: a VoIP call whose AFTER_CALL_VOIP_BOTTOM has no settings falls back to
        // AFTER_CALL_BOTTOM, and a non-VoIP call always gets the plain placement; the other
        // methods that pick a placement repeat this rule.
        val adPlacementBottom = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_BOTTOM
        } else {
            AdPlacement.AFTER_CALL_BOTTOM
        }
        val adPlacementCenter = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_CENTER.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_CENTER
        } else {
            AdPlacement.AFTER_CALL_CENTER
        }

        // Ads for the old screen are destroyed before it is finished and before openAfterCall
        // loads new bottom and center waterfalls.
        AdsSdk.destroyAd(adPlacementBottom, null)
        AdsSdk.destroyAd(adPlacementCenter, null)
        activity.finish()
        openAfterCall(
            activity,
            AfterCallActivity.prepareIntent(
                context = activity,
                contact = contact,
                callType = data.callType,
                sbnPerson = data.sbnPerson,
                endCallTimestampMs = data.endCallTimestamp,
                isVoipCall = data.isVoipCall,
                voipPackage = data.voipPackage,
            ),
            data = data,
            scope = scope,
        )
    }

    fun launchAfterCallFromData(data: BinderData, activity: Activity, scope: LifecycleCoroutineScope) {
        //destroy ads
        val adPlacementBottom = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_BOTTOM
        } else {
            AdPlacement.AFTER_CALL_BOTTOM
        }
        val adPlacementCenter = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_CENTER.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_CENTER
        } else {
            AdPlacement.AFTER_CALL_CENTER
        }
        AdsSdk.destroyAd(adPlacementBottom, null)
        AdsSdk.destroyAd(adPlacementCenter, null)

        // The activity is finished and the ads destroyed before the contact check, so when
        // data.contact is null the method returns with no after-call screen started.
        activity.finish()

        val contact = data.contact
        Debug.Log.v("CallerId", "restartAfterCallActivity:contact- $contact")

        if (contact == null) {
            // No contact to show
            Debug.Log.v("CallerId", "restartAfterCallActivity:skip")
            return
        }

        val intent = AfterCallActivity.prepareIntent(
            context = activity,
            contact = contact,
            callType = data.callType,
            sbnPerson = data.sbnPerson,
            endCallTimestampMs = data.endCallTimestamp,
            isVoipCall = data.isVoipCall,
            voipPackage = data.voipPackage,
        )

        openAfterCall(activity, intent, data, scope)
    }

    /**
     * Each ad delivered to this callback starts loading; a null instance is ignored.
     */
    private fun destroyAdAfterOpen(adInstance: AdInstance?) {
        adInstance?.next()
    }

    /**
     * Loads the center waterfall when none exists or the existing one is already loaded; a
     * waterfall that exists but is not loaded is left as it is. openAfterCall calls this before
     * its bottom-state branches, so it runs on every open.
     */
    private fun createAndLoadCenterWaterfallIfNeed(data: BinderData) {
        //apply for center ad if need
        val adPlacement = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_CENTER.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_CENTER
        } else {
            AdPlacement.AFTER_CALL_CENTER
        }
        val waterfall = AdsManager.getWaterfall(adPlacement)
        if (waterfall == null || waterfall.isLoaded()) {
            //clear previous loaded ad
            AdsManager.loadWaterfall(adPlacement, true, this::destroyAdAfterLoad)
        }
    }

    /**
     * Callback for the bottom reload when the ad was loaded but not shown; its body is the same as
     * destroyAdAfterOpen's.
     */
    private fun destroyAdAfterShow(adInstance: AdInstance?) {
        adInstance?.next()
    }

    /**
     * Callback for the center waterfall load in createAndLoadCenterWaterfallIfNeed.
     */
    private fun destroyAdAfterLoad(adInstance: AdInstance?) {
        adInstance?.next()
    }

    /**
     * Starts the activity from a coroutine in the given lifecycle scope after waiting delay
     * milliseconds. The wait runs inside withIoContext, and the whole block runs inside
     * withNonCancelableContext. A CancellationException is dropped silently. Any other throwable,
     * including one from startActivity, is recorded to Crashlytics instead of propagating.
     */
    private fun startAfterCallActivityWithDelay(activity: Activity, intent: Intent, scope: LifecycleCoroutineScope, delay: Long) {
        scope.launch {
            withNonCancelableContext {
                try {
                    withIoContext {
                        delay(delay)
                    }
                    activity.startActivity(intent)
                } catch (e: CancellationException) {
                    // cancelled, nothing to do
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Chooses when to start the new screen from the bottom waterfall's state. If the bottom ad is
     * shown, it waits callDelayIfAdInProgressMs and starts no new bottom load. If it is loaded but
     * not shown, it reloads it and waits callDelayIfNoAdMs. If there is no waterfall, or one that
     * is neither shown nor loaded, it loads it and starts immediately.
     */
    fun openAfterCall(activity: Activity, intent: Intent, data: BinderData, scope: LifecycleCoroutineScope) {
        val adPlacementBottom = if (data.isVoipCall && AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_BOTTOM
        } else {
            AdPlacement.AFTER_CALL_BOTTOM
        }
        val waterfallBottom = AdsManager.getWaterfall(adPlacementBottom)

        // if bottom is showing -> open with delay
        // if bottom is only loaded -> load it again -> open with delay
        // else load it -> open without delay
        createAndLoadCenterWaterfallIfNeed(data)

        if (waterfallBottom != null && waterfallBottom.isShown()) {
            startAfterCallActivityWithDelay(activity, intent, scope, ConfigsRemoteFile.callDelayIfAdInProgressMs)
            return
        }

        if (waterfallBottom != null && waterfallBottom.isLoaded()) {
            AdsManager.loadWaterfall(adPlacementBottom) { destroyAdAfterShow(it) }
            startAfterCallActivityWithDelay(activity, intent, scope, ConfigsRemoteFile.callDelayIfNoAdMs)
            return
        }
        AdsManager.loadWaterfall(adPlacementBottom) { destroyAdAfterOpen(it) }
        activity.startActivity(intent)
    }

    /**
     * The fragment overloads get the activity with requireActivity, which throws if the fragment
     * is not attached. They also pass the fragment's lifecycleScope, so a delayed start runs in
     * the fragment's lifecycle.
     */
    fun restartAfterCallActivity(fragment: BaseAfterCallFragment, data: BinderData, contact: ICEContact) {
        val activity = fragment.requireActivity()
        restartAfterCallActivity(activity = activity, scope = fragment.lifecycleScope, data = data, contact = contact)
    }

    fun restartAfterCallActivity(fragment: BaseAfterCallFragment, data: BinderData) {
        val activity = fragment.requireActivity()
        restartAfterCallActivity(activity = activity, scope = fragment.lifecycleScope, data = data)
    }

    /**
     * This overload uses the given contact rather than data.contact, so it never takes the
     * null-contact early return; the body is handed to ThreadUtils.run.
     */
    fun restartAfterCallActivity(activity: Activity, scope: LifecycleCoroutineScope, data: BinderData, contact: ICEContact) {
        ThreadUtils.run {
            launchAfterCallWithContact(data, activity, contact, scope)
        }
    }

    fun restartAfterCallActivity(activity: Activity, scope: LifecycleCoroutineScope, data: BinderData) {
        ThreadUtils.run {
            launchAfterCallFromData(data, activity, scope)
        }
    }
}
