package panelanim;

import com.solmevia.skydesign.bottompanel.SkyBottomPanel;

/**
 * The bottom panel's animation steps. Mode 0: a spring or fling starts moving the panel, which
 * counts as scrolling until it stops. Mode 1: the drag ends after the finger lets go; a fling down
 * faster than twoStateChangeMinVel, or a drag past the collapsed top, dismisses a panel that may be
 * cancelled that way, and any other release settles on the nearest state.
 */
public final class PanelAnimationCallback implements Runnable {
    public final SkyBottomPanel panel;
    public final int mode;

    public PanelAnimationCallback(SkyBottomPanel panel, int mode) {
        this.panel = panel;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            panel.isScrolling = true;
        } else if ((panel.canCancelByVel && panel.currentYVel > panel.twoStateChangeMinVel)
                || (panel.canCancelByDis && panel.getMParentView().getY() > panel.collapsedTop)) {
            panel.getMFlingAction().setStartVelocity(panel.currentYVel);
            panel.getMFlingAction().start();
        } else {
            panel.settle();
        }
    }
}
