package panelanim;

import android.view.animation.Animation;

import com.solmevia.skydesign.bottompanel.SkyBottomPanel;

/**
 * Tells the bottom panel's listener that the panel is gone once its exit animation ends.
 */
public final class ExitAnimationListener implements Animation.AnimationListener {
    public final SkyBottomPanel panel;

    public ExitAnimationListener(SkyBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (panel.stateListener != null) {
            panel.stateListener.onDismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
