package unnamed

/**
 * How launching the full-screen-intent settings screen ended: it was opened, or opening it failed.
 */
sealed interface LaunchOutcome {
    data object LaunchedOutcome : LaunchOutcome
    data object ErrorOutcome : LaunchOutcome
}
