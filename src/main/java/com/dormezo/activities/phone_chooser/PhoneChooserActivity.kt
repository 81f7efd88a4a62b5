package com.dormezo.activities.phone_chooser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

/**
 * Lists phone numbers to choose from; the chosen one opens in the dialer. Without numbers there
 * is nothing to choose and the screen closes.
 */
class PhoneChooserActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_PHONE_NUMBERS = "extra_phone_numbers"

        fun createIntent(context: Context, phoneNumbers: List<String>): Intent =
            Intent(context, PhoneChooserActivity::class.java)
                .putExtra(EXTRA_PHONE_NUMBERS, phoneNumbers.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phoneNumbers = intent.getStringArrayExtra(EXTRA_PHONE_NUMBERS).orEmpty().toList()
        if (phoneNumbers.isEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.activity_phone_chooser)
        val listView = findViewById<ListView>(android.R.id.list)
        listView.adapter = ArrayAdapter(this, R.layout.phone_chooser_activity__listview_item, android.R.id.text1, phoneNumbers)
        listView.setOnItemClickListener { _, _, position, _ ->
            ThirdPartyIntentsUtil.dialPhone(this, phoneNumbers[position])
            finish()
        }
    }
}
