/*
 * Registers the running Application instance with UserAgentManager and with the SdkContext
 * singleton when the process starts, before any activity is created.
 */
package com.game.strategy;

import android.app.Application;

import unnamed.SdkContext;
import unnamed.UserAgentManager;

/**
 * The app: hands its context to UserAgentManager before anything reads it (ScreenUtils.isScreenOn).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserAgentManager.context = this;
        SdkContext.getInstance().application = this;
    }
}
