/*
 * Empty type with no fields, passed to IWithdraw.withdraw.
 */
package com.belreza.sdk.bean;

public class WithdrawBean {
}
