package com.calrito.sdk.simultaneous;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0b0034;

        private string() {
        }
    }
}
