/*
 * Mirrors the Android Activity lifecycle callbacks, plus activity results, new intents and
 * permission results, so an implementer can receive each forwarded event.
 */
package com.talletra.sdk.common.interfaces;

import android.content.Intent;

public interface ILifeCycle {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
