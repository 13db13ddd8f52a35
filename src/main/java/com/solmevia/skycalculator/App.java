/*
 * Sets up the application object that the calculator code reaches through the static App.instance.
 * When the application is created, it also creates the shared MonitorCore singleton and keeps it
 * in monitor, where CalculatorLogic reads and writes uiState.
 */
package com.solmevia.skycalculator;

import android.app.Application;
import android.content.Context;

import core.MonitorCore;

import monitor.CamColorConstants;

import util.Logger;

public class App extends Application {

    /**
     * Assigned in the constructor, so CalculatorLogic can reach the application and its monitor
     * without a Context.
     */
    public static App instance;
    public MonitorCore monitor;

    public App() {
        instance = this;
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            synchronized (CamColorConstants.class) {
            }
        } catch (Exception e) {
            Logger.error("App", "SkyMonitor init err", e);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.info("App", "onCreate");

        MonitorCore localMonitor;
        // The singleton is built only while MonitorCore.instance is null, so every App creation
        // after the first reuses the same MonitorCore.
        synchronized (MonitorCore.class) {
            if (MonitorCore.instance == null) {
                synchronized (MonitorCore.class) {
                    if (MonitorCore.instance == null) {
                        MonitorCore.instance = new MonitorCore();
                    }
                }
            }
            localMonitor = MonitorCore.instance;
        }
        this.monitor = localMonitor;
    }
}
