package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou SDK's OAID callback (see {@link TurboAgent}).
 */
public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
