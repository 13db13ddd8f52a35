/*
 * A Spinner that opens its choices either in a shared dialog (mode 0) or in an anchored popup list
 * (any other mode), with the mode fixed from a styled attribute at construction. Items come from
 * an attribute text array or from setAdapter, whose adapter is wrapped in SpinnerAdapterWrapper;
 * performClick shows that wrapper in the dialog or popup and installs a row click listener on it.
 * A chosen row comes back through choose, which calls setSelection to fire the SelectionCallback
 * and mark only that row clickable, then reports to the OnItemClickListener. Dialog mode writes
 * the static fields of DialogState, so it shares that state with any other user of it.
 */
package com.solmevia.skydesign.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.dialog.DialogCompatBuilder;
import app.dialog.DialogState;
import app.popup.PopupListWindow;
import app.popup.TabItem;
import app.spinner.SpinnerAdapter2;
import app.spinneritem.ItemViewHost;
import app.spinneritem.PopupItemViewClickListener;
import app.spinneritem.SpinnerItem;
import app.spinneritem.SpinnerItemAdapter;
import app.spinneritem.SpinnerItemViewClickListener;
import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import com.solmevia.skydesign.dialog.SkyDialogListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import spinner.ItemViewClickListener;
import styleable.StyleableAttrs;

public class SkySpinner extends Spinner {
    public static final int DIALOG_MODE = 0;
    /**
     * Wrapper around the adapter last passed to setAdapter, replaced on every call and null until
     * the first one; the dialog and popup lists show this wrapper, not the raw adapter.
     */
    public SpinnerAdapterWrapper adapter;
    /**
     * Kept here instead of in AdapterView, whose setter is bypassed by the override below; choose
     * is its only caller.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * 0 selects the dialog and any other value the popup, as isPopupMode tests; final, so a
     * spinner never switches between them.
     */
    public final int mode;
    public SelectionCallback selectionCallback;
    /**
     * Created only in popup mode and null in dialog mode; every use either checks isPopupMode or
     * sits in the branch performClick reaches only when mode is not 0.
     */
    public SpinnerPopup popup;

    /**
     * The drop-down list used in popup mode; it closes on outside touches, and its measuring flag
     * makes performClick place it against the display's right edge.
     */
    public final class SpinnerPopup extends PopupListWindow {
        public SpinnerPopup(Context context) {
            super(context);
            setOutsideTouchable(true);
            // Turns on the branch in performClick that sets itemSpacing from the display's right
            // edge and later subtracts the popup width from it.
            isMeasuring = true;
            pivotMode = 101;
        }

