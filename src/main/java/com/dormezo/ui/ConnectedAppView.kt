/*
 * Shows one connected app as a horizontal row: its icon and title, an optional phone number and up
 * to three action buttons. The constructor sets the layout and padding, then inflates the row's
 * layout into this view. `bind` fills the views from the app and its actions and wires their
 * clicks. A click on the icon or title runs `onAppClicked` when it is given; otherwise it sends
 * the message action or, when there is none, launches the app.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dormezo.syncmeapp.R

import com.dormezo.syncmeapp.databinding.ViewConnectedAppBinding
import unnamed.PhoneAppActions
import unnamed.PhoneAppActions.ConnectedAppAction
import unnamed.PhoneAppActions.PhoneActions

class ConnectedAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ViewConnectedAppBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPaddingRelative(
            resources.getDimensionPixelSize(R.dimen.connected_app_item_padding_start),
            resources.getDimensionPixelSize(R.dimen.connected_app_item_padding_vertical),
            0,
            resources.getDimensionPixelSize(R.dimen.connected_app_item_padding_vertical)
        )
        // Passing `this` as parent attaches the inflated views directly to this LinearLayout, so
        // the orientation and padding set above apply to them.
        binding = ViewConnectedAppBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bind(
        app: PhoneAppActions,
        actions: PhoneActions,
        showPhoneNumber: Boolean,
        onAppClicked: (() -> Unit)? = null,
        onActionClicked: (ConnectedAppAction) -> Unit
    ) {
        binding.icon.setImageResource(app.app.icon)
        binding.title.setText(app.app.title)
        binding.phoneNumber.setVisibility(if (showPhoneNumber) android.view.View.VISIBLE else android.view.View.GONE)
        if (showPhoneNumber) {
            // The stored number is shown with a leading "+".
            binding.phoneNumber.setText("+${actions.phoneNumber}")
        }

        // The default click sends the message action when there is one and otherwise launches the
        // app.
        val defaultAppClick = { handleAppAction(actions, app, this, onActionClicked) }
        val appClickAction = onAppClicked ?: defaultAppClick

        binding.icon.setOnClickListener { appClickAction() }
        binding.title.setOnClickListener { appClickAction() }
        // A listener is set only for an action that exists. A button whose action is null is set
        // to GONE below.
        actions.videoAction?.let { action ->
            binding.firstAction.setOnClickListener { onActionClicked(action) }
        }
        actions.voiceAction?.let { action ->
            binding.secondAction.setOnClickListener { onActionClicked(action) }
        }
        actions.messageAction?.let { action ->
            binding.thirdAction.setOnClickListener { onActionClicked(action) }
        }

        binding.firstAction.setVisibility(if (actions.videoAction != null) android.view.View.VISIBLE else android.view.View.GONE)
        binding.secondAction.setVisibility(if (actions.voiceAction != null) android.view.View.VISIBLE else android.view.View.GONE)
        binding.thirdAction.setVisibility(if (actions.messageAction != null) android.view.View.VISIBLE else android.view.View.GONE)
    }

    private companion object {
        /**
         * Prefers the message action; the app is launched with the view's context only when there
         * is no message action.
         */
        private fun handleAppAction(
            action: PhoneActions,
            app: PhoneAppActions,
            view: ConnectedAppView,
            onActionClicked: (ConnectedAppAction) -> Unit
        ) {
            val dataIdAction = action.messageAction
            if (dataIdAction != null) {
                onActionClicked(dataIdAction)
            } else {
                app.launchApp(view.context)
            }
        }
    }
}
