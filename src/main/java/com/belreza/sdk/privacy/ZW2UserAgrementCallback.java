package com.belreza.sdk.privacy;

/**
 * Answer of the user agreement step.
 */
public interface ZW2UserAgrementCallback {
    void onAgree();

    void onDisAgree();
}
