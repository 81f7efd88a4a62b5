package com.lb.automated_text_switcher.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int textLayoutResId = 2130970193;
        public static final int timeBetweenAutoSwitchingInMs = 2130970233;
    }

    public static final class styleable {
        public static final int AutomatedTextSwitcher_textLayoutResId;
        public static final int AutomatedTextSwitcher_timeBetweenAutoSwitchingInMs;
        public static final int[] AutomatedTextSwitcher;

        static {
            AutomatedTextSwitcher_textLayoutResId = 0;
            AutomatedTextSwitcher_timeBetweenAutoSwitchingInMs = 1;
            AutomatedTextSwitcher = new int[]{attr.textLayoutResId, attr.timeBetweenAutoSwitchingInMs};
        }
    }
}
