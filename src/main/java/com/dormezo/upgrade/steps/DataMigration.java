package com.dormezo.upgrade.steps;

/**
 * The upgrade step that {@link com.dormezo.upgrade.UpgradeService} runs for stored versions up to 249.
 * No file of the app tells what data that version kept that a later one moved, so the step has nothing to move.
 */
public final class DataMigration {

    private DataMigration() {
    }

    public static void migrate() {
    }
}
