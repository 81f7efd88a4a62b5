package com.bralero.call.master.dial.contacts.presentation

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the dialer's injected activities (call screen and customization screens).
 */
abstract class BaseActivity : AppCompatActivity()
