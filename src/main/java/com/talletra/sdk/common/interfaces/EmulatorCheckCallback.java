/*
 * Single-method callback that hands its implementer one String of info.
 */
package com.talletra.sdk.common.interfaces;

public interface EmulatorCheckCallback {
    void findEmulator(String info);
}
