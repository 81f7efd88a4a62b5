package com.dormezo.integration.address_book

import android.app.Service
import android.content.Intent
import android.os.IBinder

import d4.AccountAuthenticator

/**
 * The service which gives the system access to the authenticator.
 */
class AuthenticationService : Service() {
    /**
     * Initialized in onCreate, which the system calls before onBind, so onBind never sees it
     * unset.
     */
    private lateinit var authenticator: AccountAuthenticator

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }

    override fun onCreate() {
        this.authenticator = AccountAuthenticator(this)
    }

}
