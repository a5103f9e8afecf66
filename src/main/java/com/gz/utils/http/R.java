package com.gz.utils.http;

public final class R {

    private R() {
        // Prevent instantiation
    }
}
