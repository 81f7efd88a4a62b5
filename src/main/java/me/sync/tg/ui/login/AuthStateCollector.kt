/*
 * Supplies the navigation options used when the login flow moves to the phone, code or password
 * screen, and two helpers that end the login activity. The finish helpers each set the activity
 * result, call the view model's onCleared and then finish, in that order.
 */
package me.sync.tg.ui.login

import android.app.Activity
import android.content.Intent
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import unnamed.LoginViewModel
import unnamed.UserData

// Clears the back stack including the start destination before showing the phone screen.
internal fun NavOptionsBuilder.navigateToPhone(navController: NavHostController) {
    popUpTo(navController.graph.startDestinationId) {
        inclusive = true
    }
    launchSingleTop = true
}

/**
 * popUpTo without inclusive keeps the start destination, the phone screen in the activity graph,
 * beneath the code screen, and launchSingleTop avoids stacking a second copy when the same state
 * arrives again.
 */
internal fun NavOptionsBuilder.navigateToVerification(navController: NavHostController) {
    popUpTo(navController.graph.startDestinationId)
    launchSingleTop = true
}

internal fun NavOptionsBuilder.navigateToPassword(navController: NavHostController) {
    popUpTo(navController.graph.startDestinationId)
    launchSingleTop = true
}

/**
 * A non-null user gives RESULT_OK with the user under "KEY_EXTRA_TELEGRAM_USER". A null user gives
 * RESULT_CANCELED with an empty intent.
 */
internal fun finishWithUser(activity: TelegramLoginActivity, viewModel: LoginViewModel, user: UserData?) {
    val intent = Intent()
    if (user != null) {
        TelegramLoginActivity.Logger.write("User data returned! Data = $user")
        intent.putExtra("KEY_EXTRA_TELEGRAM_USER", user)
        activity.setResult(Activity.RESULT_OK, intent)
    } else {
        TelegramLoginActivity.Logger.write("No user data returned!")
        activity.setResult(Activity.RESULT_CANCELED, intent)
    }
    viewModel.onCleared()
    activity.finish()
}

internal fun finishWithError(
    intent: Intent,
    message: String,
    activity: TelegramLoginActivity,
    viewModel: LoginViewModel
) {
    // The caller reads the reason for cancelling from "KEY_EXTRA_MESSAGE".
    intent.putExtra("KEY_EXTRA_MESSAGE", message)
    activity.setResult(Activity.RESULT_CANCELED, intent)
    viewModel.onCleared()
    activity.finish()
}
