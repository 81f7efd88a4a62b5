package com.dormezo.activities.caller_id_demo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.full_screen_caller_id.BaseDuringCallViewUi
import com.dormezo.caller_id.full_screen_caller_id.BottomControlsDuringCallViewUi
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.EventBase
import unnamed.EventBus

/**
 * Shows the full-screen caller ID as a call with a sample caller would look, in the theme the user
 * selected. Answering or rejecting only ends the demo; the OK button closes it.
 */
@AndroidEntryPoint
class CallerIdDemoActivity : Hilt_CallerIdDemoActivity() {

    private var duringCallViewUi: BaseDuringCallViewUi? = null

    private val closeListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) {
            if (!isFinishing) finish()
        }
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.fragment_container)
        EventBus.register(closeListener, EventTypes.CLOSE_FULL_SCREEN_DURING_CALL)

        val container = findViewById<ViewGroup>(R.id.fragmentContainer)
        val ui = BottomControlsDuringCallViewUi(layoutInflater, container, true, false)
        duringCallViewUi = ui
        container.addView(ui.rootView)

        ui.bindInitialPhoneData(DEMO_PHONE_NUMBER)
        ui.bindPhoneCallerInformation(
            BaseDuringCallViewUi.PhoneCallerInformation().apply { personName = DEMO_CALLER_NAME },
            DEMO_PHONE_NUMBER
        )
        ui.onGotThemeToShow(FullScreenCallerIdResourcesManager.selectedTheme)
        ui.rootView.findViewById<View>(R.id.okButton)?.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        EventBus.unregister(closeListener, EventTypes.CLOSE_FULL_SCREEN_DURING_CALL)
        duringCallViewUi?.releaseResources()
        duringCallViewUi = null
        super.onDestroy()
    }

    companion object {
        private const val DEMO_PHONE_NUMBER = "555-555-555"
        private const val DEMO_CALLER_NAME = "Sydney Barret"

        fun createIntent(context: Context): Intent = Intent(context, CallerIdDemoActivity::class.java)
    }
}
