/*
 * Inflates a two-button swipe menu, gives both buttons the same rounded corners, and turns button
 * clicks into menu events for the row that owns it. The owner sets mSwipeMenuBuilder,
 * menuClickListener and mViewHolder after construction. onClick reads the listener and view holder
 * at click time. getSmallOpenWidth reads the builder's menu mode to choose a pixel width from
 * dimension resources. Without a builder the small open width is 0, and without a listener clicks
 * are dropped.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;

import java.util.Objects;

import app.ui.swipe.ItemMenuClickListener;

/**
 * This class is used to add menu button in [SkySwipeRecyclerView]
 */
public final class SwipeMenuView extends FrameLayout implements View.OnClickListener {

    // The context.
    public Context mContext;

    // The first menu button.
    public SkyTouchEffectImageView menu1;

    // The second menu button.
    public SkyTouchEffectImageView menu2;

    // Describes which menu mode is shown.
    public SwipeMenuBuilder mSwipeMenuBuilder;

    // Receives clicks on the menu buttons.
    public ItemMenuClickListener menuClickListener;

    // Swipe item ViewHolder.
    public RecyclerView.ViewHolder mViewHolder;


    /**
     * Constructor.
     *
     * @param context [Context] The context.
     * @param attrs   [AttributeSet] The attrs.
     */
    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        // The layout is inflated into this FrameLayout itself, so menu1 and menu2 are found among
        // its own children right after.
        View.inflate(context, R.layout.sky_swiperecyclerview_menu, this);
        this.menu1 = (SkyTouchEffectImageView) findViewById(R.id.menu1);
        this.menu2 = (SkyTouchEffectImageView) findViewById(R.id.menu2);
        // findViewById yields null when the inflated layout has no such id, and that button is
        // then left without a click listener and without rounded corners.
        SkyTouchEffectImageView skyTouchEffectImageView = this.menu1;
        if (skyTouchEffectImageView != null) {
            skyTouchEffectImageView.setOnClickListener(this);
        }
        SkyTouchEffectImageView skyTouchEffectImageView2 = this.menu2;
        if (skyTouchEffectImageView2 != null) {
            skyTouchEffectImageView2.setOnClickListener(this);
        }
        // The dimension is read as whole pixels and widened to float, and the same value goes to
        // all four corner arguments, so both buttons get uniform rounding.
        float radius = context.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_radius);
        // menu1 is assigned to a SkyRoundCircleImageView variable, so SkyTouchEffectImageView is a
        // subtype of it and setCornerRadii comes from there.
        SkyRoundCircleImageView skyRoundCircleImageView = this.menu1;
        if (skyRoundCircleImageView != null) {
            skyRoundCircleImageView.setCornerRadii(radius, radius, radius, radius);
        }
        SkyRoundCircleImageView skyRoundCircleImageView2 = this.menu2;
        if (skyRoundCircleImageView2 != null) {
            skyRoundCircleImageView2.setCornerRadii(radius, radius, radius, radius);
        }
    }

    // The width of SwipeView open view menu.
    public final int getMenu1AreaWidth() {
        // Read from resources on every call and independent of the menu mode, unlike
        // getSmallOpenWidth.
        return getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
    }

    // The minimum display value of SwipeView open menu.
    public final int getSmallOpenWidth() {
        if (mSwipeMenuBuilder == null) {
            return 0;
        }
        Objects.requireNonNull(mSwipeMenuBuilder);
        SwipeMenuBuilder.MenuMode menuMode = mSwipeMenuBuilder.menuMode;
        int i = 0;
        // Only ONE and TWO map to a width, and any other mode leaves i at 0. With mode TWO, for
        // example, the result is menu_two_width converted to whole pixels.
        if (menuMode == SwipeMenuBuilder.MenuMode.ONE) {
            i = mContext.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width);
        } else {
            Objects.requireNonNull(mSwipeMenuBuilder);
            SwipeMenuBuilder.MenuMode mode = mSwipeMenuBuilder.menuMode;
            if (mode == SwipeMenuBuilder.MenuMode.TWO) {
                i = mContext.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width);
            }
        }
        return i;
    }

    /**
     * Menu click event.
     *
     * @param v [View] The clicked menu view.
     */
    @Override
    public final void onClick(View v) {
        // mViewHolder must already be set whenever a listener is present, since its adapter
        // position is read without a null check.
        if (menuClickListener != null) {
            RecyclerView.ViewHolder viewHolder = mViewHolder;
            // Nothing is forwarded while viewHolder.getBindingAdapterPosition() returns -1. Otherwise menu1 reports index
            // 0 and menu2 reports index 1, each with the position at click time.
            if (viewHolder.getBindingAdapterPosition() != -1) {
                if (v.getId() == R.id.menu1) {
                    // The listener must be a SkySwipeRecyclerView.MenuClickListenerWrapper,
                    // because any other ItemMenuClickListener fails this cast with
                    // ClassCastException.
                    ItemMenuClickListener listener = menuClickListener;
                    if (listener != null) {
                        ((SkySwipeRecyclerView.MenuClickListenerWrapper) listener).onItemMenuClick(0, getMenu1(), viewHolder.getBindingAdapterPosition());
                    }
                } else if (v.getId() == R.id.menu2) {
                    ItemMenuClickListener listener = menuClickListener;
                    if (listener != null) {
                        ((SkySwipeRecyclerView.MenuClickListenerWrapper) listener).onItemMenuClick(1, getMenu2(), viewHolder.getBindingAdapterPosition());
                    }
                }
            }
        }
    }

    public final Context getMContext() {
        return mContext;
    }

    public final SwipeMenuBuilder getMSwipeMenuBuilder() {
        return mSwipeMenuBuilder;
    }

    public final SkyTouchEffectImageView getMenu1() {
        return menu1;
    }

    public final SkyTouchEffectImageView getMenu2() {
        return menu2;
    }

    /**
     * Replaces the context that getSmallOpenWidth uses for resource lookup, while the buttons
     * already inflated keep the context they were built with.
     */
    public final void setMContext(Context mContext) {
        this.mContext = mContext;
    }

}
