package com.talletra.sdk.pay;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int channel_wap_p = 0x7f09002b;

        private layout() {
        }
    }

    public static final class id {
        public static final int card_title = 0x7f07002c;
        public static final int web_view = 0x7f0700c8;

        private id() {
        }
    }
}
