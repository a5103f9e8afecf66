package com.belreza.h5.game;

/**
 * What the game page calls on the bridge.
 */
public interface SdkApi {
    void login();

    void logout();

    void exit();

    void pay(String parameter);

    void submiData(String parameter);

    void toast(String msg);
}
