/*
 * Linear layout with touch effects that plays a short predefined vibration on each click before
 * the normal click handling, as long as vibrationEnabled is set.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.AttributeSet;

import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;

public class SkySwitchPreferenceLinearLayout extends SkyTouchEffectLinearLayout {
    public boolean vibrationEnabled = true;
    public VibratorManager vibratorManager;

    public SkySwitchPreferenceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final boolean performClick(){
        if (this.vibrationEnabled) {
            // The VibratorManager is looked up on the first click and kept; if getSystemService
            // returns null, no vibration plays.
            if (this.vibratorManager == null) {
                this.vibratorManager = (VibratorManager) this.getContext().getSystemService("vibrator_manager");
            }
            if (this.vibratorManager != null && vibratorManager.getDefaultVibrator().hasVibrator()) {
                VibratorManager manager = this.vibratorManager;
                // Cancelling first stops any vibration still running, so quick repeated clicks do
                // not stack.
                manager.cancel();
                // Predefined effect 0 played in parallel on all vibrators the manager controls.
                manager.vibrate(CombinedVibration.createParallel(VibrationEffect.createPredefined(0)));
            }
        }
        // The vibration plays even if no click listener is set; the return value is the
        // superclass's.
        return super.performClick();
    }
}
