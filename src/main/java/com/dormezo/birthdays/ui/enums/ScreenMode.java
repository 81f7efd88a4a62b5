/*
 * Lists two screen layout modes: two panes or one pane.
 */
package com.dormezo.birthdays.ui.enums;

public enum ScreenMode {
    TWO_PANES,
    ONE_PANE
}
