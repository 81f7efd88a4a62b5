package com.dormezo.activities.caller_id_theme_chooser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.caller_id.full_screen_caller_id.theme.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.full_screen_caller_id.theme.id
import com.dormezo.caller_id.full_screen_caller_id.theme.isPremium
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets the user pick the theme of the full-screen caller ID (or of the app's own call screen in
 * [Mode.DIALER_CUSTOMIZATION_SETTINGS]): a row of themes with a preview of the one selected.
 * Applying a premium theme needs the premium-themes feature, otherwise the purchase screen opens.
 * The screen returns RESULT_OK once a theme was applied.
 */
@AndroidEntryPoint
class CallerIdThemeChooserActivity : Hilt_CallerIdThemeChooserActivity() {

    /**
     * Where the screen was opened from, for analytics.
     */
    enum class Source {
        CALLER_ID_SETTINGS,
        CONTACTS_FRAGMENT,
        HISTORY_FRAGMENT_PROMO_BANNER,
        PUSH,
    }

    enum class Mode {
        CALLER_ID_SETTINGS,
        DIALER_CUSTOMIZATION_SETTINGS,
    }

    private val viewModel: CallerIdThemeChooserViewModel by viewModels()
    private val adapter = ThemesAdapter()

    private lateinit var previewImageView: ImageView
    private lateinit var applyButton: View
    private lateinit var progressBar: View
    private lateinit var errorContainer: View

    private val phoneNumbers: ArrayList<String>?
        get() = intent.getStringArrayListExtra(EXTRA_PHONE_NUMBERS)

    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        adapter.notifyDataSetChanged()
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_caller_id_theme_chooser)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.activity_caller_id_theme_chooser__title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.descTextView).setText(
            if (phoneNumbers.isNullOrEmpty()) R.string.activity_caller_id_theme_chooser__subtitle
            else R.string.activity_caller_id_theme_chooser__specific_contact_theme__subtitle
        )

        previewImageView = findViewById(R.id.imageView)
        applyButton = findViewById(R.id.okButton)
        progressBar = findViewById(R.id.progressBar)
        errorContainer = findViewById(R.id.errorContainer)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        applyButton.setOnClickListener { applySelectedTheme() }

        if (savedInstanceState == null) {
            val source = intent.getSerializableExtra(EXTRA_SOURCE) as? Source
            FireBaseAnalytics.trackCallerIdThemeEvent(FireBaseAnalytics.CallerIdThemeEvent.REACHED_CALLER_ID_THEME_CHOOSER_SCREEN, source?.name)
        }

        viewModel.themesLiveData.observe(this) { themes ->
            progressBar.isVisible = false
            errorContainer.isVisible = themes == null || themes.themes.isEmpty()
            if (themes != null) {
                // After recreation the theme picked on screen is kept, not the intent's.
                val preselected = (if (savedInstanceState == null) intentTheme() else viewModel.currentTheme)?.let { wanted -> themes.themes.indexOfFirst { it.id == wanted.id } }
                    ?.takeIf { it >= 0 } ?: viewModel.currentThemeIndex
                adapter.submit(themes.themes, preselected)
                onThemeSelected(themes.themes.getOrNull(preselected))
            }
        }
        viewModel.filePathsLiveData.observe(this) { paths ->
            val imagePath = paths?.resourceToFilePathMap?.get(ResourceType.IMAGE)
            if (imagePath != null) {
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
            }
        }

        if (viewModel.themesLiveData.value == null) {
            progressBar.isVisible = true
            viewModel.loadThemesForPhones(phoneNumbers)
        }
    }

    private fun intentTheme(): Theme? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra(EXTRA_THEME, Theme::class.java)
    } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra(EXTRA_THEME)
    }

    private fun onThemeSelected(theme: Theme?) {
        viewModel.currentTheme = theme
        applyButton.isEnabled = theme != null
        if (theme is DefaultTheme) previewImageView.setImageDrawable(null)
        viewModel.setPreviewTheme(theme as? RemoteTheme)
        if (theme != null) {
            FireBaseAnalytics.trackCallerIdThemeEvent(FireBaseAnalytics.CallerIdThemeEvent.THEME_VIEWED, theme.id)
        }
    }

    private fun applySelectedTheme() {
        val theme = viewModel.currentTheme ?: return
        if (theme.isPremium && !PremiumFeatures.hasAccessToPremiumThemesFeature()) {
            purchaseLauncher.launch(BillingActivity.createIntent(this, PrePurchaseScreen.CALLER_ID_THEME_CHOOSER))
            return
        }
        FullScreenCallerIdResourcesManager.setSelectedTheme(applicationContext, theme, phoneNumbers)
        FireBaseAnalytics.trackCallerIdThemeEvent(FireBaseAnalytics.CallerIdThemeEvent.THEME_APPLIED, theme.id)
        setResult(RESULT_OK)
        finish()
    }

    private inner class ThemesAdapter : RecyclerView.Adapter<ThemesAdapter.ViewHolder>() {
        private var themes: List<Theme> = emptyList()
        private var selectedIndex = 0
        private val thumbnails = HashMap<String, Bitmap?>()

        fun submit(newThemes: List<Theme>, selected: Int) {
            themes = newThemes
            selectedIndex = selected
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = themes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_caller_id_theme_chooser__list_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val theme = themes[position]
            holder.titleTextView.text = when (theme) {
                is RemoteTheme -> theme.title
                is DefaultTheme -> getString(theme.titleResId)
            }
            holder.crownImageView.isVisible = theme.isPremium
            holder.itemView.isSelected = position == selectedIndex
            holder.itemView.alpha = if (position == selectedIndex) 1f else 0.6f
            holder.thumbnailImageView.setImageBitmap(thumbnails[theme.id])
            if (theme is RemoteTheme && !thumbnails.containsKey(theme.id)) {
                loadThumbnail(theme)
            }
            holder.itemView.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return@setOnClickListener
                val previous = selectedIndex
                selectedIndex = index
                notifyItemChanged(previous)
                notifyItemChanged(index)
                onThemeSelected(themes[index])
            }
        }

        /**
         * The thumbnail file is fetched (or taken from the device) off the main thread.
         */
        private fun loadThumbnail(theme: RemoteTheme) {
            thumbnails[theme.id] = null
            lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    runCatching {
                        FullScreenCallerIdResourcesManager.getUpdatedResources(applicationContext, true, theme.thumbnail)
                            .resources.firstOrNull()?.deviceFilePath?.let { BitmapFactory.decodeFile(it) }
                    }.getOrNull()
                }
                thumbnails[theme.id] = bitmap
                val index = themes.indexOfFirst { it.id == theme.id }
                if (index >= 0) notifyItemChanged(index)
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbnailImageView: ImageView = itemView.findViewById(R.id.imageView)
            val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
            val crownImageView: ImageView = itemView.findViewById(R.id.crownImageView)
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"
        private const val EXTRA_MODE = "EXTRA_MODE"
        private const val EXTRA_THEME = "EXTRA_THEME"
        private const val EXTRA_PHONE_NUMBERS = "EXTRA_PHONE_NUMBERS"

        fun createIntent(context: Context, source: Source): Intent =
            Intent(context, CallerIdThemeChooserActivity::class.java).putExtra(EXTRA_SOURCE, source)

        /**
         * Opens the chooser for [mode], with [theme] selected when it is in the list.
         */
        fun createIntent(context: Context, mode: Mode, theme: Theme? = null): Intent =
            Intent(context, CallerIdThemeChooserActivity::class.java)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_THEME, theme)
    }
}
