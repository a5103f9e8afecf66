package com.talletra.sdk.user.wx;

public final class R {
    private R() {
    }
}
