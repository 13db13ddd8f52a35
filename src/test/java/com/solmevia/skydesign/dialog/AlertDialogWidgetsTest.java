/*
 * Builds the dialog widgets by hand, the way an inflater would, then measures or lays them out
 * directly and checks their sizes, margins, orientation and text. The static helpers supply a
 * context with the AppCompat alert-dialog theme, AT_MOST measure specs, id-tagged children and a
 * filled button bar. The last test goes through DialogCompatBuilder and OutsideTouchListener to
 * cover a real dialog's button callback and outside-touch dismissal. Native graphics mode gives
 * real text measurement, and the button-bar and title tests depend on those widths.
 */
package com.solmevia.skydesign.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogCompatBuilder;

import com.solmevia.skycalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ui.dialog.OutsideTouchListener;

/** The widgets a caller puts in an AppCompat alert-dialog layout, with the attributes it gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertDialogWidgetsTest {

    /**
     * Each call builds a fresh activity, and the wrapper applies the AppCompat alert theme that
     * the widgets resolve their styles from.
     */
    static Context context() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    /**
     * An AT_MOST spec lets a view choose any size up to the limit, so any cap the view applies
     * below that limit shows in the measured size.
     */
    static int at(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    /**
     * The widgets find their panels by id, so each child carries the id the widget looks for and a
     * fixed height.
     */
    static View child(Context context, int id, int height) {
        View view = new View(context);
        view.setId(id);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Test
    public void maxLinearLayoutCapsItsSizeAndSetsPanelMargins() {
        Context context = context();
        // The caps are 200 by 100 pixels; the two margins go to whichever panel is topmost.
        SkyAlertDialogMaxLinearLayout layout = new SkyAlertDialogMaxLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyDialogMaxWidth, "200px").addAttribute(R.attr.skyDialogMaxHeight, "100px")
                .addAttribute(R.attr.skyDialogTopPanelTopMargin, "7px").addAttribute(R.attr.skyDialogContentTopMargin, "9px").build());
        layout.setOrientation(LinearLayout.VERTICAL);
        View top = child(context, androidx.appcompat.R.id.topPanel, 80);
        View content = child(context, androidx.appcompat.R.id.contentPanel, 300);
        layout.addView(top);
        layout.addView(content);
        // The test calls onFinishInflate itself, as an inflater would after adding the children.
        layout.onFinishInflate();
        int[] changes = {0};
        layout.setOnSizeChangeListener(() -> changes[0]++);
        // The children add up to 380 high inside a 400 limit, yet the result is capped at 200 by
        // 100.
        layout.measure(at(400), at(400));
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(100, layout.getMeasuredHeight());
        assertEquals(7, ((LinearLayout.LayoutParams) top.getLayoutParams()).topMargin);
        // The first layout pass reports one size change to the listener.
        layout.layout(0, 0, 200, 100);
        assertEquals(1, changes[0]);
        // Once the top panel is gone, the content panel is first, and it gets its own top margin
        // of 9.
        top.setVisibility(View.GONE);
        layout.measure(at(400), at(400));
        assertEquals(9, ((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin);
    }

    /**
     * The buttons use the standard ids button1 to button3. Any slot beyond the given texts is
     * GONE, so the count of texts is the count of visible buttons. The width is exactly 300, so
     * text widths decide whether the buttons fit.
     */
    static SkyButtonBarLayout bar(Context context, boolean forceVertical, String... texts) {
        SkyButtonBarLayout bar = new SkyButtonBarLayout(context, forceVertical
                ? Robolectric.buildAttributeSet().addAttribute(R.attr.skyForceVertical, "true").build() : null);
        int[] ids = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(context);
            button.setId(ids[i]);
            button.setText(i < texts.length ? texts[i] : "");
            button.setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
            bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar.onFinishInflate();
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), at(1000));
        return bar;
    }

    @Test
    public void buttonBarStacksOneOrThreeButtonsWideOnesOrWhenForced() {
        Context context = context();
        // Two short buttons stay in a row; one button, three buttons, an over-long label or the
        // forced attribute each stack them.
        assertFalse(bar(context, false, "OK", "No").isVertical());
        assertTrue(bar(context, false, "OK").isVertical());
        assertTrue(bar(context, false, "OK", "No", "Later").isVertical());
        assertTrue(bar(context, false, "A much longer positive answer than fits", "No").isVertical());
        // Each fits the row, but not its half of it.
        assertTrue(bar(context, false, "Save this picture to the phone", "Keep the older one instead").isVertical());
        assertTrue(bar(context, true, "OK", "No").isVertical());
    }

    @Test
    public void dialogTitleTakesFourSmallerLinesWhenCut() {
        Context context = context();
        SkyDialogTitle title = new SkyDialogTitle(context, null);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(40);
        title.setText("A title far too long to stand on a single line of this dialog");
        // Measuring a single-line, ellipsized 40-size title in 200 pixels makes it switch to four
        // lines with a smaller text size.
        title.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), at(1000));
        assertEquals(4, title.getMaxLines());
        assertTrue(title.getTextSize() < 40);
    }

    @Test
    public void maxHeightScrollViewCapsItsHeight() {
        Context context = context();
        SkyMaxHeightNestedScrollView scroll = new SkyMaxHeightNestedScrollView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.skyMaxHeight, "100px").build());
        View tall = new View(context);
        tall.setMinimumHeight(500);
        scroll.addView(tall);
        // The child asks for 500 and the spec allows 400, but the skyMaxHeight cap of 100 wins.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), at(400));
        assertEquals(100, scroll.getMeasuredHeight());
    }

    @Test
    public void builderMakesAnAlertDialogAndATouchOutsideClosesIt() {
        Context context = context();
        int[] clicks = {0};
        AlertDialog dialog = new DialogCompatBuilder(context).setTitle("Title").setMessage("Message")
                .setPositiveButton("OK", (DialogInterface d, int which) -> clicks[0]++).create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);

        // After the click the dialog is shown again, this time cancelable by an outside touch.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ShadowLooper.idleMainLooper();
        View decor = dialog.getWindow().getDecorView();
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(0, 0, 0, 0));
        long now = SystemClock.uptimeMillis();
        View content = decor.findViewById(android.R.id.content);
        // A touch one pixel inside the content's corner is not consumed, and the dialog stays
        // open.
        assertFalse(listener.onTouch(decor, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, content.getLeft() + 1, content.getTop() + 1, 0)));
        assertTrue(dialog.isShowing());
        // A touch at -50,-50 lies outside the content, and once the looper runs the dialog is
        // closed.
        listener.onTouch(decor, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -50, -50, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
