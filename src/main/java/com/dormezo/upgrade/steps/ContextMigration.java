package com.dormezo.upgrade.steps;

import android.content.Context;

/**
 * The upgrade step that {@link com.dormezo.upgrade.UpgradeService} runs for stored versions up to 219.
 * No file of the app tells what that version kept that a later one moved, so the step has nothing to move.
 */
public final class ContextMigration {

    private ContextMigration() {
    }

    public static void migrate(Context context) {
    }
}
