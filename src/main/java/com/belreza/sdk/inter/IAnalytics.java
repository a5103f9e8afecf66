/*
 * Contract for the analytics plug-in, created by reflection as ChannelAnalytics.
 * TempSDK.getAnalytics returns null until that creation succeeds. It covers account, item, level,
 * task, payment and retention events.
 */
package com.belreza.sdk.inter;

public interface IAnalytics {
    void login(String userId);

    void logout();

    void buy(String item, int itemNumber, double priceInVirtualCurrency);

    void use(String item, int itemNumber, double priceInVirtualCurrency);

    void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusType);

    void startLevel(String level);

    void finishLevel(String level);

    void failLevel(String level);

    void startTask(String taskType, String task);

    void finishTask(String task);

    void failTask(String task);

    void paySuccess(String orderNum);

    void levelup(int level);

    void retained(int days);

    /**
     * Lets a caller ask by name before calling a method.
     */
    boolean isSupportMethod(String methodName);

    void register(String userId);

    void createRole(String roleId);
}