        @Override
        public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
            // The caller's vertical offset is dropped so the list always sits directly below the
            // anchor, and the row click listener is installed only after the popup is shown, each
            // time it is shown.
            super.showAsDropDown(anchor, xoff, 0, gravity);
            ListAdapter listAdapter = this.getListView().getAdapter();
            if (listAdapter instanceof SpinnerAdapterWrapper) {
                ((SpinnerAdapterWrapper) listAdapter).setItemViewClickListener(new PopupItemViewClickListener(this));
            }
        }
    }

    public SkySpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.spinnerStyle, 0);
        // Read with the platform spinnerStyle as default style, so themed spinner attributes still
        // apply; this array is recycled after the entries and mode are taken from it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.SKY_SPINNER, android.R.attr.spinnerStyle, 0);
        // Attribute index 1 picks the mode and defaults to 1, so a spinner without the attribute
        // opens a popup.
        mode = obtainStyledAttributes.getInt(1, 1);
        if (isPopupMode()) {
            popup = new SpinnerPopup(context);
        }
        // Entries come from index 0 of the sky attributes and, when that is absent, from index 0
        // of the plain spinner attributes; with neither, no adapter is set here and one must come
        // from setAdapter.
        CharSequence[] textArray = obtainStyledAttributes.getTextArray(0);
        if (textArray == null) {
            TypedArray cobtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.SPINNER, android.R.attr.spinnerStyle, 0);
            textArray = cobtainStyledAttributes.getTextArray(0);
            cobtainStyledAttributes.recycle();
        }
        if (textArray != null) {
            ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
            for (int i = 0; i < textArray.length; i++) {
                // One row per string; only the first row's TabItem gets true, e.g. entries A, B, C
                // give true, false, false.
                spinnerItems.add(new SpinnerItem(new TabItem(textArray[i].toString(), i == 0)));
            }
            // The popup already exists at this point, so the setAdapter override can hand the new
            // wrapper to it.
            if (isPopupMode()) {
                setAdapter(new SpinnerItemAdapter(getContext(), spinnerItems));
            } else {
                setAdapter(new SpinnerAdapter2(getContext(), spinnerItems));
            }
        }
        obtainStyledAttributes.recycle();
        try {
            // Clears Spinner's private forwarding listener by reflection so Spinner's own touch
            // forwarding to its drop-down is off; if the field is missing or access is refused,
            // the exception is swallowed and the listener stays.
            Field field = Spinner.class.getDeclaredField("mForwardingListener");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception unused) {
        }
        setGravity(Gravity.RIGHT);
    }

    public void setDialogBuilder(DialogCompatBuilder dialogCompatBuilder) {
    }

    public void setItemSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public final boolean isPopupMode() {
        return mode != 0;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A popup still showing when the view leaves its window is dismissed here, so it does not
        // outlive the spinner.
        if (isPopupMode() && popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public final boolean performClick() {
        if (mode == DIALOG_MODE) {
            Context context = getContext();
            Intrinsics.checkNotNullParameter(context, "context");
            // DialogState is static: its context, callbacks and instance are reset and a fresh
            // config is made, so nothing from an earlier dialog is carried into this one.
            DialogState.context = context;
            DialogState.keyListener = null;
            DialogState.showCallback = null;
            DialogState.dismissCallback = null;
            DialogState.instance = null;
            DialogState.config = new SkyDialogConfig();
            // The spinner's prompt becomes the dialog title.
            CharSequence prompt = getPrompt();
            SkyDialogConfig skyDialogConfig = DialogState.config;
            if (skyDialogConfig != null) {
                skyDialogConfig.setStrTitle(prompt);
            }
            SpinnerAdapterWrapper adapter = this.adapter;
            getSelectedItemPosition();
            // Throws if setAdapter was never called, because the wrapper is only created there.
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNull(DialogState.context);
            SkyDialogListView skyDialogListView = new SkyDialogListView(DialogState.context);
            // The dialog body is a list view showing the same wrapper the spinner holds, so its
            // rows are the wrapped adapter's drop-down views.
            skyDialogListView.setAdapter((ListAdapter) adapter);
            SkyDialogConfig skyDialogConfig2 = DialogState.config;
            if (skyDialogConfig2 != null) {
                skyDialogConfig2.setHasSetView(true);
            }
            SkyDialogConfig skyDialogConfig3 = DialogState.config;
            if (skyDialogConfig3 != null) {
                skyDialogConfig3.setCustomView(skyDialogListView);
            }
            // The dialog gets only a negative button, labelled with the cancel string and with no
            // listener of its own.
            String string = getResources().getString(R.string.sky_search_cancel);
            SkyDialogConfig skyDialogConfig4 = DialogState.config;
            if (skyDialogConfig4 != null) {
                skyDialogConfig4.setStrNegative(string);
            }
            SkyDialogConfig skyDialogConfig5 = DialogState.config;
            if (skyDialogConfig5 != null) {
                skyDialogConfig5.setNegativeButtonListener(null);
            }
            // The row listener is attached after show because it needs DialogState.instance, which
            // the check below requires to be set by then; the listener ties row taps to this
            // spinner and that dialog.
            DialogState.show();
            DialogState dialogState3 = DialogState.instance;
            Intrinsics.checkNotNull(dialogState3);
            this.adapter.setItemViewClickListener(new SpinnerItemViewClickListener(this, dialogState3));
        } else if (!popup.isShowing()) {
            SpinnerPopup spinnerPopup = popup;
            spinnerPopup.anchorView = this;
            if (!spinnerPopup.isShowing()) {
                BaseAdapter defaultAdapter;
                // listAdapter is the wrapper that setAdapter handed to the popup.
                defaultAdapter = spinnerPopup.listAdapter;
                if (defaultAdapter != null) {
                    spinnerPopup.adapter = defaultAdapter;
                    ListView listView = spinnerPopup.getListView();
                    BaseAdapter baseAdapter = spinnerPopup.adapter;
                    if (baseAdapter != null) {
                        listView.setAdapter((ListAdapter) baseAdapter);
                        if (!spinnerPopup.popupItems.isEmpty()) {
                            if (spinnerPopup.functionListView != null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mFunctionAdapter");
                                throw null;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("functionListView");
                                throw null;
                            }
                        }
                        OnItemClickListener onItemClickListener2 = spinnerPopup.onItemClickListener;
                        if (onItemClickListener2 != null) {
                            spinnerPopup.getListView().setOnItemClickListener(onItemClickListener2);
                        }
                        spinnerPopup.decorViewRect = new Rect();
                        spinnerPopup.anchorRect = new Rect();
                        spinnerPopup.contentRect = new Rect();
                        spinnerPopup.anchorView = this;
                        // Removing before adding keeps the popup registered only once as a layout
                        // listener on the root view, however often it is opened.
                        getRootView().removeOnLayoutChangeListener(spinnerPopup);
                        getRootView().addOnLayoutChangeListener(spinnerPopup);
                        Rect rect = spinnerPopup.decorViewRect;
                        if (rect != null) {
                            // decorViewRect takes the window's visible display frame, anchorRect
                            // the spinner's on-screen bounds, and contentRect the root view's
                            // on-screen bounds.
                            getWindowVisibleDisplayFrame(rect);
                            Rect rect2 = spinnerPopup.anchorRect;
                            if (rect2 != null) {
                                getGlobalVisibleRect(rect2);
                                View rootView = getRootView();
                                Rect rect3 = spinnerPopup.contentRect;
                                if (rect3 != null) {
                                    rootView.getGlobalVisibleRect(rect3);
                                    if (spinnerPopup.isMeasuring) {
                                        Rect rect4 = spinnerPopup.decorViewRect;
                                        if (rect4 != null) {
                                            int i = rect4.right;
                                            Rect rect5 = spinnerPopup.anchorRect;
                                            if (rect5 != null) {
                                                // Space from the anchor's left edge to the display's
                                                // right edge, less the x offset dimension; e.g.
                                                // right 1080, anchor left 600, offset 24 gives
                                                // itemSpacing 456.
                                                spinnerPopup.itemSpacing = (i - rect5.left) - spinnerPopup.context.getResources().getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mAnchorRect");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mDecorViewRect");
                                            throw null;
                                        }
                                    }
                                    Rect rect6 = spinnerPopup.decorViewRect;
                                    if (rect6 != null) {
                                        Rect rect7 = spinnerPopup.contentRect;
                                        if (rect7 != null) {
                                            // Shrinks the display frame to its intersection with
                                            // the root view's visible bounds.
                                            rect6.left = Math.max(rect6.left, rect7.left);
                                            rect6.top = Math.max(rect6.top, rect7.top);
                                            rect6.right = Math.min(rect6.right, rect7.right);
                                            rect6.bottom = Math.min(rect6.bottom, rect7.bottom);
                                            // The three sizes are reset on every opening; with an
                                            // empty adapter measuring is skipped and they stay 0.
                                            spinnerPopup.contentWidth = 0;
                                            spinnerPopup.totalHeight = 0;
                                            spinnerPopup.lastItemHeight = 0;
                                            Adapter adapter = spinnerPopup.adapter;
                                            if (adapter != null) {
                                                int count = adapter.getCount();
                                                if (count > 0) {
                                                    BaseAdapter baseAdapter2 = spinnerPopup.adapter;
                                                    if (baseAdapter2 != null) {
                                                        spinnerPopup.measureItems(count, baseAdapter2);
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                                        throw null;
                                                    }
                                                }
                                                if (spinnerPopup.exceedsLimit()) {
                                                    // When the limit is exceeded, the height is capped
                                                    // at (10 minus the function items) rows of the last
                                                    // measured row height plus padding on both ends;
                                                    // e.g. no function items, rows 120 and padding 8
                                                    // give 10 × 120 + 16 = 1216.
                                                    spinnerPopup.totalHeight = ((10 - spinnerPopup.popupItems.size()) * spinnerPopup.lastItemHeight) + (spinnerPopup.listPadding * 2);
                                                }
                                                ViewGroup.LayoutParams layoutParams = spinnerPopup.getListView().getLayoutParams();
                                                layoutParams.height = spinnerPopup.totalHeight;
                                                spinnerPopup.getListView().setLayoutParams(layoutParams);
                                                if (spinnerPopup.popupItems.size() > 0) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mFunctionAdapter");
                                                    throw null;
                                                } else {
                                                    View view = spinnerPopup.functionLine;
                                                    if (view != null) {
                                                        view.setVisibility(View.GONE);
                                                        // The width is held between minWidth and maxWidth;
                                                        // e.g. contentWidth 200, minWidth 280 and maxWidth
                                                        // 600 give 280, and 700 would give 600.
                                                        spinnerPopup.setWidth(Math.min(Math.max(spinnerPopup.contentWidth, spinnerPopup.minWidth), spinnerPopup.maxWidth));
                                                        spinnerPopup.setHeight(spinnerPopup.totalHeight);
                                                        spinnerPopup.setContentView(spinnerPopup.contentView);
                                                        View view2 = spinnerPopup.anchorView;
                                                        if (view2 != null) {
                                                            // The x offset right-aligns the popup: with
                                                            // itemSpacing 456 and width 280 it is 176, so the
                                                            // popup's right edge sits at anchor left + 456,
                                                            // which is 24 px inside the display's right edge.
                                                            spinnerPopup.showAsDropDown(view2, spinnerPopup.isMeasuring ? spinnerPopup.itemSpacing - spinnerPopup.getWidth() : spinnerPopup.itemSpacing, 0, 0);
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("lineView");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mParentRectOnScreen");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mDecorViewRect");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mParentRectOnScreen");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnchorRect");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mDecorViewRect");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mDefaultAdapter");
                    throw null;
                }
            }
        }
        // The click is always reported as handled, in either mode and even when the popup was
        // already showing.
        return true;
    }

    /**
     * The adapter shown by the dialog and popup lists: it forwards data and observer calls to the
     * wrapped SpinnerAdapter, answers fixed defaults (0 rows, null item or view, id -1, no stable
     * ids) when that adapter is null, and passes row click listeners on only to an ItemViewHost.
     */
    public static final class SpinnerAdapterWrapper extends BaseAdapter {
        public final SpinnerAdapter wrapped;
        public SpinnerItemAdapter itemAdapter;
        public ItemViewHost clickableAdapter;

        public SpinnerAdapterWrapper(SpinnerAdapter spinnerAdapter) {
            this.wrapped = spinnerAdapter;
            // Both casts are optional; an adapter of neither type leaves these fields null, which
            // turns off enabled-state forwarding and row click listeners below.
            if (spinnerAdapter instanceof SpinnerItemAdapter) {
                this.itemAdapter = (SpinnerItemAdapter) spinnerAdapter;
            }
            if (spinnerAdapter instanceof ItemViewHost) {
                this.clickableAdapter = (ItemViewHost) spinnerAdapter;
            }
        }

        @Override
        public final int getCount() {
            SpinnerAdapter spinnerAdapter = this.wrapped;
            if (spinnerAdapter == null) {
                return 0;
            }
            return spinnerAdapter.getCount();
        }

        @Override
        public final Object getItem(int n) {
            SpinnerAdapter spinnerAdapter = this.wrapped;
            if (spinnerAdapter == null) {
                return null;
            }
            return spinnerAdapter.getItem(n);
        }

        @Override
        public final long getItemId(int n) {
            SpinnerAdapter spinnerAdapter = this.wrapped;
            if (spinnerAdapter == null) {
                return -1L;
            }
            return spinnerAdapter.getItemId(n);
        }

        @Override
        public final View getView(int n, View view, ViewGroup viewGroup) {
            // Rows always use the drop-down view, so the dialog and popup lists render items the
            // way a drop-down would.
            return getDropDownView(n, view, viewGroup);
        }

        @Override
        public final View getDropDownView(int n, View view, ViewGroup viewGroup) {
            SpinnerAdapter spinnerAdapter = this.wrapped;
            if (spinnerAdapter == null) {
                return null;
            }
            return spinnerAdapter.getDropDownView(n, view, viewGroup);
        }

        @Override
        public final boolean areAllItemsEnabled() {
            // Only a SpinnerItemAdapter can disable rows; any other wrapped adapter leaves every
            // row enabled.
            BaseAdapter baseAdapter = this.itemAdapter;
            if (baseAdapter != null) {
                return baseAdapter.areAllItemsEnabled();
            }
            return true;
        }

        @Override
        public final boolean isEnabled(int n) {
            BaseAdapter baseAdapter = this.itemAdapter;
            if (baseAdapter != null) {
                return baseAdapter.isEnabled(n);
            }
            return true;
        }

        @Override
        public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
            Adapter adapter = this.wrapped;
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }

        @Override
        public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            Adapter adapter = this.wrapped;
            if (adapter != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }
        }

        @Override
        public final int getItemViewType(int n) {
            // Every row reports the same single type, so list views may recycle any row's view for
            // any other.
            return 0;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final boolean hasStableIds() {
            SpinnerAdapter spinnerAdapter = this.wrapped;
            return spinnerAdapter != null && ((Adapter) spinnerAdapter).hasStableIds();
        }

        @Override
        public final boolean isEmpty() {
            return getCount() == 0;
        }

        /**
         * Called after the dialog or popup is shown; with an adapter that is not an ItemViewHost
         * the listener is dropped and row taps do not reach choose.
         */
        public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
            ItemViewHost itemViewHost = this.clickableAdapter;
            if (itemViewHost != null) {
                itemViewHost.setItemViewInternalClickListener(itemViewClickListener);
            }
        }
    }

    public interface SelectionCallback {
        void onSelectionChanged();
    }

    @Override
    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        // The raw adapter goes to Spinner first, so getAdapter in setSelection returns it while
        // this.adapter holds the new wrapper; only in popup mode with a popup present does the
        // popup get the wrapper.
        super.setAdapter(spinnerAdapter);
        this.adapter = new SpinnerAdapterWrapper(spinnerAdapter);
        if (this.popup != null && isPopupMode()) {
            SpinnerPopup spinnerPopup = this.popup;
            spinnerPopup.listAdapter = this.adapter;
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Spinner's own setter always throws; the rows of the dialog and popup call this one.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A row chosen in the dialog or the popup: selects it and tells the caller's listener.
     */
    public final void choose(View view, int position) {
        // Selection comes before the listener, so the selected position already equals position
        // inside onItemClick.
        setSelection(position);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, getItemIdAtPosition(position));
        }
    }

    @Override
    public void setSelection(int n) {
        // The callback fires right after the base selection, before the row flags below change.
        super.setSelection(n);
        SelectionCallback selectionCallback = this.selectionCallback;
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged();
        }
        if (isPopupMode()) {
            // Leaves exactly one row clickable: e.g. three rows and n = 1 turn rows 0 and 2 off,
            // row 1 on, and copy row 1's title into its displayTitle before the list refreshes.
            if (getAdapter() instanceof SpinnerItemAdapter) {
                SpinnerItemAdapter listAdapter = (SpinnerItemAdapter) this.getAdapter();
                int count = listAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (i != n) {
                        listAdapter.getItem(i).tabItem.clickable = false;
                    }
                }
                listAdapter.getItem(n).displayTitle = listAdapter.getItem(n).tabItem.title;
                listAdapter.getItem(n).tabItem.clickable = true;
                listAdapter.notifyDataSetChanged();
            }
        } else if (getAdapter() instanceof SpinnerAdapter2) {
            SpinnerAdapter2 listAdapter = (SpinnerAdapter2) this.getAdapter();
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (i != n) {
                    listAdapter.getItem(i).tabItem.clickable = false;
                }
            }
            listAdapter.getItem(n).displayTitle = listAdapter.getItem(n).tabItem.title;
            listAdapter.getItem(n).tabItem.clickable = true;
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A tap goes through the base touch handling to the performClick override above, which
        // opens the dialog or the popup.
        return super.onTouchEvent(motionEvent);
    }
}
