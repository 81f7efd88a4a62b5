package com.dormezo.fullscreen

import android.os.Bundle

import androidx.activity.ComponentActivity

class StubReturnActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must still run before finish(), or the framework throws for a skipped
        // super call.
        super.onCreate(savedInstanceState)
        // finishes right away without showing anything
        finish()
    }
}
