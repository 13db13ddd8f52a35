package com.solmevia.skycalculator;

import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.calc.ConstantToken;
import app.calc.ExpressionEvaluator;
import app.calc.Operand;
import app.calc.OperatorToken;
import app.calc.Token;
import app.calc.TokenFactory;

import core.DisplayController;
import core.HistoryItem;
import core.LogicCallback;
import core.TouchGestureDetector;

import util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One listener serves clicks, touches, gestures and long clicks for the calculator keys. Every key
 * path casts logic to CalculatorLogic, so any other LogicCallback fails with ClassCastException.
 */
public final class CalculatorTouchListener implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnLongClickListener {
    public static CalculatorTouchListener instance;
    /**
     * Bound to the main looper so work from the Timer thread reaches the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public LogicCallback logic;
    /**
     * Set on the main thread by RepeatDeleteTask and cleared by the next del click.
     */
    public boolean longPressFired = false;
    public LongPressCallback longPressCallback;
    public TouchGestureDetector gestureDetector;
    public RepeatDeleteTask repeatDeleteTask;
    public Timer timer;

    /**
     * Lazily created without synchronization; two threads racing here could each create an
     * instance.
     */
    public static CalculatorTouchListener getInstance() {
        if (instance == null) {
            instance = new CalculatorTouchListener();
        }
        return instance;
    }

