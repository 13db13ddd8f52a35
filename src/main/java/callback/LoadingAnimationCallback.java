package callback;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import com.solmevia.skydesign.button.SkyLoadingSwitch;

/**
 * Plays the switch's loading thumb again each time it ends, for as long as the switch loads.
 */
public final class LoadingAnimationCallback extends Animatable2.AnimationCallback {
    private final SkyLoadingSwitch loadingSwitch;

    public LoadingAnimationCallback(SkyLoadingSwitch loadingSwitch) {
        this.loadingSwitch = loadingSwitch;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (loadingSwitch.isLoading()) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }
}
