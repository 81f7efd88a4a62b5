package com.dormezo.syncmecore;

public final class R {

    private R() {}

    public static final class attr {
        public static final int actionOverflowButtonStyle = 0x7f0406c6;
    }
}
