/*
 * Maps a fixed set of messaging-app package names to a brand colour and a bundled icon drawable.
 * findConfig returns null for any other package, so callers can fall back to loading the icon from
 * the installed app.
 */
package com.dormezo.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.R
import unnamed.Diagnostics

data class ProviderConfig(
    val color: Int,
    val iconDrawable: Drawable
) {
    companion object {
        /**
         * Each call builds a new config and loads a new drawable; the two package names in the
         * first branch share one colour and icon. Blank or unknown names fall to the else branch
         * and return null.
         */
        fun findConfig(context: Context, packageName: String): ProviderConfig? {
            return when (packageName) {
                "com.whatsapp",
                "com.whatsapp.w4b" -> {
                    ProviderConfig(
                        Color.parseColor("#40c351"),
                        loadIcon(context, R.drawable.ic_whatsapp)
                    )
                }

                "org.telegram.messenger" -> {
                    ProviderConfig(
                        Color.parseColor("#0088cc"),
                        loadIcon(context, R.drawable.ic_telegram)
                    )
                }

                "com.viber.voip" -> {
                    ProviderConfig(
                        Color.parseColor("#7d3daf"),
                        loadIcon(context, R.drawable.ic_viber)
                    )
                }

                "org.thoughtcrime.securesms" -> {
                    ProviderConfig(
                        Color.parseColor("#2D37FD"),
                        loadIcon(context, R.drawable.ic_signal)
                    )
                }

                else -> return null
            }
        }


        /**
         * If ContextCompat returns no drawable, the code calls Diagnostics.report instead of
         * returning null, so findConfig never builds a config with a null icon.
         */
        private fun loadIcon(context: Context, resId: Int): Drawable {
            return ContextCompat.getDrawable(context, resId)
                ?: Diagnostics.report("Drawable not found for resId: ", resId)
        }
    }
}
