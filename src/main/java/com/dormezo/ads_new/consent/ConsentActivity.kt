package com.dormezo.ads_new.consent

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.dalvetec.me.adssdk.AdsManager
import com.dalvetec.me.adssdk.R

//basic activity that holds a fragment
open class ConsentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        //enable edge-to-edge
        enableEdgeToEdge()

        setContentView(R.layout.activity_with_fragment)

        // The screen closes once the dialog callback runs, unless it is already finishing.
        AdsManager.showDialog(this, true) {
            if (!isFinishing) {
                finish()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Finishing on stop means leaving this screen discards it, and it is never resumed.
        finish()
    }

    companion object
}
