/*
 * Holds one flag, set only through the constructor and handed to the game by TempSDK.onInitResult.
 */
package com.belreza.sdk.bean;

public class InitResult {
    private boolean isSwitchAccount;

    public InitResult(boolean isSwitchAccount) {
        this.isSwitchAccount = isSwitchAccount;
    }
}
