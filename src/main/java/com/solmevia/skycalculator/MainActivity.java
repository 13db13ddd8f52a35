/*
 * Hosts the calculator screen and keeps the on-screen state in step with CalculatorLogic and the
 * shared MonitorCore held by the App. onCreate rescales the display density, inflates a cached
 * layout for the current orientation, wires the CalculatorTouchListener singleton to the logic,
 * binds views in initViews and then shows the value held by DisplayController through
 * applyInitialValue. A rotation, or a resume that finds a different orientation, repeats that
 * inflate, bind and apply sequence. refreshButtons redraws the AC/C pair, the alternate function
 * keys, the rad/deg label and the operator highlight from MonitorCore fields. Lifecycle callbacks
 * save and restore logic fields and the history text through a Bundle.
 */
package com.solmevia.skycalculator;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CombinedVibration;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.calc.Operand;
import app.calc.Token;

import app.popup.SpringPopupWindow;

import core.TouchGestureDetector;
import core.CopyClickListener;
import core.DisplayController;
import core.HistoryItem;
import core.MonitorCore;
import core.PopupDismissListener;
import core.PopupTouchInterceptor;

import calc.format.CalcFormatter;

import com.solmevia.skycalculator.utils.CustomBigDecimal;

import util.DisplayUnits;

import logging.Logger;

