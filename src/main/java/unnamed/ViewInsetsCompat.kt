/*
 * Applies system-bar and keyboard insets to views as padding or margin through InsetsBuilder
 * steps. Each edge has a fixed inset set: the top uses status bars, the bottom uses the keyboard
 * plus navigation bars, and start and end use navigation bars. The public entry points build a
 * step chain for each view, pick padding or margin per edge with applyInsetType, and finish with
 * applyToView. setEdgeToEdge is the separate window-level setup that, with its default false, lets
 * content draw under the bars.
 */
@file:JvmName("EdgeInsetsKt")

package unnamed

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat
import com.dormezo.syncmecore.utils.isNightMode
import dev.chrisbanes.insetter.windowInsetTypesOf
import unnamed.InsetsBuilder.Step

/**
 * These top-level (Step) -> Step helpers are passed to applyInsetType as ::name; the extension
 * helpers further down are passed as Step::name and have the same function type.
 */
fun applyContainerBottomMargin(insets: Step): Step =
    insets.marginBottom(windowInsetTypesOf(ime = true, navigationBars = true))

fun applyContainerStartPadding(insets: Step): Step =
    insets.paddingStart(windowInsetTypesOf(navigationBars = true))

/**
 * For the bottom edge, ime and navigationBars are combined, so the keyboard's inset counts as well
 * as the bar's.
 */
fun applyBottomInsetsMargin(insets: Step): Step =
    insets.marginBottom(windowInsetTypesOf(ime = true, navigationBars = true))

fun applyContainerStartMargin(insets: Step): Step =
    insets.marginStart(windowInsetTypesOf(navigationBars = true))

fun applyContainerEndPadding(insets: Step): Step =
    insets.paddingEnd(windowInsetTypesOf(navigationBars = true))

fun applyMarginEnd(insets: Step): Step =
    insets.marginEnd(windowInsetTypesOf(navigationBars = true))

fun applyContainerEndMargin(insets: Step): Step =
    insets.marginEnd(windowInsetTypesOf(navigationBars = true))

/**
 * The top helpers use only status bars, so a shown keyboard does not shift the top edge.
 */
fun applyTopInsetsPadding(insets: Step): Step =
    insets.paddingTop(windowInsetTypesOf(statusBars = true))

fun applyTopInsetsMargin(insets: Step): Step =
    insets.marginTop(windowInsetTypesOf(statusBars = true))

fun applyBottomInsetsPadding(insets: Step): Step =
    insets.paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))

/**
 * Picks one of the two functions by type and applies it to this step. The when has no else branch,
 * so a new SpacingType value will not compile until it gets a case here.
 */
fun InsetsBuilder.Step.applyInsetType(
    type: SpacingType,
    applyPadding: (Step) -> Step,
    applyMargin: (Step) -> Step,
): InsetsBuilder.Step = when (type) {
    // For example, Padding with applyTopPadding adds status-bar top padding, while Margin with
    // applyTopMargin adds a status-bar top margin instead.
    SpacingType.Padding -> applyPadding(this)
    SpacingType.Margin -> applyMargin(this)
}

/**
 * Turns off decor fitting by default so content draws under the system bars, and asks for
 * light-appearance bars (dark icons) unless isNightMode() is true.
 */
fun Activity.setEdgeToEdge(decorFitsSystemWindows: Boolean = false) {
    WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = !isNightMode()
        isAppearanceLightNavigationBars = !isNightMode()
    }
}

/** [applyInsetsToViews] with the start and end types left at their defaults. */
fun applyInsetsToViewsDefault(
    topView: View?,
    bottomView: View? = null,
    topViewInsetType: SpacingType = SpacingType.Padding,
    bottomViewInsetType: SpacingType = SpacingType.Margin,
) = applyInsetsToViews(topView, bottomView, topViewInsetType, bottomViewInsetType)

/**
 * The top view gets top, start and end insets, and the bottom view gets bottom, start and end
 * insets; a null view is skipped. Both views share startViewInsetType and endViewInsetType. With
 * all defaults, the top view is padded by the status bar on top and by navigation bars on the
 * sides. The bottom view gets a keyboard-plus-navigation-bar bottom margin and side padding.
 */