    /* Deletes one character on the main thread each time it fires while the delete key is held. */
    public final class RepeatDeleteTask extends TimerTask {
        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // TimerTask runs on the Timer's background thread, so the delete is posted to the
            // main-looper handler before it touches the logic and views.
            CalculatorTouchListener.this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ((CalculatorLogic) CalculatorTouchListener.this.logic).deleteLast();
                    CalculatorTouchListener.this.longPressFired = true;
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every case below casts and uses logic, and most need the active activity, so nothing
        // runs without both.
        if (this.logic == null || MainActivity.activeInstance == null) {
            return;
        }
        if (MainActivity.activeInstance != null) {
            MainActivity.activeInstance.refreshButtons();
        }
        int id = view.getId();
        switch (id) {
            case R.id.ac:
                ((CalculatorLogic) this.logic).reset();
                break;
            case R.id.add:
                LogicCallback logicCallback = this.logic;
                ((CalculatorLogic) logicCallback).dealOperator(new HistoryItem(true, 2817, "0"));
                break;
            // Clears the expression, error flag, last answer and memory-free state. It refreshes
            // the display before writing "0" into the result view, so the refresh cannot overwrite
            // that "0".
            case R.id.c:
                CalculatorLogic calculatorLogic = (CalculatorLogic) this.logic;
                if (MainActivity.activeInstance == null) {
                    return;
                }
                DisplayController.clear();
                MainActivity mainActivity = MainActivity.activeInstance;
                TextView textView = mainActivity.inputTextView;
                if (textView != null) {
                    textView.setText("");
                }
                TextView textView2 = mainActivity.resultTextView;
                if (textView2 != null) {
                    textView2.setText("");
                }
                // The state is reset before refreshButtons and refreshDisplay so that both read
                // the cleared values.
                calculatorLogic.displayMode = CalculatorLogic.DisplayMode.INPUT;
                calculatorLogic.displayValue = BigDecimal.ZERO;
                calculatorLogic.terms.clear();
                calculatorLogic.logicError = false;
                ConstantToken.lastAnswer = "0";
                calculatorLogic.inputFieldEmpty = true;
                calculatorLogic.resetState();
                calculatorLogic.app.monitor.uiState = 2;
                MainActivity.activeInstance.refreshButtons();
                calculatorLogic.refreshDisplay();
                MainActivity.activeInstance.showHistory(calculatorLogic.history);
                TextView textView3 = MainActivity.activeInstance.resultTextView;
                if (textView3 != null) {
                    textView3.setText("0");
                    break;
                }
                break;
            case R.id.cos:
                LogicCallback logicCallback2 = this.logic;
                ((CalculatorLogic) logicCallback2).dealOperator(new HistoryItem(true, 3854, "0"));
                break;
            case R.id.cos_reci:
                LogicCallback logicCallback3 = this.logic;
                ((CalculatorLogic) logicCallback3).dealOperator(new HistoryItem(true, 3858, "0"));
                break;
            case R.id.cosh:
                LogicCallback logicCallback4 = this.logic;
                ((CalculatorLogic) logicCallback4).dealOperator(new HistoryItem(true, 3862, "0"));
                break;
            case R.id.cosh_reci:
                LogicCallback logicCallback5 = this.logic;
                ((CalculatorLogic) logicCallback5).dealOperator(new HistoryItem(true, 3866, "0"));
                break;
            // Degree and radian keys only flip radMode; the flag is read when the expression is
            // evaluated.
            case R.id.deg:
                CalculatorLogic calculatorLogic2 = (CalculatorLogic) this.logic;
                if (MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic2.app.monitor.radMode = false;
                MainActivity.activeInstance.refreshButtons();
                break;
            // A hold that already deleted through RepeatDeleteTask suppresses the extra single
            // delete on release. The flag is cleared so the next tap deletes again.
            case R.id.del:
                if (!this.longPressFired) {
                    ((CalculatorLogic) this.logic).deleteLast();
                }
                this.longPressFired = false;
                break;
            case R.id.digit0:
                ((CalculatorLogic) this.logic).insertDigit("0");
                break;
            case R.id.digit1:
                ((CalculatorLogic) this.logic).insertDigit("1");
                break;
            case R.id.digit2:
                ((CalculatorLogic) this.logic).insertDigit("2");
                break;
            case R.id.digit3:
                ((CalculatorLogic) this.logic).insertDigit("3");
                break;
            case R.id.digit4:
                ((CalculatorLogic) this.logic).insertDigit("4");
                break;
            case R.id.digit5:
                ((CalculatorLogic) this.logic).insertDigit("5");
                break;
            case R.id.digit6:
                ((CalculatorLogic) this.logic).insertDigit("6");
                break;
            case R.id.digit7:
                ((CalculatorLogic) this.logic).insertDigit("7");
                break;
            case R.id.digit8:
                ((CalculatorLogic) this.logic).insertDigit("8");
                break;
            case R.id.digit9:
                ((CalculatorLogic) this.logic).insertDigit("9");
                break;
            case R.id.div:
                LogicCallback logicCallback6 = this.logic;
                ((CalculatorLogic) logicCallback6).dealOperator(new HistoryItem(true, 3588, "0"));
                break;
            case R.id.dot:
                ((CalculatorLogic) this.logic).insertDigit(".");
                break;
            case R.id.ee:
                LogicCallback logicCallback7 = this.logic;
                ((CalculatorLogic) logicCallback7).dealOperator(new HistoryItem(true, 4125, "0"));
                break;
            case R.id.equal:
                CalculatorLogic calculatorLogic3 = (CalculatorLogic) this.logic;
                // Equals does nothing after an error, with no terms, or while a result is already
                // shown. Pressing it twice therefore does not evaluate again.
                if (calculatorLogic3.logicError || MainActivity.activeInstance == null || calculatorLogic3.terms.isEmpty() || calculatorLogic3.displayMode == CalculatorLogic.DisplayMode.DISPLAY) {
                    return;
                }
                // Token 1829 is appended before refreshTmpTerms runs and taken off again below,
                // but only when the list holds more than one term.
                Token fromCode = TokenFactory.fromCode(new HistoryItem(true, 1829, "0"));
                calculatorLogic3.terms.add(fromCode);
                calculatorLogic3.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                calculatorLogic3.app.monitor.uiState = 1;
                MainActivity.activeInstance.refreshButtons();
                calculatorLogic3.refreshTmpTerms();
                if (calculatorLogic3.terms.size() > 1) {
                    calculatorLogic3.terms.remove(calculatorLogic3.terms.size() - 1);
                    ArrayList arrayList = calculatorLogic3.terms;
                    Token token = (Token) arrayList.get(arrayList.size() - 1);
                    // A dangling last operator is dropped when its leading and trailer flags are
                    // equal. One with exactly one of the flags set, or with the right-paren code
                    // 2335, is kept.
                    if (token instanceof OperatorToken) {
                        OperatorToken operatorToken = (OperatorToken) token;
                        if (operatorToken.code != 2335) {
                            boolean leading = operatorToken.leading;
                            if (!(leading && !operatorToken.trailing) && !(!leading && operatorToken.trailing)) {
                                calculatorLogic3.terms.remove(token);
                            }
                        }
                    }
                }
                ArrayList arrayList2 = calculatorLogic3.terms;
                int i = -1;
                if (arrayList2 != null && arrayList2.size() != 0) {
                    calculatorLogic3.logTerms("formatTerms", arrayList2);
                    // Merge consecutive non-constant operands into a single operand.
                    Operand operand = null;
                    boolean z = false;
                    // Runs of Operand tokens that are not ConstantTokens are concatenated by their
                    // toString into one new Operand. For example, operand tokens "1" and "2"
                    // followed by an operator become a single operand "12". Each consumed token is
                    // removed and i2 is stepped back, so the index stays on the next unread token.
                    // After inserting a finished run, i2 is stepped forward past it.
                    for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                        if (!(arrayList2.get(i2) instanceof Operand) || (arrayList2.get(i2) instanceof ConstantToken)) {
                            if (z) {
                                arrayList2.add(i2, operand);
                                i2++;
                                z = false;
                                operand = null;
                            }
                        } else {
                            if (!z) {
                                operand = new Operand();
                                z = true;
                            }
                            operand.value = operand.value + ((Token) arrayList2.get(i2)).toString();
                            arrayList2.remove(i2);
                            i2--;
                        }
                    }
                    // A run that reaches the end of the list has no token after it to trigger the
                    // insert, so it is appended here.
                    if (z) {
                        arrayList2.add(operand);
                    }
                    calculatorLogic3.logTerms("after formatting1", arrayList2);
                    // Validate neighbouring terms and insert implied multiplications.
                    int i3 = 0;
                    while (true) {
                        // Scans adjacent pairs. Reaching the end sets i to 0, meaning the list is
                        // valid. An operand followed by code 1571 gives -2, and the right-paren
                        // code 2335 followed by an operand gives -3; both stop the scan.
                        if (i3 >= arrayList2.size() - 1) {
                            calculatorLogic3.logTerms("after formatting2", arrayList2);
                            i = 0;
                            break;
                        }
                        Token token2 = (Token) arrayList2.get(i3);
                        i3++;
                        Token token3 = (Token) arrayList2.get(i3);
                        if ((token2 instanceof Operand) && (token3 instanceof OperatorToken) && ((OperatorToken) token3).code == 1571) {
                            i = -2;
                            break;
                        } else if ((token2 instanceof OperatorToken) && ((OperatorToken) token2).code == 2335 && (token3 instanceof Operand)) {
                            i = -3;
                            break;
                        } else {
                            // Bitmask test for an implied multiplication. The left side gives 12
                            // for a leading-only operator, 3 for an operand, and 0 otherwise. The
                            // right side gives 10 for a trailer-only operator, 5 for a
                            // ConstantToken, and 0 otherwise. Every non-zero pairing is non-zero
                            // after the AND: 12&10=8, 12&5=4, 3&10=2, 3&5=1. So an operand
                            // followed by a constant, for example, gets a multiply inserted
                            // between them.
                            int i4 = ((token2 instanceof OperatorToken) ? (((OperatorToken) token2).leading && !((OperatorToken) token2).trailing) ? 12 : 0 : (token2 instanceof Operand) ? 3 : 0) & ((token3 instanceof OperatorToken) ? (!((OperatorToken) token3).leading && ((OperatorToken) token3).trailing) ? 10 : 0 : (token3 instanceof ConstantToken) ? 5 : 0);
                            if (i4 != 0) {
                                // After the insert, i3 steps past the new multiply, so the next
                                // pair compares the old right-hand token with its successor.
                                arrayList2.add(i3, new OperatorToken(1573, true, true, new ExpressionEvaluator.Product()));
                                i3++;
                            }
                        }
                    }
                }
                // Only -2 and -3 count as errors here. The value -1 is left only when the term
                // list is null or empty, and that path just logs.
                if (i < -1) {
                    calculatorLogic3.logTerms("result error ", calculatorLogic3.terms);
                    calculatorLogic3.showError();
                    return;
                }
                if (i == 0) {
                    ArrayList arrayList3 = calculatorLogic3.terms;
                    boolean z2 = calculatorLogic3.app.monitor.radMode;
                    int i5 = MainActivity.maxNumberLand;
                    // Convert the infix terms to postfix order; unbalanced brackets give a null list.
                    ArrayList arrayList4 = new ArrayList();
                    Stack stack = new Stack();
                    boolean z3 = false;
                    int i6 = 0;
                    while (true) {
                        if (i6 >= arrayList3.size()) {
                            while (!stack.empty()) {
                                if (((OperatorToken) stack.peek()).code == 30) {
                                    stack.pop();
                                } else if (((OperatorToken) stack.peek()).code == 2335) {
                                    arrayList4 = null;
                                    break;
                                } else {
                                    arrayList4.add(stack.pop());
                                }
                            }
                            break;
                        }
                        Token token4 = (Token) arrayList3.get(i6);
                        if (token4 instanceof Operand) {
                            arrayList4.add(token4);
                        }
                        if (token4 instanceof OperatorToken) {
                            OperatorToken operatorToken2 = (OperatorToken) token4;
                            // Code 30 is pushed as a marker. The right-paren code 2335 pops
                            // operators into the output until it reaches such a marker, and the
                            // marker itself is dropped. If no marker is found the output list
                            // becomes null and the scan ends.
                            if (operatorToken2.code == 30) {
                                stack.push(operatorToken2);
                            } else if (operatorToken2.code != 2335) {
                                if (stack.size() == 0) {
                                    stack.push(operatorToken2);
                                } else {
                                    OperatorToken operatorToken3 = (OperatorToken) stack.peek();
                                    while (true) {
                                        boolean z4 = operatorToken2.leading;
                                        // The precedence of an operator is its code shifted right
                                        // by eight bits; for example 1573 >> 8 is 6 and 2335 >> 8
                                        // is 9. A leading operator pops stacked operators of lower
                                        // or equal precedence, so equal ranks group to the left.
                                        // Any other operator pops only strictly lower ranks, so
                                        // equal ranks group to the right. Code 30 shifts to 0, so
                                        // a code-30 marker on top is never popped here by an
                                        // operator whose code is 256 or more.
                                        if ((!z4 || (operatorToken2.code >> 8) > (operatorToken3.code >> 8)) && (z4 || (operatorToken2.code >> 8) >= (operatorToken3.code >> 8))) {
                                            break;
                                        }
                                        // The implicit multiply (1573) stops popping when the
                                        // stack top has its own rank of 6, so it stays stacked
                                        // above that operator instead of emitting it first.
                                        if (operatorToken2.code == 1573 && (operatorToken2.code >> 8) == (operatorToken3.code >> 8)) {
                                            break;
                                        }
                                        arrayList4.add(operatorToken3);
                                        stack.pop();
                                        if (stack.empty()) {
                                            break;
                                        }
                                        operatorToken3 = (OperatorToken) stack.peek();
                                    }
                                    stack.push(operatorToken2);
                                }
                            } else {
                                while (!stack.empty()) {
                                    OperatorToken operatorToken4 = (OperatorToken) stack.pop();
                                    if (operatorToken4.code == 30) {
                                        z3 = true;
                                        break;
                                    }
                                    arrayList4.add(operatorToken4);
                                }
                                if (!z3) {
                                    arrayList4 = null;
                                    break;
                                } else {
                                    z3 = false;
                                }
                            }
                        }
                        i6++;
                    }
                    BigDecimal bigDecimal;
                    try {
                        // Only NumberFormatException is caught and turned into a null result. Any
                        // other exception thrown by the evaluator propagates out of onClick.
                        bigDecimal = ExpressionEvaluator.evaluate(arrayList4, z2, i5);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        bigDecimal = null;
                    }
                    calculatorLogic3.logTerms("result", calculatorLogic3.terms);
                    if (bigDecimal == null) {
                        calculatorLogic3.showError();
                        return;
                    }
                    Logger.log("CalculatorLogic", "cal result:" + bigDecimal.toString());
                    calculatorLogic3.showResult(bigDecimal);
                    // The last answer is stored only after a successful result; the c key sets it
                    // back to "0".
                    ConstantToken.lastAnswer = bigDecimal.toString();
                    return;
                } else {
                    String str = "errno:" + i;
                    Log.e("SkyCal-CalculatorLogic", "1.1.0___" + str);
                    return;
                }
            case R.id.ex:
                LogicCallback logicCallback8 = this.logic;
                ((CalculatorLogic) logicCallback8).dealOperator(new HistoryItem(true, 4376, "0"));
                break;
            case R.id.fac:
                LogicCallback logicCallback9 = this.logic;
                ((CalculatorLogic) logicCallback9).dealOperator(new HistoryItem(true, 4361, "0"));
                break;
            case R.id.leftparen:
                LogicCallback logicCallback10 = this.logic;
                ((CalculatorLogic) logicCallback10).dealOperator(new HistoryItem(true, 4894, "0"));
                break;
            case R.id.ln:
                LogicCallback logicCallback11 = this.logic;
                ((CalculatorLogic) logicCallback11).dealOperator(new HistoryItem(true, 3856, "0"));
                break;
            case R.id.log:
                LogicCallback logicCallback12 = this.logic;
                ((CalculatorLogic) logicCallback12).dealOperator(new HistoryItem(true, 3852, "0"));
                break;
            case R.id.log2x:
                LogicCallback logicCallback13 = this.logic;
                ((CalculatorLogic) logicCallback13).dealOperator(new HistoryItem(true, 3860, "0"));
                break;
            // The first M+ stores the shown value as-is; later presses add to it.
            case R.id.madd:
                CalculatorLogic calculatorLogic4 = (CalculatorLogic) this.logic;
                if (calculatorLogic4.logicError || MainActivity.activeInstance == null) {
                    return;
                }
                BigDecimal bigDecimal2 = calculatorLogic4.displayValue;
                if (calculatorLogic4.existMemo) {
                    calculatorLogic4.memory = calculatorLogic4.memory.add(bigDecimal2);
                } else {
                    calculatorLogic4.existMemo = true;
                    calculatorLogic4.memory = bigDecimal2;
                }
                calculatorLogic4.app.monitor.uiState = 1;
                MainActivity.activeInstance.refreshButtons();
                MainActivity.activeInstance.updateStateFlag(true);
                calculatorLogic4.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                calculatorLogic4.isShowMemory = true;
                break;
            case R.id.mc:
                CalculatorLogic calculatorLogic5 = (CalculatorLogic) this.logic;
                if (calculatorLogic5.logicError || MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic5.existMemo = false;
                calculatorLogic5.memory = BigDecimal.ZERO;
                MainActivity.activeInstance.updateStateFlag(false);
                calculatorLogic5.isShowMemory = false;
                break;
            case R.id.minus:
                LogicCallback logicCallback14 = this.logic;
                ((CalculatorLogic) logicCallback14).dealOperator(new HistoryItem(true, 3074, "0"));
                break;
            // With no stored memory this still subtracts from the current memory value. After mc
            // that value is zero, so M- with 5 shown stores -5.
            case R.id.mminus:
                CalculatorLogic calculatorLogic6 = (CalculatorLogic) this.logic;
                if (calculatorLogic6.logicError || MainActivity.activeInstance == null) {
                    return;
                }
                BigDecimal bigDecimal3 = calculatorLogic6.displayValue;
                if (calculatorLogic6.existMemo) {
                    calculatorLogic6.memory = calculatorLogic6.memory.subtract(bigDecimal3);
                } else {
                    calculatorLogic6.existMemo = true;
                    calculatorLogic6.memory = calculatorLogic6.memory.subtract(bigDecimal3);
                }
                calculatorLogic6.app.monitor.uiState = 1;
                MainActivity.activeInstance.refreshButtons();
                MainActivity.activeInstance.updateStateFlag(true);
                calculatorLogic6.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                calculatorLogic6.isShowMemory = true;
                break;
            case R.id.mod:
                LogicCallback logicCallback15 = this.logic;
                ((CalculatorLogic) logicCallback15).dealOperator(new HistoryItem(true, 4352, "0"));
                break;
            // Memory recall in result mode clears the terms so the recalled value starts a new
            // expression. Otherwise, a trailing number, or a trailing code-1571 operator, is
            // removed first, so the recalled value replaces it rather than being appended.
            case R.id.mr:
                CalculatorLogic calculatorLogic7 = (CalculatorLogic) this.logic;
                if (calculatorLogic7.logicError || !calculatorLogic7.existMemo || MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic7.isShowMemory = true;
                if (calculatorLogic7.displayMode == CalculatorLogic.DisplayMode.DISPLAY) {
                    MainActivity.activeInstance.showHistory(calculatorLogic7.history);
                    calculatorLogic7.terms.clear();
                } else if (calculatorLogic7.terms == null || calculatorLogic7.terms.isEmpty()) {
                    calculatorLogic7.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                    calculatorLogic7.showResult(calculatorLogic7.memory);
                }
                if (calculatorLogic7.memory != null) {
                    if (calculatorLogic7.terms == null || calculatorLogic7.terms.size() == 0) {
                        calculatorLogic7.parseInput(calculatorLogic7.memory.toString());
                    } else {
                        Token token5 = (Token) calculatorLogic7.terms.get(calculatorLogic7.terms.size() - 1);
                        if (token5 instanceof OperatorToken) {
                            if (((OperatorToken) token5).code == 1571) {
                                calculatorLogic7.removeTrailingNumber();
                                calculatorLogic7.parseInput(calculatorLogic7.memory.toString());
                            } else {
                                calculatorLogic7.parseInput(calculatorLogic7.memory.toString());
                            }
                        } else {
                            token5 = token5 instanceof Operand ? (Operand) token5 : null;
                            if (token5 != null) {
                                calculatorLogic7.removeTrailingNumber();
                                calculatorLogic7.parseInput(calculatorLogic7.memory.toString());
                            }
                        }
                    }
                }
                calculatorLogic7.refreshDisplay();
                break;
            case R.id.mul:
                LogicCallback logicCallback16 = this.logic;
                ((CalculatorLogic) logicCallback16).dealOperator(new HistoryItem(true, 3331, "0"));
                break;
            case R.id.neg:
                LogicCallback logicCallback17 = this.logic;
                ((CalculatorLogic) logicCallback17).dealOperator(new HistoryItem(true, 4643, "0"));
                break;
            case R.id.pi:
                ((CalculatorLogic) this.logic).addKeyCode(2592);
                break;
            case R.id.rad:
                CalculatorLogic calculatorLogic8 = (CalculatorLogic) this.logic;
                if (MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic8.app.monitor.radMode = true;
                MainActivity.activeInstance.refreshButtons();
                break;
            case R.id.rand:
                ((CalculatorLogic) this.logic).addKeyCode(2593);
                break;
            case R.id.reci:
                LogicCallback logicCallback18 = this.logic;
                ((CalculatorLogic) logicCallback18).dealOperator(new HistoryItem(true, 4357, "0"));
                break;
            case R.id.rightparen:
                LogicCallback logicCallback19 = this.logic;
                ((CalculatorLogic) logicCallback19).dealOperator(new HistoryItem(true, 2335, "0"));
                break;
            // Each press toggles advancedVisible and redraws the buttons so that they reflect the
            // new mode.
            case R.id.second:
                CalculatorLogic calculatorLogic9 = (CalculatorLogic) this.logic;
                if (MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic9.app.monitor.advancedVisible = !calculatorLogic9.app.monitor.advancedVisible;
                MainActivity.activeInstance.refreshButtons();
                break;
            case R.id.sin:
                LogicCallback logicCallback20 = this.logic;
                ((CalculatorLogic) logicCallback20).dealOperator(new HistoryItem(true, 3853, "0"));
                break;
            case R.id.sin_reci:
                LogicCallback logicCallback21 = this.logic;
                ((CalculatorLogic) logicCallback21).dealOperator(new HistoryItem(true, 3857, "0"));
                break;
            case R.id.sinh:
                LogicCallback logicCallback22 = this.logic;
                ((CalculatorLogic) logicCallback22).dealOperator(new HistoryItem(true, 3861, "0"));
                break;
            case R.id.sinh_reci:
                LogicCallback logicCallback23 = this.logic;
                ((CalculatorLogic) logicCallback23).dealOperator(new HistoryItem(true, 3865, "0"));
                break;
            case R.id.sqrt:
                LogicCallback logicCallback24 = this.logic;
                ((CalculatorLogic) logicCallback24).dealOperator(new HistoryItem(true, 3850, "0"));
                break;
            case R.id.tan:
                LogicCallback logicCallback25 = this.logic;
                ((CalculatorLogic) logicCallback25).dealOperator(new HistoryItem(true, 3855, "0"));
                break;
            case R.id.tan_reci:
                LogicCallback logicCallback26 = this.logic;
                ((CalculatorLogic) logicCallback26).dealOperator(new HistoryItem(true, 3859, "0"));
                break;
            case R.id.tanh:
                LogicCallback logicCallback27 = this.logic;
                ((CalculatorLogic) logicCallback27).dealOperator(new HistoryItem(true, 3863, "0"));
                break;
            case R.id.tanh_reci:
                LogicCallback logicCallback28 = this.logic;
                ((CalculatorLogic) logicCallback28).dealOperator(new HistoryItem(true, 3867, "0"));
                break;
            case R.id.twoc:
                LogicCallback logicCallback29 = this.logic;
                ((CalculatorLogic) logicCallback29).dealOperator(new HistoryItem(true, 4380, "0"));
                break;
            case R.id.x2:
                LogicCallback logicCallback30 = this.logic;
                ((CalculatorLogic) logicCallback30).dealOperator(new HistoryItem(true, 4358, "0"));
                break;
            case R.id.x3:
                LogicCallback logicCallback31 = this.logic;
                ((CalculatorLogic) logicCallback31).dealOperator(new HistoryItem(true, 4359, "0"));
                break;
            case R.id.x_sqrt_y:
                LogicCallback logicCallback32 = this.logic;
                ((CalculatorLogic) logicCallback32).dealOperator(new HistoryItem(true, 4107, "0"));
                break;
            case R.id.yx:
                LogicCallback logicCallback33 = this.logic;
                ((CalculatorLogic) logicCallback33).dealOperator(new HistoryItem(true, 4104, "0"));
                break;
            // Any id not listed above resets the calculator.
            default:
                ((CalculatorLogic) this.logic).reset();
                break;
        }
    }

    /**
     * Returning true consumes the long click, so Android does not deliver a click for that press.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Logger.log("EventListener", "onLongClick");
        view.getId();
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        LongPressCallback longPressCallback = this.longPressCallback;
        View view = this.gestureDetector.view;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = true;
        if (this.logic == null) {
            return true;
        }
        if (MainActivity.activeInstance == null) {
            return true;
        }
        int id2 = view.getId();
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Releasing or cancelling
        // a press on del stops the repeat.
        if (action != 0) {
            if (action != 1) {
                if (action == 3 && id2 == R.id.del) {
                    this.timer.cancel();
                    this.repeatDeleteTask.cancel();
                }
            } else if (id2 == R.id.del) {
                this.timer.cancel();
                this.repeatDeleteTask.cancel();
            }
        } else {
            if (!(id2 == R.id.show_resultTv || id2 == R.id.show_inputTv || id2 == R.id.show_historyTv || id2 == R.id.del)) {
                // Predefined effect 0 is VibrationEffect.EFFECT_CLICK, which needs API 29. The
                // display text views and del give no haptic click.
                MainActivity.activeInstance.vibrator.vibrate(VibrationEffect.createPredefined(0));
            }
            if (this.logic != null) {
                if (MainActivity.activeInstance != null) {
                    MainActivity.activeInstance.refreshButtons();
                }
            }
            // Each press of del needs a new Timer, because a cancelled Timer cannot schedule
            // again. The first repeat comes after 500 ms, then one every 150 ms; holding for 1.1 s
            // deletes at 0.5, 0.65, 0.8, 0.95 and 1.1 s, five characters in all.
            if (id2 != R.id.show_inputTv && id2 == R.id.del) {
                this.timer = new Timer();
                RepeatDeleteTask task = this.repeatDeleteTask = new RepeatDeleteTask();
                this.timer.schedule(task, 500L, 150L);
            }
        }
        // Only the result view feeds the gesture detector, and the detector's answer becomes the
        // return value. Every other view returns true, and a true return keeps the view's own
        // onTouchEvent from running for that event.
        if (id2 == R.id.show_resultTv) {
            TouchGestureDetector touchGestureDetector = this.gestureDetector;
            if (touchGestureDetector != null) {
                touchGestureDetector.view = view;
                if (!touchGestureDetector.onTouchEvent(motionEvent)) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Returning false here lets the detector report the down event as not handled.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public interface LongPressCallback {
    }
}
