/*
 * Abstract AppCompatActivity base that adds shared lifecycle behaviour for its subclasses.
 * onCreate registers a back-press callback, may force left-to-right layout, checks the permissions
 * a subclass declares and calls one of two creation hooks, then records retention days.
 * Window-building calls such as setContentView, onPostCreate and onStop run through
 * guardSubDecorInflation, which turns decor-building crashes into a recorded exception and
 * finish(). Between onStart and onStop the activity listens for INVALID_ACCESS_TOKEN, and on that
 * event it finishes the task affinity and restarts at SplashActivity.
 */
package com.dormezo.utils.analytics

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import com.dormezo.activities.SplashActivity
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import java.util.EnumSet
import unnamed.CrashlyticsHelper
import unnamed.EventBus
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.SyncEvent

abstract class TrackableBaseActionBarActivity : AppCompatActivity {
    private var toolbar : Toolbar? = null
    /**
     * When true and the configuration is right-to-left, both the decor view and the toolbar are
     * switched to left-to-right.
     */
    open val forceLtr: Boolean
        get() = true

    /**
     * Becomes true once state is saved and stays true for the rest of this instance.
     */
    var hasCalledOnSaveInstanceState: Boolean = false
    private val invalidAccessTokenEventListener = EventBus.EventListener {
        finishAffinity()
        startActivity(Intent(this@TrackableBaseActionBarActivity, SplashActivity::class.java))
        Toast.makeText(applicationContext, R.string.global_invalid_token_message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Matches by the message text or by a stack frame in
         * AppCompatDelegateImpl.applyFixedSizeWindow, ensureSubDecor or
         * PhoneWindow.generateLayout.
         */
        private fun RuntimeException.isWindowDecorBuildFailure(): Boolean {
            val msg = this.message
            if (msg != null && msg.contains("couldn't find content container view", ignoreCase = true)) {
                return true
            }
            return this.stackTrace.any { element ->
                (element.className == "androidx.appcompat.app.AppCompatDelegateImpl" &&
                        (element.methodName == "applyFixedSizeWindow" ||
                                element.methodName == "ensureSubDecor")) ||
                        (element.className == "com.android.internal.policy.PhoneWindow" &&
                                element.methodName == "generateLayout")
            }
        }

    }

    // Reports and finishes instead of crashing when the window decor cannot be built
    private inline fun guardSubDecorInflation(block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            // Any other RuntimeException is rethrown unchanged.
            if (!e.isWindowDecorBuildFailure()) throw e
            CrashlyticsHelper.recordException(e)
            finish()
        }
    }

    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Subclass hooks: the defaults require no overlay permission and no permission groups, so such
     * activities always reach onCreateWithAllPermissionsGiven.
     */
    open fun isSystemAlertPermissionRequired(): Boolean = false
    open fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup>? = null

    @UiThread
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(onBackPressedDispatcher) {
            addCallback(this@TrackableBaseActionBarActivity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // If the subclass does not consume the press, this callback disables
                        // itself so the dispatcher reaches the next callback or the default
                        // behaviour without recursing here, then re-enables itself for later
                        // presses.
                        if (this@TrackableBaseActionBarActivity.handleOnBackPressed()) return
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                })
        }

        adjustLayoutDirectionForRTL()
        handlePermissionsAndInitialize(savedInstanceState)
        // Runs on every subclass's creation; it sends nothing once the current day has already
        // been recorded.
        RetentionTrackState(App.getAppContext()).trackRetention()
    }

    @UiThread
    open fun handleOnBackPressed() = false

    private fun adjustLayoutDirectionForRTL() {
        if (forceLtr && resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    private fun handlePermissionsAndInitialize(savedInstanceState: Bundle?) {
        val isAlertPermissionOk = !isSystemAlertPermissionRequired() || SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)
        // A null group set counts as granted.
        val arePermissionsGranted = getRequiredPermissionsGroups()?.let { permissionGroups ->
            PermissionManager.hasPermissionGroups(this, permissionGroups)
        } ?: true

        if (isAlertPermissionOk && arePermissionsGranted) {
            onCreateWithAllPermissionsGiven(savedInstanceState)
        } else {
            onCreateWithSomePermissionsDenied(savedInstanceState)
        }
    }

    @UiThread
    fun buildWindowDecorSafely() {
        // Touching decorView forces the window decor to be built here, under the guard, rather
        // than on first use later.
        guardSubDecorInflation { window.decorView }
    }

    @UiThread
    override fun onPostCreate(savedInstanceState: Bundle?) {
        guardSubDecorInflation { super.onPostCreate(savedInstanceState) }
    }

    @UiThread
    protected open fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
    }

    @UiThread
    open fun onCreateWithSomePermissionsDenied(savedInstanceState: Bundle?) {
        // takeIf skips the transaction when there are no fragments; otherwise all of them are
        // removed in one commit before the activity finishes.
        val managedFragments = supportFragmentManager.fragments.takeIf { it.isNotEmpty() }

        if (managedFragments != null) {
            supportFragmentManager.beginTransaction().apply {
                managedFragments.forEach { remove(it) }
                commit()
            }
        }

        Toast.makeText(this, R.string.some_permissions_are_missing, Toast.LENGTH_SHORT).show()
        finish()
    }

    @UiThread
    override fun setSupportActionBar(toolbar: Toolbar?) {
        this.toolbar = toolbar
        // Applied before super so the toolbar's direction is set when AppCompat adopts it.
        if (forceLtr && toolbar != null && resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            toolbar.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        super.setSupportActionBar(toolbar)
    }

    override fun setContentView(layoutResID: Int) {
        guardSubDecorInflation { super.setContentView(layoutResID) }
    }

    override fun setContentView(view: View?) {
        guardSubDecorInflation { super.setContentView(view) }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        guardSubDecorInflation { super.setContentView(view, params) }
    }

    @UiThread
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            // With no parent declared, Up behaves like Back through the same dispatcher and
            // callback.
            if (upIntent == null) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                // FLAG_ACTIVITY_SINGLE_TOP lets a parent already at the top receive the intent
                // instead of a new instance being created.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                NavUtils.navigateUpTo(this, upIntent)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @UiThread
    override fun onSaveInstanceState(outState: Bundle) {
        hasCalledOnSaveInstanceState = true
        super.onSaveInstanceState(outState)
    }

    @UiThread
    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so the token handler fires only while the
        // activity is started.
        EventBus.addListener(invalidAccessTokenEventListener, SyncEvent.INVALID_ACCESS_TOKEN)
    }

    @UiThread
    override fun onStop() {
        // If the guard catches a failure, finish() runs and the listener is still removed; an
        // unmatched exception propagates and skips the removal.
        guardSubDecorInflation { super.onStop() }
        EventBus.removeListener(invalidAccessTokenEventListener)
    }
}
