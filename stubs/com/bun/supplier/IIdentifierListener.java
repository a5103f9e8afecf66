package com.bun.supplier;

/**
 * Stand-in for the MSA SDK's identifier callback (see com.bun.miitmdid.core.MdidSdkHelper).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
