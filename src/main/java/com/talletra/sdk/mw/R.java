package com.talletra.sdk.mw;

public final class R {
    private R() {
    }
}