import ui.insets.InsetsApplier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class MainActivity extends Activity implements CalculatorTouchListener.LongPressCallback {
    /**
     * Set in onCreate and onResume. onDestroy clears it only while it still points at this
     * activity. Other code reaches the live screen through it, and applyInitialValue and onResume
     * draw through it rather than through this.
     */
    public static MainActivity activeInstance;
    /**
     * Digit limits read from integer resources in initViews, one per orientation; getMaxNumber
     * picks one to pass to the precision formatter.
     */
    public static int maxNumberPort;
    public static int maxNumberLand;
    public Vibrator vibrator;
    public CalculatorLogic calculatorLogic;
    public TextView inputTextView;
    public TextView resultTextView;
    public TextView historyTextView;
    public HorizontalScrollView inputScrollView;
    public ScrollView scrollView;
    public ImageView copyClipImage;
    public ImageView maskTop;
    public ImageView maskBottom;

    /**
     * Last history text kept for saving; showHistory updates it only on its landscape path, and
     * onSaveInstanceState prefers the history view's own text when that view is visible.
     */
    public String historyText = "";

    /**
     * Bound to the looper of the thread that builds the activity, so the runnable posted from
     * onResume runs there after onResume returns.
     */
    public final Handler uiHandler = new Handler(Looper.myLooper());

    /**
     * Shared state taken from App.instance.monitor in initViews; holds uiState, the operator code,
     * pendingFlag and the advanced and rad flags that refreshButtons reads.
     */
    public MonitorCore calcState;
    public int lastOrientation;
    /**
     * Inflated root views keyed by orientation plus "-phone", so a rotation back reuses the
     * earlier tree instead of inflating again.
     */
    public HashMap<String, View> viewCache = new HashMap<>();

    // Maps an operator code to its button
    public final SkyButton findButtonById(int opId) {
        // Each known code maps to one operator button in the current layout; any other code gives
        // null, and both callers test for null before use.
        switch (opId) {
            case 2817: return findViewById(R.id.add);
            case 3074: return findViewById(R.id.minus);
            case 3331: return findViewById(R.id.mul);
            case 3588: return findViewById(R.id.div);
            case 4104: return findViewById(R.id.yx);
            case 4107: return findViewById(R.id.x_sqrt_y);
            case 4125: return findViewById(R.id.ee);
            default: return null;
        }
    }

    public final void restoreState(Bundle state) {
        // The logic restores its own fields from the same bundle first; the history text is
        // applied afterwards, and only when a history view exists.
        if (this.calculatorLogic != null) {
            this.calculatorLogic.restoreState(state);
        }
        this.historyText = state.getString("logic-mHistoryTv");
        if (this.historyTextView != null) {
            Logger.d("MainActivity", "restoreHistory：" + state.getString("logic-mHistoryTv", ""));
            this.historyTextView.setText(historyText);
        }
    }

    public final void applyInitialValue() {
        // DisplayController is read as a singleton and may be null, in which case no value is
        // shown and only uiState is set.
        DisplayController instance = DisplayController.getInstance();
        if (instance != null) {
            // An error state shows the error and rebuilds the pending terms, then returns early,
            // so uiState is left unchanged on this path.
            if (instance.hasError) {
                this.calculatorLogic.showError();
                this.calculatorLogic.refreshTmpTerms();
                return;
            }
            Operand operand = instance.operand;
            if (operand != null) {
                String num = operand.toString();
                if (!TextUtils.isEmpty(num)) {
                    Logger.d("MainActivity", "setInitialValue");
                    CalculatorLogic logic = this.calculatorLogic;
                    if (activeInstance != null) {
                        Logger.d("CalculatorLogic", "set InitialValue:" + num);
                        activeInstance.refreshButtons();
                        // The literal "ANS" goes to showResult as text. Any other string is parsed
                        // as a decimal, and a parse failure shows 0 instead of throwing.
                        if (TextUtils.equals(num, "ANS")) {
                            activeInstance.showResult(num);
                        } else {
                            BigDecimal value;
                            try {
                                value = new CustomBigDecimal(num);
                            } catch (Exception e) {
                                value = new BigDecimal("0");
                            }
                            activeInstance.showDecimal(value);
                        }
                        // When the input field holds something, the expression line is rebuilt
                        // from tmpTerms, or the terms are regenerated when that list is empty.
                        if (!logic.inputFieldEmpty) {
                            if (logic.tmpTerms.size() > 0) {
                                activeInstance.showExpression(logic.tmpTerms);
                            } else {
                                logic.refreshTmpTerms();
                            }
                        }
                    }
                }
            }
        }
        // Value 2 makes refreshButtons show AC and hide C the next time it runs.
        this.calcState.uiState = 2;
    }

    public final void showHistory(List<HistoryItem> tokens) {
        String buildText;
        // In landscape, or without a history view, the wrapped text is only stored in historyText.
        // In portrait it is posted to the view, so the input view's measured width is read when
        // the runnable runs, and historyText is not updated.
        if (isLandscape() || this.historyTextView == null) {
            buildText = CalcFormatter.buildWrappedText(tokens, this.inputTextView.getMeasuredWidth(), this.historyTextView);
        } else {
            this.historyTextView.post(() -> this.historyTextView.setText(CalcFormatter.buildWrappedText(tokens, this.inputTextView.getMeasuredWidth(), this.historyTextView)));
            return;
        }
        this.historyText = buildText;
    }

    public final void showExpression(List<HistoryItem> tmpTerms) {
        if (this.inputTextView != null) {
            // Portrait wraps the terms to the input view's measured width; the same update is
            // posted once and again 50 ms later, so a width that changes between the two runs is
            // applied by the second run.
            if (!isLandscape()) {
                Runnable update = () -> this.inputTextView.setText(CalcFormatter.buildWrappedText(tmpTerms, this.inputTextView.getMeasuredWidth(), this.inputTextView));
                this.inputTextView.post(update);

                // runs again shortly after the first update
                this.inputTextView.postDelayed(update, 50L);
            } else {
                // Landscape shows the terms on one line and scrolls to the right end after layout,
                // so the latest input stays in view.
                this.inputTextView.setText(CalcFormatter.buildPlainText(tmpTerms));
                this.inputTextView.post(() -> this.inputScrollView.fullScroll(View.FOCUS_RIGHT));
            }
        }
    }

    public final String showDecimal(BigDecimal result) {
        // A negative-zero string is shown as BigDecimal prints it; any other value is cut to the
        // digit limit of the current orientation and then grouped in thousands. The shown string
        // is also returned.
        String formatted = CalcFormatter.isNegativeZero(result.toString()) ? result.toString() : CalcFormatter.formatThousands(CalcFormatter.formatPrecision(result, getMaxNumber()));
        this.resultTextView.setText(formatted);
        return formatted;
    }

    public final void showResult(String num) {
        Logger.d("displayInput", num);
        // An empty string is shown as "0"; other text gets only thousands grouping and no
        // precision limit.
        String formatted = CalcFormatter.formatThousands(!num.isEmpty() ? num : "0");
        this.resultTextView.setText(formatted);
    }

    public final int getMaxNumber() {
        return isLandscape() ? maxNumberLand : maxNumberPort;
    }

    /**
     * Records the orientation so onResume can tell whether it changed. On a cache miss
     * activity_main is inflated under the current configuration, so orientation 2 stores its tree
     * under the key "2-phone".
     */
    public final View getPhoneView(int orientation) {
        this.lastOrientation = orientation;
        if (this.viewCache.get(orientation + "-phone") == null) {
            LayoutInflater inflater = getLayoutInflater();
            View phoneView = inflater.inflate(R.layout.activity_main, null, false);
            this.viewCache.put(orientation + "-phone", phoneView);
        }
        return this.viewCache.get(orientation + "-phone");
    }

    public final void initViews() {
        inputTextView = findViewById(R.id.show_inputTv);
        resultTextView = findViewById(R.id.show_resultTv);
        // A long press gives haptic feedback, opens a copy popup anchored to the result, and tints
        // the result background with copy_bg. PopupDismissListener and CopyClickListener receive
        // this activity and the window.
        resultTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                VibratorManager vibratorManager = MainActivity.this.getSystemService(VibratorManager.class);
                VibrationEffect effect = VibrationEffect.createPredefined(5);
                if (effect != null) {
                    vibratorManager.vibrate(CombinedVibration.createParallel(effect));
                }
                LayoutInflater inflater = getLayoutInflater();
                View copyLayout = inflater.inflate(R.layout.copy_layout, null);
                SpringPopupWindow window = new SpringPopupWindow(MainActivity.this);
                copyClipImage = copyLayout.findViewById(R.id.copyClip);
                window.setContentView(copyLayout);
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                window.setTouchInterceptor(new PopupTouchInterceptor(window));

                // The popup content is measured unconstrained so its height is known before it is
                // shown.
                copyLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int offsetY;
                // Landscape drops the popup 8 dp below the result. Portrait lifts it above the
                // result: for a 40 px popup, a 120 px result and 12 dp at density 3 (36 px), the
                // offset is -(40 + 120 + 36) = -196 px.
                if (isLandscape()) {
                    offsetY = DisplayUnits.dpToPx(MainActivity.this, 8);
                } else {
                    offsetY = -(copyLayout.getMeasuredHeight() + resultTextView.getHeight() + DisplayUnits.dpToPx(MainActivity.this, 12));
                }
                int yOffset = offsetY;
                Rect rect = new Rect();
                TextView tv = resultTextView;
                String text = tv.getText().toString();
                Paint paint = tv.getPaint();
                paint.getTextBounds(text, 0, text.length(), rect);
                Logger.d("MainActivity", "view.getLeft():" + tv.getLeft() + "view.getWidth():" + tv.getWidth() + "rect.width() / 2:");
                // The x offset is half the result width less 85 px, measured from the result's
                // left edge.
                window.showAsDropDown(tv, (tv.getWidth() / 2) - 85, yOffset);
                window.setOnDismissListener(new PopupDismissListener(MainActivity.this));
                copyClipImage.setOnClickListener(new CopyClickListener(MainActivity.this, window));
                resultTextView.setBackground(ContextCompat.getDrawable(MainActivity.activeInstance, R.drawable.copy_bg));
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // The landscape layout uses a horizontal scroller for the input; the portrait layout
        // instead has a vertical scroller with top and bottom fade masks.
        if (isLandscape()) {
            Window window = getWindow();
            getWindow().getDecorView();
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            // hide the status bars, show them transiently by swipe
            insetsController.hide(1);
            insetsController.setSystemBarsBehavior(2);
            inputScrollView = findViewById(R.id.inputTv_scrollView);
            inputTextView.post(() -> inputScrollView.fullScroll(View.FOCUS_RIGHT));
        } else {
            scrollView = findViewById(R.id.scrollView);
            maskTop = findViewById(R.id.mask_top);
            maskBottom = findViewById(R.id.mask_bottom);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Logger.d("MainActivity", "onScrollChange" + scrollY + "  " + oldScrollY + "    " + view.getHeight() + " " + scrollView.getChildAt(0).getMeasuredHeight());
                    // At the bottom only the top mask shows, at the top only the bottom mask, and
                    // in between both show. For a 400 px view over 1000 px of content, scrollY 600
                    // reaches the bottom.
                    if (view.getHeight() + scrollY == scrollView.getChildAt(0).getMeasuredHeight()) {
                        maskBottom.setVisibility(View.GONE);
                        maskTop.setVisibility(View.VISIBLE);
                    } else {
                        if (scrollY == 0) {
                            maskTop.setVisibility(View.GONE);
                            maskBottom.setVisibility(View.VISIBLE);
                        } else {
                            maskBottom.setVisibility(View.VISIBLE);
                            maskTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        historyTextView = findViewById(R.id.show_historyTv);

        // Must be set before refreshButtons or applyInitialValue run, since both read calcState.
        calcState = App.instance.monitor;

        // The limits are reread on each bind; they are only needed once the result view exists.
        if (resultTextView != null) {
            maxNumberPort = getResources().getInteger(R.integer.max_number_port);
            maxNumberLand = getResources().getInteger(R.integer.max_number_land);
            Logger.d("MainActivity", "updateMaxNumber, port:" + maxNumberPort + " land:" + maxNumberLand);
        }

        View rootView = getWindow().getDecorView();
        InsetsApplier dispatcher = new InsetsApplier(this);
        // InsetsApplier handles window insets for the decor view; onCreate turns off decor
        // fitting, so the system does not add that padding.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, dispatcher);
    }

    public final void showAdvancedButtons(boolean visible) {
        // A layout without the sin key has no alternate function keys, so the method does nothing
        // there.
        if (findViewById(R.id.sin) == null) {
            return;
        }
        // visible true hides the primary keys and shows their alternates; false does the reverse.
        // INVISIBLE keeps each hidden key's space, so the grid does not shift. tan alone is
        // checked for null before use.
        if (visible) {
            findViewById(R.id.sin).setVisibility(View.INVISIBLE);
            findViewById(R.id.cos).setVisibility(View.INVISIBLE);
            View tanView = findViewById(R.id.tan);
            if (tanView != null) {
                tanView.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.ln).setVisibility(View.INVISIBLE);

            findViewById(R.id.sin_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.cos_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.tan_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.log2x).setVisibility(View.VISIBLE);

            findViewById(R.id.sinh).setVisibility(View.INVISIBLE);
            findViewById(R.id.cosh).setVisibility(View.INVISIBLE);
            findViewById(R.id.tanh).setVisibility(View.INVISIBLE);
            findViewById(R.id.ex).setVisibility(View.INVISIBLE);

            findViewById(R.id.sinh_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.cosh_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.tanh_reci).setVisibility(View.VISIBLE);
            findViewById(R.id.twoc).setVisibility(View.VISIBLE);

            ((SkyButton) findViewById(R.id.second)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_second_p));
        } else {
            findViewById(R.id.sin).setVisibility(View.VISIBLE);
            findViewById(R.id.cos).setVisibility(View.VISIBLE);
            View tanView = findViewById(R.id.tan);
            if (tanView != null) {
                tanView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ln).setVisibility(View.VISIBLE);

            findViewById(R.id.sin_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.cos_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.tan_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.log2x).setVisibility(View.INVISIBLE);

            findViewById(R.id.sinh).setVisibility(View.VISIBLE);
            findViewById(R.id.cosh).setVisibility(View.VISIBLE);
            findViewById(R.id.tanh).setVisibility(View.VISIBLE);
            findViewById(R.id.ex).setVisibility(View.VISIBLE);

            findViewById(R.id.sinh_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.cosh_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.tanh_reci).setVisibility(View.INVISIBLE);
            findViewById(R.id.twoc).setVisibility(View.INVISIBLE);

            ((SkyButton) findViewById(R.id.second)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_second));
        }
    }

    public final void showRadDegMode(boolean radMode) {
        // Does nothing when the layout has no rad_deg key.
        if (findViewById(R.id.rad_deg) == null) {
            return;
        }
        ImageView radDegButton = (ImageView) findViewById(R.id.rad_deg);
        // In rad mode the key shows ic_rad, the rad label is hidden and the deg label is shown;
        // otherwise each is the reverse.
        if (radMode) {
            if (radDegButton != null) {
                radDegButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_rad));
            }
            findViewById(R.id.rad).setVisibility(View.INVISIBLE);
            findViewById(R.id.deg).setVisibility(View.VISIBLE);
        } else {
            if (radDegButton != null) {
                radDegButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_deg));
            }
            findViewById(R.id.rad).setVisibility(View.VISIBLE);
            findViewById(R.id.deg).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window lays out edge to edge from the start;
        // InsetsApplier then handles the insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        activeInstance = this;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Logger.i("onCreate " + (isLandscape() ? "landscape" : "portrait"));

        DisplayMetrics originSystemDM = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics originAppMetrics = getApplication().getResources().getDisplayMetrics();
        DisplayMetrics appMetrics = getResources().getDisplayMetrics();
        Logger.d("ScreenUtil", "activityDM.heightPixels:" + appMetrics.heightPixels + "   systemDM.heightPixels:" + originSystemDM.heightPixels);
        // Forces a density at which the screen is 384 dp wide in the application's metrics. For
        // 1080 px this gives density 2.8125 and densityDpi 450, and the system font scale is kept,
        // so a system pair of 3.3 / 3.0 gives scaledDensity 3.09375.
        originAppMetrics.density = (float) originAppMetrics.widthPixels / 384;
        float targetDensity = originAppMetrics.density;
        float targetScaledDensity = originSystemDM.scaledDensity / originSystemDM.density * targetDensity;
        int targetDensityDpi = (int) (targetDensity * 160.0F);

        // The activity's metrics receive the same values before setContentView, so the layout is
        // inflated with the scaled density.
        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        setContentView(getPhoneView(getResources().getConfiguration().orientation));
        // The touch listener is a singleton, so each new activity hands it the new logic, a new
        // gesture detector and itself as the long-press callback before any key can be touched.
        this.calculatorLogic = new CalculatorLogic(this);
        CalculatorTouchListener.getInstance().logic = this.calculatorLogic;
        CalculatorTouchListener touchListener = CalculatorTouchListener.getInstance();
        touchListener.gestureDetector = new TouchGestureDetector(this, touchListener);
        CalculatorTouchListener.getInstance().longPressCallback = this;
        // Views must be bound before applyInitialValue, which writes to the result and input
        // views.
        initViews();
        applyInitialValue();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy");
        CalculatorTouchListener touchListener = CalculatorTouchListener.getInstance();
        // The detector built with this activity is replaced by one with no activity, so the shared
        // listener no longer holds it after destruction.
        touchListener.gestureDetector = new TouchGestureDetector(null, touchListener);
        // A newer instance may already have registered itself, so the static is cleared only when
        // it still refers to this one.
        if (activeInstance == this) {
            activeInstance = null;
        }
        this.viewCache.clear();

        DisplayMetrics originSystemDM = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics originAppMetrics = getApplication().getResources().getDisplayMetrics();
        DisplayMetrics appMetrics = getResources().getDisplayMetrics();
        // Puts the system density, scaled density and dpi back into both the activity's and the
        // application's metrics, undoing the scaling done in onCreate.
        appMetrics.density = originSystemDM.density;
        appMetrics.scaledDensity = originSystemDM.scaledDensity;
        appMetrics.densityDpi = originSystemDM.densityDpi;

        originAppMetrics.density = originSystemDM.density;
        originAppMetrics.scaledDensity = originSystemDM.scaledDensity;
        originAppMetrics.densityDpi = originSystemDM.densityDpi;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.i("onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.i("onStop");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.i("onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.i("onResume");
        // Posted so the work runs after resume finishes. A rotation that happened while the
        // activity was away is first applied through onConfigurationChanged; then the keys are
        // refreshed and the result is redrawn as the error text, "ANS", or the logic's display
        // value.
        activeInstance = this;
        this.uiHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (lastOrientation != getResources().getConfiguration().orientation) {
                    onConfigurationChanged(getResources().getConfiguration());
                }
                refreshButtons();
                CalculatorLogic logic = calculatorLogic;
                if (activeInstance != null) {
                    if (logic.logicError) {
                        resultTextView.setText(R.string.error);
                    } else if (logic.displayValue != null) {
                        DisplayController controller = DisplayController.getInstance();
                        if (controller != null && controller.operand != null) {
                            String num = controller.operand.toString();
                            if (TextUtils.equals(num, "ANS")) {
                                activeInstance.showResult(num);
                            } else {
                                activeInstance.showDecimal(logic.displayValue);
                            }
                        } else {
                            activeInstance.showDecimal(logic.displayValue);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.i("onSaveInstanceState");
        CalculatorLogic logic = this.calculatorLogic;
        if (logic != null) {
            // Keys carry the "logic-" prefix; the history text is always saved and then
            // overwritten by the visible history view's text.
            outState.putBoolean("logic-error", logic.logicError);
            outState.putBoolean("logic-existMemo", logic.existMemo);
            outState.putBoolean("logic-inputFieldEmpty", logic.inputFieldEmpty);
            outState.putBoolean("logic-isShowMemory", logic.isShowMemory);
            outState.putInt("logic-uiState", logic.app.monitor.uiState);
            outState.putSerializable("logic-memory", logic.memory);
            outState.putSerializable("logic-DisplayValue", logic.displayValue);
            outState.putSerializable("logic-displayMode", logic.displayMode);
            // Each list is saved as a Parcelable array of its element type.
            outState.putParcelableArray("logic-terms", (Token[]) logic.terms.toArray(new Token[0]));
            outState.putParcelableArray("logic-tmp", (HistoryItem[]) logic.tmpTerms.toArray(new HistoryItem[0]));
            outState.putParcelableArray("logic-history", logic.history.toArray(new HistoryItem[0]));
        }
        outState.putString("logic-mHistoryTv", this.historyText);
        if (this.historyTextView != null && this.historyTextView.getVisibility() == View.VISIBLE) {
            Logger.d("MainActivity", "save history:" + this.historyTextView.getText().toString());
            outState.putString("logic-mHistoryTv", this.historyTextView.getText().toString());
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.i("onRestoreInstanceState");
        // A failure while restoring is logged and swallowed, so a bad bundle leaves default state
        // instead of ending the activity.
        try {
            restoreState(savedInstanceState);
        } catch (Exception e) {
            Logger.e("MainActivity", "onRestoreInstanceState err", e);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("MainActivity", "onConfigurationChanged");
        // Rebinds to the tree for the new orientation, clears both text views and then redraws
        // them from DisplayController through applyInitialValue.
        setContentView(getPhoneView(getResources().getConfiguration().orientation));
        initViews();
        if (this.inputTextView != null) {
            this.inputTextView.setText("");
        }
        if (this.resultTextView != null) {
            this.resultTextView.setText("");
        }
        applyInitialValue();
        Logger.d("MainActivity", "switch " + (isLandscape() ? "landscape" : "portrait"));
    }

    public final void updateStateFlag(boolean state) {
        // The flag is stored in the shared state and the keys are redrawn at once.
        this.calcState.pendingFlag = state;
        refreshButtons();
    }

    public final void refreshButtons() {
        MonitorCore state = this.calcState;
        // Each part runs in its own try block, so an exception in one, such as a missing or
        // mistyped view, is logged and the later parts still run.
        try {
            int uiState = state.uiState;
            View acButton = findViewById(R.id.ac);
            View cButton = findViewById(R.id.c);
            // uiState 1 shows C and hides AC, 2 shows AC and hides C, and any other value leaves
            // both unchanged.
            switch (uiState) {
                case 1:
                    setViewVisibility(acButton, View.INVISIBLE);
                    setViewVisibility(cButton, View.VISIBLE);
                    break;
                case 2:
                    setViewVisibility(acButton, View.VISIBLE);
                    setViewVisibility(cButton, View.INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            Logger.e("MainActivity", "showAC error", e);
        }
        try {
            showAdvancedButtons(state.advancedVisible);
        } catch (Exception e) {
            Logger.e("MainActivity", "showAdvance error", e);
        }
        try {
            showRadDegMode(state.radMode);
        } catch (Exception e) {
            Logger.e("MainActivity", "showRad error", e);
        }
        // All operator keys are first reset to gray; then only the selected one, if it is add,
        // minus, mul or div, receives the pressed background for the current orientation.
        refreshOperatorButtons();
        SkyButton selectedOperator = findButtonById(state.operatorId);
        if (selectedOperator != null) {
            selectedOperator.invalidate();
            if (isLandscape()) {
                switch (selectedOperator.getId()) {
                    case R.id.add:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_add_p));
                        break;
                    case R.id.div:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_div_p));
                        break;
                    case R.id.minus:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_minus_p));
                        break;
                    case R.id.mul:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_land_mul_p));
                        break;
                }
            } else {
                switch (selectedOperator.getId()) {
                    case R.id.add:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_port_add_p));
                        break;
                    case R.id.div:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_port_div_p));
                        break;
                    case R.id.minus:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_port_minus_p));
                        break;
                    case R.id.mul:
                        selectedOperator.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sky_btn_port_mul_p));
                        break;
                }
            }
        }
        // The mr key is redrawn whatever the value of pendingFlag.
        SkyButton mrButton = (SkyButton) findViewById(R.id.mr);
        if (mrButton != null) {
            if (this.calcState.pendingFlag) {
                mrButton.invalidate();
            } else {
                mrButton.invalidate();
            }
        }
    }

    public final void refreshOperatorButtons() {
        // The four basic codes plus the current operator code, so a selected power, root or ee key
        // is also reset; a code already in the list is simply visited twice.
        for (int opId : new int[]{2817, 3074, 3331, 3588, this.calcState.operatorId}) {
            SkyButton button = findButtonById(opId);
            if (button != null) {
                button.invalidate();
                if (!isLandscape()) {
                    button.setBackground(ContextCompat.getDrawable(this, R.drawable.sky_button_bg_port_gray));
                } else {
                    button.setBackground(ContextCompat.getDrawable(this, R.drawable.sky_button_bg_land_gray));
                }
            }
        }
    }

    /**
     * Null-safe, since some keys exist in only one orientation's layout.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
