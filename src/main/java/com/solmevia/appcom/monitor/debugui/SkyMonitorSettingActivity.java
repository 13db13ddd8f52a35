package com.solmevia.appcom.monitor.debugui;

import android.app.Activity;
import android.os.Bundle;

import com.solmevia.skycalculator.R;

/**
 * Settings screen that only shows a no-op layout.
 */
public class SkyMonitorSettingActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the layout is set; the bundle goes to super and nothing else reads it.
        setContentView(R.layout.activity_debug_ui_setting_no_op);
    }
}
