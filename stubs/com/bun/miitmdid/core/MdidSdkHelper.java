package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA device-identifier (OAID) SDK, which no registry serves and which asks the
 * phone maker's service. It answers the listener at once with an identifier made up for this
 * process.
 */
public class MdidSdkHelper {

    /** The real SDK's "ok" result code. */
    private static final int INIT_INFO_RESULT_OK = 0;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, GeneratedIdSupplier.INSTANCE);
        return INIT_INFO_RESULT_OK;
    }

    private static class GeneratedIdSupplier implements IdSupplier {
        static final GeneratedIdSupplier INSTANCE = new GeneratedIdSupplier();
        private final String mOaid = UUID.randomUUID().toString();

        @Override
        public String getOAID() {
            return mOaid;
        }
    }
}
