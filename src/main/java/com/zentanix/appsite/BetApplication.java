/*
 * Starts the Adjust wrapper when the application process is created, before any activity runs.
 */
package com.zentanix.appsite;

import android.app.Application;
import android.util.Log;

public class BetApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Dosti786Adjust", "Application onCreate, package=" + getPackageName());
        AdjustSdk.init(this);
    }
}
