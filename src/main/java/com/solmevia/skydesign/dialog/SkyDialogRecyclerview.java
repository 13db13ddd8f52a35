/*
 * A vertical list for dialog content whose height is capped at maxHeight, a pixel value from a
 * dimension resource. Its rows come from an adapter given through setCustomAdapter or set
 * directly; setChoiceLimit and setMultiChoiceCallback pass their values to that adapter when it is
 * a SkyDialogChoiceAdapter. setDialogMessage puts a row built from the message TextView in front
 * of the list in a ConcatAdapter, so the list's adapter must already be in place, and a later
 * setCustomAdapter replaces the combined adapter and drops the message row.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ButtonPanelAdapter;

import com.solmevia.skycalculator.R;

import callback.MultiChoiceCallback;

import kotlin.jvm.internal.Intrinsics;

public class SkyDialogRecyclerview<T> extends RecyclerView {
    public Adapter<?> customAdapter;
    /**
     * Pixels as a float, cut to int when used in onMeasure.
     */
    public float maxHeight;

    public SkyDialogRecyclerview(Context context) {
        this(context, null);
    }

    public SkyDialogRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        maxHeight = getResources().getDimension(R.dimen.sky_alert_dialog_list_view_max_height);
    }

    private final int getHorizontalMargin() {
        throw null;
    }

    /**
     * The caller's adapter, also behind the message's ConcatAdapter. If it is of another type,
     * each call returns a new SkyDialogChoiceAdapter that is not set on this list.
     */
    private final SkyDialogChoiceAdapter<T> getChoiceAdapter() {
        Adapter adapter = customAdapter != null ? customAdapter : getAdapter();
        SkyDialogChoiceAdapter<T> skyDialogChoiceAdapter = adapter instanceof SkyDialogChoiceAdapter ? (SkyDialogChoiceAdapter) adapter : null;
        return skyDialogChoiceAdapter == null ? new SkyDialogChoiceAdapter<T>(new ArrayList<>(), SkyDialogChoiceAdapter.ItemMode.ITEM) : skyDialogChoiceAdapter;
    }

    /**
     * num is a dimension resource id, not a size; null or 0 falls back to the default list height
     * resource.
     */
    public final void setMaxHeight(Integer num) {
        float dimension;
        if (num == null || num.intValue() == 0) {
            dimension = getResources().getDimension(R.dimen.sky_alert_dialog_list_view_max_height);
        } else {
            dimension = getResources().getDimension(num.intValue());
        }
        this.maxHeight = dimension;
        // The new cap is read only in onMeasure, so a layout pass is requested to apply it.
        requestLayout();
    }

    // The height is always limited to maxHeight, whatever the parent offers.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST, so the list may be shorter than maxHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) this.maxHeight, MeasureSpec.AT_MOST));
    }

    public final void setCustomAdapter(Adapter<?> adapter) {
        this.customAdapter = adapter;
        // Keeping the adapter in customAdapter lets later calls reach it after setDialogMessage
        // has wrapped it in a ConcatAdapter.
        setAdapter(adapter);
    }

    /**
     * Call this before setDialogMessage unless the adapter came through setCustomAdapter, since
     * getAdapter afterwards returns the ConcatAdapter.
     */
    public final void setChoiceLimit(int limit) {
        SkyDialogChoiceAdapter choiceAdapter = getChoiceAdapter();
        int[] checked = choiceAdapter.checkedPositions;
        // For example, three positions checked at the start with a limit of 2 throws, while a
        // limit of 3 is accepted.
        if ((checked != null ? checked.length : 0) > limit) {
            throw new IllegalArgumentException("default checked size:" + (checked != null ? Integer.valueOf(checked.length) : null) + " must less than limit:" + limit);
        }
        choiceAdapter.choiceLimit = limit;
    }

    public final void setMultiChoiceCallback(MultiChoiceCallback multiChoiceCallback) {
        getChoiceAdapter().multiChoiceCallback = multiChoiceCallback;
    }

    public final void setDialogMessage(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "tvMessage");
        ButtonPanelAdapter buttonPanelAdapter = new ButtonPanelAdapter(textView);
        Adapter<?> adapter = this.customAdapter;
        // With no customAdapter, a second call finds the ConcatAdapter from the first and falls
        // back to an empty choice adapter behind the message.
        setAdapter(adapter != null ? new ConcatAdapter(buttonPanelAdapter, adapter) : new ConcatAdapter(buttonPanelAdapter, getChoiceAdapter()));
    }
}
