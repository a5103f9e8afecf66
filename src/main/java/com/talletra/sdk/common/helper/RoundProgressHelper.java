/*
 * Holds a single private RoundProgressBar field and declares no methods.
 */
package com.talletra.sdk.common.helper;

import com.talletra.sdk.common.view.RoundProgressBar;

/**
 * 自定义ProgressDialog
 */
public class RoundProgressHelper {
    private RoundProgressBar roundProgressBar;
}
