/*
 * Implements the analytics interface by forwarding only registration and role creation to the
 * shared ReportManager singleton. Every other event hook has an empty body, and isSupportMethod
 * answers false for any name. The activity passed to the constructor is stored in a field, but no
 * method reads it.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.util.Log;

import com.talletra.sdk.common.report.ReportManager;
import com.belreza.sdk.inter.IAnalytics;

public class ChannelAnalytics implements IAnalytics {
    private Activity mActivity;

    public ChannelAnalytics(Activity activity) {
        Log.e("TAG","统计插件--------------");
        this.mActivity = activity;
    }

    @Override
    public void login(String userId) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void use(String item, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusType) {

    }

    @Override
    public void startLevel(String level) {

    }

    @Override
    public void finishLevel(String level) {

    }

    @Override
    public void failLevel(String level) {

    }

    @Override
    public void startTask(String taskType, String task) {

    }

    @Override
    public void finishTask(String task) {

    }

    @Override
    public void failTask(String task) {

    }

    @Override
    public void paySuccess(String orderNum) {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void retained(int days) {

    }

    /**
     * Returns false for every method name, including register and createRole, even though those
     * two do pass their data on.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void register(String userId) {
        Log.e("TAG","触发注册广播-------------");

        // The user id goes to the ReportManager singleton as given; no null or empty check is made
        // here.
        ReportManager.getInstance().register(userId);
    }

    @Override
    public void createRole(String roleId) {
        ReportManager.getInstance().createRole(roleId);
    }
}