fun applyInsetsToViews(
    topView: View?,
    bottomView: View? = null,
    topViewInsetType: SpacingType = SpacingType.Padding,
    bottomViewInsetType: SpacingType = SpacingType.Margin,
    startViewInsetType: SpacingType = SpacingType.Padding,
    endViewInsetType: SpacingType = SpacingType.Padding,
) {
    // The top view never receives a bottom inset, and the bottom view never receives a top one.
    if (topView != null) {
        InsetsBuilder.builder()
            .applyInsetType(type = topViewInsetType, applyPadding = Step::applyTopPadding, applyMargin = Step::applyTopMargin)
            .applyInsetType(type = startViewInsetType, applyPadding = Step::applyTopPaddingStart, applyMargin = Step::applyTopMarginStart)
            .applyInsetType(type = endViewInsetType, applyPadding = Step::applyTopPaddingEnd, applyMargin = Step::applyTopMarginEnd)
            .applyToView(topView)
    }
    if (bottomView != null) {
        InsetsBuilder.builder()
            .applyInsetType(type = bottomViewInsetType, applyPadding = Step::applyBottomPadding, applyMargin = Step::applyBottomMargin)
            .applyInsetType(type = startViewInsetType, applyPadding = Step::applyBottomPaddingStart, applyMargin = Step::applyBottomMarginStart)
            .applyInsetType(type = endViewInsetType, applyPadding = Step::applyBottomPaddingEnd, applyMargin = Step::applyBottomMarginEnd)
            .applyToView(bottomView)
    }
}

/**
 * Uses the same per-edge rules as applyInsetsToViews, repeated for every view in each collection;
 * the default empty collections apply nothing.
 */
fun applyInsetsToViewCollections(
    topViews: Collection<View> = emptyList(),
    bottomViews: Collection<View> = emptyList(),
    topViewInsetType: SpacingType = SpacingType.Padding,
    bottomViewInsetType: SpacingType = SpacingType.Margin,
    startViewInsetType: SpacingType = SpacingType.Padding,
    endViewInsetType: SpacingType = SpacingType.Padding,
) {
    // Top views get the status-bar inset on top plus navigation-bar insets on the sides, each as
    // padding or margin according to its type.
    topViews.forEach { viewWithTopInsets ->
        InsetsBuilder.builder()
            .applyInsetType(
                type = topViewInsetType,
                applyPadding = Step::applyViewTopPadding,
                applyMargin = Step::applyViewTopMargin,
            )
            .applyInsetType(
                type = startViewInsetType,
                applyPadding = Step::applyViewTopPaddingStart,
                applyMargin = Step::applyViewTopMarginStart,
            )
            .applyInsetType(
                type = endViewInsetType,
                applyPadding = Step::applyViewTopPaddingEnd,
                applyMargin = Step::applyViewTopMarginEnd,
            )
            .applyToView(viewWithTopInsets)
    }
    // Bottom views get the keyboard-plus-navigation-bar inset on the bottom and navigation-bar
    // insets on the sides.
    bottomViews.forEach { viewWithBottomInsets ->
        InsetsBuilder.builder()
            .applyInsetType(
                type = bottomViewInsetType,
                applyPadding = Step::applyViewBottomPadding,
                applyMargin = Step::applyViewBottomMargin,
            )
            .applyInsetType(
                type = startViewInsetType,
                applyPadding = Step::applyViewBottomPaddingStart,
                applyMargin = Step::applyViewBottomMarginStart,
            )
            .applyInsetType(
                type = endViewInsetType,
                applyPadding = Step::applyViewBottomPaddingEnd,
                applyMargin = Step::applyViewBottomMarginEnd,
            )
            .applyToView(viewWithBottomInsets)
    }
}

/**
 * Extension helpers for applyInsetsToViews; each adds one edge from a fixed inset set and returns
 * the resulting step for chaining.
 */
internal fun InsetsBuilder.Step.applyTopPadding(): InsetsBuilder.Step =
    paddingTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyTopMargin(): InsetsBuilder.Step =
    marginTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyTopPaddingStart(): InsetsBuilder.Step =
    paddingStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyTopMarginStart(): InsetsBuilder.Step =
    marginStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyTopPaddingEnd(): InsetsBuilder.Step =
    paddingEnd(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyTopMarginEnd(): InsetsBuilder.Step =
    marginEnd(windowInsetTypesOf(navigationBars = true))

/**
 * The bottom helpers combine ime with navigationBars, as the top-level bottom helpers do.
 */
internal fun InsetsBuilder.Step.applyBottomPadding(): InsetsBuilder.Step =
    paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))

internal fun InsetsBuilder.Step.applyBottomMargin(): InsetsBuilder.Step =
    marginBottom(windowInsetTypesOf(ime = true, navigationBars = true))

internal fun InsetsBuilder.Step.applyBottomPaddingStart(): InsetsBuilder.Step =
    paddingStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyBottomMarginStart(): InsetsBuilder.Step =
    marginStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyBottomPaddingEnd(): InsetsBuilder.Step =
    paddingEnd(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyBottomMarginEnd(): InsetsBuilder.Step =
    marginEnd(windowInsetTypesOf(navigationBars = true))

/**
 * Extension helpers for applyInsetsToViewCollections, using the same inset sets as the helpers
 * above.
 */
internal fun InsetsBuilder.Step.applyViewTopPadding(): InsetsBuilder.Step =
    paddingTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyViewTopMargin(): InsetsBuilder.Step =
    marginTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyViewTopPaddingStart(): InsetsBuilder.Step =
    paddingStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewTopMarginStart(): InsetsBuilder.Step =
    marginStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewTopPaddingEnd(): InsetsBuilder.Step =
    paddingEnd(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewTopMarginEnd(): InsetsBuilder.Step =
    marginEnd(windowInsetTypesOf(navigationBars = true))

/**
 * These bottom helpers also combine ime with navigationBars.
 */
internal fun InsetsBuilder.Step.applyViewBottomPadding(): InsetsBuilder.Step =
    paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))

