/*
 * Supplies caller-id themes to a dialer theme picker and opens the caller-id theme chooser for a
 * picked theme. getThemes maps the use case's themes into dialer theme objects and reports the
 * first one as selected. The selector first registers an activity-result launcher, which
 * onSelected then uses to start the chooser, and it turns the result code into onSuccess or
 * onCanceled. Private mappers convert themes and their media resources field by field in both
 * directions.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import android.app.Activity
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType

import javax.inject.Inject
import javax.inject.Singleton

import unnamed.ThemeDefaults
import unnamed.ThemeImageInfo
import unnamed.ThemeRepository
import unnamed.ThemeRepository.Themes
import unnamed.ThemeSelector
import unnamed.DefaultDialerTheme
import unnamed.RemoteDialerTheme
import unnamed.MediaType
import unnamed.extractId

/**
 * Adapts the caller-id use case to ThemeRepository, converting between Theme/ThemeResource and
 * ThemeDefaults/ThemeImageInfo in both directions.
 */
@Singleton
class AppDialerThemeManager @Inject constructor(
    val retrieveCallerIdThemesUseCase: RetrieveCallerIdThemesUseCase
) : ThemeRepository {

    override suspend fun getThemes(): Themes = run {
        val themes = retrieveCallerIdThemesUseCase.getThemesWithCurrentFirst().map { toDialerTheme(it) }
        // The first theme in the list is reported as selected, and an empty list gives a null id.
        val selectedThemeId = themes.firstOrNull()?.extractId()
        Themes(themes = themes, selectedThemeId = selectedThemeId)
    }

    override val selector = object : ThemeSelector {
        override fun createLauncher(
            activity: ComponentActivity,
            onCanceled: () -> Unit,
            onSuccess: () -> Unit
        ): ActivityResultLauncher<Intent> {
            // AndroidX requires registerForActivityResult to be called before the activity starts,
            // so the launcher has to be created ahead of any onSelected call.
            return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleActivityResult(onSuccess, onCanceled, it)
            }
        }

        override fun onSelected(
            activity: ComponentActivity,
            launcher: ActivityResultLauncher<Intent>,
            theme: ThemeDefaults
        ) {
            // Converts the picked dialer theme back to a caller-id Theme and opens the chooser in
            // dialer customization mode. The chooser's result then comes back through the launcher
            // callback.
            launcher.launch(
                CallerIdThemeChooserActivity.createIntent(
                    activity,
                    CallerIdThemeChooserActivity.Mode.DIALER_CUSTOMIZATION_SETTINGS,
                    toTheme(theme)
                )
            )
        }

        private fun handleActivityResult(
            onSuccess: () -> Unit,
            onCanceled: () -> Unit,
            result: ActivityResult
        ) {
            // Any other result code calls neither callback.
            when (result.resultCode) {
                Activity.RESULT_OK -> onSuccess()
                Activity.RESULT_CANCELED -> onCanceled()
            }
        }

    }

    /**
     * A DefaultTheme becomes a fresh DefaultDialerTheme with nothing copied. A RemoteTheme has
     * each listed field copied and each media resource converted, and a null preview video stays
     * null.
     */
    private fun toDialerTheme(theme: Theme): ThemeDefaults = when (theme) {
        is DefaultTheme -> DefaultDialerTheme()
        is RemoteTheme -> RemoteDialerTheme(
            id = theme.id,
            title = theme.title,
            category = theme.category,
            isPremium = theme.isPremium,
            thumbnail = theme.thumbnail.toDialerThemeResource(),
            full = theme.full.toDialerThemeResource(),
            previewImage = theme.previewImage.toDialerThemeResource(),
            previewVideo = theme.previewVideo?.toDialerThemeResource()
        )
    }

    private fun RetrieveCallerIdThemesUseCase.ThemesResult.toDialerThemes(): Themes =
        Themes(themes.themes.map { toDialerTheme(it) }, themes.selectedThemeId)

    /**
     * Reverses toDialerTheme. The resource calls here resolve to the ThemeImageInfo overload,
     * which yields a ThemeResource.
     */
    private fun toTheme(theme: ThemeDefaults): Theme = when (theme) {
        is DefaultDialerTheme -> DefaultTheme()
        is RemoteDialerTheme -> RemoteTheme(
            id = theme.id,
            title = theme.title,
            category = theme.category,
            isPremium = theme.isPremium,
            thumbnail = theme.thumbnail.toDialerThemeResource(),
            full = theme.full.toDialerThemeResource(),
            previewImage = theme.previewImage.toDialerThemeResource(),
            previewVideo = theme.previewVideo?.toDialerThemeResource()
        )
    }

    /**
     * Converts a caller-id resource into dialer media info. Because this when is used as a value,
     * it must cover every ResourceType, so a new constant will not compile until it is mapped
     * here.
     */
    private fun ThemeResource.toDialerThemeResource() =
        ThemeImageInfo(
            id = id,
            url = url,
            deviceFilePath = deviceFilePath,
            type = when (type) {
                ResourceType.IMAGE -> MediaType.IMAGE
                ResourceType.VIDEO -> MediaType.VIDEO
                ResourceType.ANIMATION -> MediaType.ANIMATION
            },
            height = height,
            width = width
        )

    /**
     * Does the same conversion in reverse. Both overloads share one name, so the receiver type
     * decides which one runs.
     */
    private fun ThemeImageInfo.toDialerThemeResource(): ThemeResource =
        ThemeResource(
            id = id,
            url = url,
            deviceFilePath = deviceFilePath,
            type = when (type) {
                MediaType.IMAGE -> ResourceType.IMAGE
                MediaType.VIDEO -> ResourceType.VIDEO
                MediaType.ANIMATION -> ResourceType.ANIMATION
            },
            height = height,
            width = width
        )


}
