/*
 * Runs entirely in onCreate with no layout. It fills a result Intent with a fixed account name,
 * type and token, then registers that same account. It turns on automatic contacts sync and passes
 * the extras to the authenticator response before finishing.
 */
package com.dormezo.integration.address_book

import android.accounts.Account
import android.accounts.AccountAuthenticatorActivity
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract

/**
 * Adds the contacts account, enables its contacts sync and returns it to the account manager.
 */
class AuthenticatorActivity : AccountAuthenticatorActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = Intent()
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, "Sync.ME")
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.dormezo.contacts")
        result.putExtra(AccountManager.KEY_AUTHTOKEN, "AUTH_TOKEN_PLACEHOLDER")

        // Name and type match the extras above, so the result describes the account actually
        // added.
        val account = Account("Sync.ME", "com.dormezo.contacts")
        // addAccountExplicitly returns false if the account already exists. That result is
        // ignored, so a repeat run still enables sync and returns OK.
        AccountManager.get(this).addAccountExplicitly(account, null, null)
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true)

        // AccountAuthenticatorActivity delivers this result to the waiting caller in finish(), so
        // it must be set before the finish call.
        setAccountAuthenticatorResult(result.extras)
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