internal fun InsetsBuilder.Step.applyViewBottomMargin(): InsetsBuilder.Step =
    marginBottom(windowInsetTypesOf(ime = true, navigationBars = true))

internal fun InsetsBuilder.Step.applyViewBottomPaddingStart(): InsetsBuilder.Step =
    paddingStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewBottomMarginStart(): InsetsBuilder.Step =
    marginStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewBottomPaddingEnd(): InsetsBuilder.Step =
    paddingEnd(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyViewBottomMarginEnd(): InsetsBuilder.Step =
    marginEnd(windowInsetTypesOf(navigationBars = true))

/**
 * Start padding from navigation bars, for applyInsetsToContainer.
 */
internal fun InsetsBuilder.Step.applyStartPadding(): InsetsBuilder.Step =
    paddingStart(windowInsetTypesOf(navigationBars = true))

/**
 * Applies all four edges to a single view: status bars on top, keyboard plus navigation bars at
 * the bottom, and navigation bars on start and end. The defaults pad the top, start and end and
 * put a margin at the bottom. The lambdas mix top-level ::functions and Step:: extensions, which
 * both have type (Step) -> Step.
 */
fun applyInsetsToContainer(
    container: View,
    topViewInsetType: SpacingType = SpacingType.Padding,
    bottomViewInsetType: SpacingType = SpacingType.Margin,
    startViewInsetType: SpacingType = SpacingType.Padding,
    endViewInsetType: SpacingType = SpacingType.Padding,
) {
    InsetsBuilder.builder()
        .applyInsetType(
            type = topViewInsetType,
            applyPadding = ::applyTopInsetsPadding,
            applyMargin = ::applyTopInsetsMargin
        )
        .applyInsetType(
            type = bottomViewInsetType,
            applyPadding = ::applyBottomInsetsPadding,
            applyMargin = ::applyBottomInsetsMargin
        )
        .applyInsetType(
            type = startViewInsetType,
            applyPadding = Step::applyStartPadding,
            applyMargin = Step::applyStartMargin
        )
        .applyInsetType(
            type = endViewInsetType,
            applyPadding = Step::applyEndPadding,
            applyMargin = ::applyMarginEnd,
        )
        .applyToView(container)
}

/**
 * Runs the same four-edge chain as applyInsetsToContainer on each container in order, using the
 * Container helpers; an empty collection does nothing.
 */
fun applyInsetsToContainers(
    containers: Collection<View>,
    topViewInsetType: SpacingType = SpacingType.Padding,
    bottomViewInsetType: SpacingType = SpacingType.Margin,
    startViewInsetType: SpacingType = SpacingType.Padding,
    endViewInsetType: SpacingType = SpacingType.Padding,
) {
    // Each container gets its own builder() chain, ended by its own applyToView call.
    containers.forEach { containerWithInsets ->
        InsetsBuilder.builder()
            .applyInsetType(
                type = topViewInsetType,
                applyPadding = Step::applyContainerTopPadding,
                applyMargin = Step::applyContainerTopMargin
            )
            .applyInsetType(
                type = bottomViewInsetType,
                applyPadding = Step::applyContainerBottomPadding,
                applyMargin = ::applyContainerBottomMargin
            )
            .applyInsetType(
                type = startViewInsetType,
                applyPadding = ::applyContainerStartPadding,
                applyMargin = ::applyContainerStartMargin
            )
            .applyInsetType(
                type = endViewInsetType,
                applyPadding = ::applyContainerEndPadding,
                applyMargin = ::applyContainerEndMargin
            )
            .applyToView(containerWithInsets)
    }
}

/**
 * The remaining extension helpers for the container functions: start and end use navigation bars,
 * the top uses status bars, and the bottom uses keyboard plus navigation bars.
 */
internal fun InsetsBuilder.Step.applyEndPadding(): InsetsBuilder.Step =
    paddingEnd(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyContainerTopPadding(): InsetsBuilder.Step =
    paddingTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyStartMargin(): InsetsBuilder.Step =
    marginStart(windowInsetTypesOf(navigationBars = true))

internal fun InsetsBuilder.Step.applyContainerTopMargin(): InsetsBuilder.Step =
    marginTop(windowInsetTypesOf(statusBars = true))

internal fun InsetsBuilder.Step.applyContainerBottomPadding(): InsetsBuilder.Step =
    paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))
