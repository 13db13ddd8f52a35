/*
 * Builds a vertical snackbar body by inflating a layout into itself and caching five views in
 * public fields: the root itself, a message text, a click text, a constraint container and a frame
 * panel. The constructor fills every field once, and afterwards the fields change only through the
 * setters that the getters pair with.
 */
package com.solmevia.skydesign.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skycalculator.R;

public final class SkySnackBarView extends LinearLayout {

    public View layout;

    public TextView tvMessage;

    public TextView tvClick;

    public ConstraintLayout content;

    public FrameLayout customPanel;

    public SkySnackBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // The message's row and, under it, the custom panel.
        setOrientation(VERTICAL);
        // With this view as the root, the layout's children are attached here and the returned
        // view is this snackbar itself, so the lookups on inflate and on layout below search the
        // same tree.
        View inflate = View.inflate(context, R.layout.layout_item_sky_snackbar, this);
        // layout points at this view itself, not at a separate inflated child.
        this.layout = this;
        View findViewById = inflate.findViewById(R.id.tvMessage);
        // Throws NullPointerException naming the id if the inflated layout lacks it, so a missing
        // id fails at construction rather than at first use; the same holds for the three lookups
        // below.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvMessage)");
        this.tvMessage = (TextView) findViewById;
        View findViewById2 = this.layout.findViewById(R.id.tvClick);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tvClick)");
        this.tvClick = (TextView) findViewById2;
        View findViewById3 = this.layout.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.content)");
        this.content = (ConstraintLayout) findViewById3;
        View findViewById4 = this.layout.findViewById(R.id.customPanel);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.customPanel)");
        this.customPanel = (FrameLayout) findViewById4;
    }

    public final ConstraintLayout getContent() {
        return this.content;
    }

    public final FrameLayout getCustomPanel() {
        return this.customPanel;
    }

    public final View getLayout() {
        return this.layout;
    }

    public final TextView getTvClick() {
        return this.tvClick;
    }

    public final TextView getTvMessage() {
        return this.tvMessage;
    }

    public final void setContent(ConstraintLayout constraintLayout) {
        // Each setter rejects null and only swaps the cached reference; the view tree built by the
        // constructor is left as it is, so a view set here is not shown unless it is placed in the
        // tree some other way.
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.content = constraintLayout;
    }

    public final void setCustomPanel(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.customPanel = frameLayout;
    }

    public final void setLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.layout = view;
    }

    public final void setTvClick(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvClick = textView;
    }

    public final void setTvMessage(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvMessage = textView;
    }
}
