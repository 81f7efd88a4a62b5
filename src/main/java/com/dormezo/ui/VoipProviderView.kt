/*
 * A horizontal rounded chip that shows a calling app's icon and name, tinted in a colour tied to
 * that app. setProvider is the entry point. A blank package hides the chip, and a package known to
 * ProviderConfig is applied at once. Any other package goes through loadAppInfo, which fetches the
 * label and icon bitmap in a coroutine; generatePalette then extracts a tint and posts the result
 * back to the view. Each setProvider call cancels the prior job and bumps providerRequest, so late
 * palette results for an older package are dropped. The default appScope is cleared when the view
 * detaches.
 */
package com.dormezo.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ViewVoipProviderBinding as VoipProviderBinding
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppIconLoader
import unnamed.DeviceInfo
import unnamed.logError

class VoipProviderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: VoipProviderBinding
    private var job: Job? = null
    /**
     * A generation counter: after setProvider for A (1) and then B (2), the palette callback for A
     * compares 1 with 2 and skips its update.
     */
    private var providerRequest: Int = 0
    /**
     * Resolved on first access, which happens in initLayout during init; pickTintColor also uses
     * it as the last fallback.
     */
    private val defaultTintColor: Int by lazy { resolveDefaultTint(context) }
    /**
     * The default scope for setProvider, cleared in onDetachedFromWindow; a scope passed in by the
     * caller is never cleared here.
     */
    private val appScope: ReusableAppScope = ReusableAppScope.create()

    init {
        binding = VoipProviderBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    private fun initLayout() {
        orientation = HORIZONTAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        minimumWidth =
            resources.getDimensionPixelSize(R.dimen.voip_provider_min_width)
        setBackgroundResource(R.drawable.bg_voip_provider_rounded_8)
        // The chip starts with the default tint until a provider colour replaces it.
        backgroundTintList = ColorStateList.valueOf(defaultTintColor)
    }

    private fun hide() {
        visibility = GONE
    }

    private fun show() {
        visibility = VISIBLE
    }

    private fun showIconBitmap(name: String, icon: Bitmap) {
        binding.title.text = name
        binding.icon.setImageBitmap(icon)
        show()
    }

    private fun showIconDrawable(name: String, icon: Drawable) {
        // The fixed-config path wraps the name in a formatted string, while the bitmap path in
        // showIconBitmap shows the raw label.
        binding.title.text =
            context.getString(R.string.after_call_voip_app_call, name)
        binding.icon.setImageDrawable(icon)
        show()
    }

    private fun applyConfig(config: ProviderConfig, packageName: String) {
        // The tint is applied before the label lookup, so it stays even when the chip is then
        // hidden because no label was found.
        backgroundTintList = ColorStateList.valueOf(config.color)
        DeviceInfo.getAppLabel(context, packageName)?.let {
            showIconDrawable(it, config.iconDrawable)
        } ?: hide()
    }

    /** Extract dominant color off main thread, then set UI */
    private fun generatePalette(appLabel: String, appIconBitmap: Bitmap) {
        // Captures the generation number for this request; the posted block compares it with the
        // current value before touching the UI.
        val request = providerRequest
        Palette.from(appIconBitmap).generate { palette ->
            val tintColor = pickTintColor(palette)
            post {
                if (request == providerRequest) {
                    applyTintAndInfo(this@VoipProviderView, tintColor, appLabel, appIconBitmap)
                }
            }
        }
    }

    private fun pickTintColor(palette: Palette?): Int {
        // Tries the vibrant, dominant, light vibrant and dark vibrant swatches in that order, and
        // falls back to the default tint when the palette is null or has none of these.
        return palette?.vibrantSwatch?.rgb
            ?: palette?.dominantSwatch?.rgb
            ?: palette?.lightVibrantSwatch?.rgb // fallbacks
            ?: palette?.darkVibrantSwatch?.rgb
            ?: defaultTintColor
    }

    fun setProvider(packageName: String?, coroutineScope: CoroutineScope = appScope) {
        // Cancelling and bumping the counter before any branch means that even a hide or
        // fixed-config call makes any pending palette result stale.
        job?.cancel()
        providerRequest++
        if (packageName.isNullOrBlank()) {
            hide()
            return
        }

        val icon = ProviderConfig.findConfig(context.applicationContext, packageName)
        if (icon != null) {
            // Returns from setProvider right after the fixed config is applied, so the slow path
            // never runs for mapped packages.
            return applyConfig(icon, packageName)
        }

        // slow path – icon not mapped
        loadAppInfo(packageName, coroutineScope)
    }

    /**
     * Load a real icon and title that match a given app package name.
     *
     * @param packageName The package name of the app to load info for.
     */
    private fun loadAppInfo(packageName: String, coroutineScope: CoroutineScope) {
        job = coroutineScope.launch {
            try {
                // Both lookups run together inside withIoContext and come back as a pair; a null
                // from either one hides the chip below.
                val (appLabel, appIconBitmap) = withIoContext {
                    Pair(
                        DeviceInfo.getAppLabel(context, packageName),
                        AppIconLoader.loadAppIcon(context.packageManager, packageName)
                    )
                }
                if (appLabel == null || appIconBitmap == null) {
                    hide()
                    return@launch
                }

                applyAppInfo(this@VoipProviderView, appLabel, appIconBitmap)
            } catch (e: Throwable) {
                // CancellationException is rethrown so that cancelling the job stops the coroutine
                // without logging an error or hiding the chip.
                if (e is CancellationException) throw e
                logError(e)
                hide()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        appScope.clear()
    }

    companion object {
        private fun resolveDefaultTint(context: Context): Int {
            // The default tint comes from a colour resource in another module's R class.
            return ContextCompat.getColor(context, me.sync.calleridsdk.notifications.R.color.cid_theme_blue)
        }

        private fun applyAppInfo(
            view: VoipProviderView,
            appLabel: String,
            appIconBitmap: Bitmap
        ) {
            // Delegates to generatePalette, so the label and icon appear only after the palette
            // finishes, together with the tint.
            view.generatePalette(appLabel, appIconBitmap)
        }

        private fun applyTintAndInfo(
            view: VoipProviderView,
            tintColor: Int,
            appLabel: String,
            appIconBitmap: Bitmap
        ) {
            view.backgroundTintList = ColorStateList.valueOf(tintColor)
            view.showIconBitmap(appLabel, appIconBitmap)
        }
    }
}
