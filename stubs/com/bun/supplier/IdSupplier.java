package com.bun.supplier;

/**
 * Stand-in for the MSA SDK's identifier supplier (see com.bun.miitmdid.core.MdidSdkHelper).
 */
public interface IdSupplier {
    String getOAID();
}
