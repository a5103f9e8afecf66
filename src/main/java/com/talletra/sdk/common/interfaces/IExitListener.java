/*
 * Single-method callback that passes one int code to its implementer.
 */
package com.talletra.sdk.common.interfaces;

public interface IExitListener {
    void ExitListener(int code);
}
