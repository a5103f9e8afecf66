/*
 * Result codes shared across the SDK: one means success and zero means failure, for general
 * results, initialisation and exit.
 */
package com.talletra.sdk.common.constant;

public class ChannelCode {

    /**
     * Result Code
     */
    public final static int SUCCEED = 1;
    public final static int FAIL = 0;

    /**
     * Init result Code
     */
    public final static int INIT_SUCCEED = 1;
    public final static int INIT_FAIL = 0;

    /**
     * Exit result Code
     */
    public final static int EXIT_SUCCEED = 1;
    public final static int EXIT_FAIL = 0;


}
