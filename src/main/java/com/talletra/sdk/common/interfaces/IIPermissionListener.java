/*
 * Single-method callback that delivers one boolean flag to its implementer.
 */
package com.talletra.sdk.common.interfaces;

public interface IIPermissionListener {
    void permissionListener(boolean flag);
}
