/*
 * Turns taps and held presses on the calculator keypad into changes on a shared CalculatorLogic,
 * and evaluates the expression when equals is pressed. onClick dispatches on the view id. Most
 * keys pass a numeric code to dealOperator, insertDigit or addKeyCode, while the clear, memory,
 * angle-mode and equals keys edit the logic's fields and the activity's views directly. The equals
 * branch trims the term list, merges operand runs, inserts implied multiplications, converts the
 * infix terms to postfix with an operator stack and hands them to ExpressionEvaluator. onTouch
 * gives haptic feedback and, for the delete key, runs a Timer whose task posts repeated deletions
 * to the main thread; it works with onClick through longPressFired.
 */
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
 * One object acts as click, touch, long-click and gesture listener at once, so all key handling
 * shares the fields below.
 */
public final class CalculatorTouchListener implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnLongClickListener {
    public static CalculatorTouchListener instance;
    /**
     * Bound to the main looper so that RepeatDeleteTask, which runs on the Timer's background
     * thread, can post its deletions to the UI thread, where the views and logic are changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every handler casts this to CalculatorLogic; onClick and onTouch do nothing while it is
     * null.
     */
    public LogicCallback logic;
    /**
     * Set true by each repeated deletion and cleared by the next del click, so the click that ends
     * a held press does not delete one more character.
     */
    public boolean longPressFired = false;
    public LongPressCallback longPressCallback;
    /**
     * Only touches on the result view are passed to it, and onTouch stores that view in it first.
     */
    public TouchGestureDetector gestureDetector;
    /**
     * Task and timer of the current del press; both are replaced on each ACTION_DOWN on del and
     * cancelled on ACTION_UP or ACTION_CANCEL.
     */
    public RepeatDeleteTask repeatDeleteTask;
    public Timer timer;

    /**
     * Creates the listener on the first call and returns that same object on every later call.
     */
    public static CalculatorTouchListener getInstance() {
        if (instance == null) {
            instance = new CalculatorTouchListener();
        }
        return instance;
    }

    /* Deletes one character on the main thread each time it fires while the delete key is held. */
    public final class RepeatDeleteTask extends TimerTask {
        /**
         * TimerTask.run executes on the Timer thread, so the deletion is posted through handler
         * rather than done here.
         */
        @Override
        public final void run() {
            CalculatorTouchListener.this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    ((CalculatorLogic) CalculatorTouchListener.this.logic).deleteLast();
                    // Marks that the hold has deleted at least once; onClick on del reads this to
                    // skip its own deletion.
                    CalculatorTouchListener.this.longPressFired = true;
                }
            });
        }
    }

    @Override
    public final void onClick(View view) {
        // Without logic or a live activity there is nothing to update, so the key press is
        // dropped.
        if (this.logic == null || MainActivity.activeInstance == null) {
            return;
        }
        if (MainActivity.activeInstance != null) {
            // Buttons are redrawn before the key is handled; several branches below redraw again
            // after changing state.
            MainActivity.activeInstance.refreshButtons();
        }
        int id = view.getId();
        // Each case maps one key id to its action; operator keys wrap a fixed numeric code in a
        // HistoryItem with true and "0" and hand it to dealOperator.
        switch (id) {
            case R.id.ac:
                ((CalculatorLogic) this.logic).reset();
                break;
            case R.id.add:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 2817, "0"));
                break;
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
                calculatorLogic.displayMode = CalculatorLogic.DisplayMode.INPUT;
                calculatorLogic.displayValue = BigDecimal.ZERO;
                calculatorLogic.terms.clear();
                calculatorLogic.logicError = false;
                ConstantToken.lastAnswer = "0";
                calculatorLogic.inputFieldEmpty = true;
                calculatorLogic.resetState();
                calculatorLogic.app.monitor.uiState = 2;
                MainActivity.activeInstance.refreshButtons();
                // refreshDisplay and showHistory run before the result view is set, so the final
                // text shown there is "0" whatever they wrote.
                calculatorLogic.refreshDisplay();
                MainActivity.activeInstance.showHistory(calculatorLogic.history);
                TextView textView3 = MainActivity.activeInstance.resultTextView;
                if (textView3 != null) {
                    textView3.setText("0");
                    break;
                }
                break;
            case R.id.cos:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3854, "0"));
                break;
            case R.id.cos_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3858, "0"));
                break;
            case R.id.cosh:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3862, "0"));
                break;
            case R.id.cosh_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3866, "0"));
                break;
            case R.id.deg:
                CalculatorLogic calculatorLogic2 = (CalculatorLogic) this.logic;
                if (MainActivity.activeInstance == null) {
                    return;
                }
                // radMode is read again when equals evaluates, where it is passed as the radians
                // flag, so switching affects only later results.
                calculatorLogic2.app.monitor.radMode = false;
                MainActivity.activeInstance.refreshButtons();
                break;
            case R.id.del:
                // A held press has already deleted through RepeatDeleteTask, so the release click
                // skips its deletion; either way the flag is cleared for the next press.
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
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3588, "0"));
                break;
            case R.id.dot:
                ((CalculatorLogic) this.logic).insertDigit(".");
                break;
            case R.id.ee:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4125, "0"));
                break;
            case R.id.equal:
                CalculatorLogic calculatorLogic3 = (CalculatorLogic) this.logic;
                // Equals does nothing after an error, with no terms, or when a result is already
                // shown; the last check stops a second press from evaluating the same list again.
                if (calculatorLogic3.logicError || MainActivity.activeInstance == null || calculatorLogic3.terms.isEmpty() || calculatorLogic3.displayMode == CalculatorLogic.DisplayMode.DISPLAY) {
                    return;
                }
                // A token for code 1829 is appended and the mode switches to DISPLAY before
                // refreshTmpTerms runs on the list.
                Token fromCode = TokenFactory.fromCode(new HistoryItem(true, 1829, "0"));
                calculatorLogic3.terms.add(fromCode);
                calculatorLogic3.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                // uiState 1 is also set by M+ and M- when they switch to DISPLAY, while C sets 2.
                calculatorLogic3.app.monitor.uiState = 1;
                MainActivity.activeInstance.refreshButtons();
                calculatorLogic3.refreshTmpTerms();
                // With more than one term the last element is dropped again; then, if the new last
                // term is an OperatorToken other than 2335 whose leading and trailing flags are
                // equal, it is dropped too. For example, terms 5 and an operator with both flags
                // true, plus the appended token, end as just 5, while an operator with only one
                // flag set stays.
                if (calculatorLogic3.terms.size() > 1) {
                    calculatorLogic3.terms.remove(calculatorLogic3.terms.size() - 1);
                    ArrayList arrayList = calculatorLogic3.terms;
                    Token token = (Token) arrayList.get(arrayList.size() - 1);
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
                ArrayList terms = calculatorLogic3.terms;
                // status stays -1 only when the list is null or empty; otherwise the pair scan
                // sets it to 0, -2 or -3.
                int status = -1;
                if (terms != null && terms.size() != 0) {
                    calculatorLogic3.logTerms("formatTerms", terms);
                    // Merge consecutive non-constant operands into a single operand.
                    Operand operand = null;
                    boolean inRun = false;
                    // Runs of Operand tokens that are not ConstantTokens are concatenated by their
                    // toString into one new Operand. For example, operand tokens "1" and "2"
                    // followed by an operator become a single operand "12". Each consumed token is
                    // removed and index is stepped back, so the index stays on the next unread token.
                    // After inserting a finished run, index is stepped forward past it.
                    for (int index = 0; index < terms.size(); index++) {
                        if (!(terms.get(index) instanceof Operand) || (terms.get(index) instanceof ConstantToken)) {
                            if (inRun) {
                                terms.add(index, operand);
                                index++;
                                inRun = false;
                                operand = null;
                            }
                        } else {
                            if (!inRun) {
                                operand = new Operand();
                                inRun = true;
                            }
                            operand.value = operand.value + ((Token) terms.get(index)).toString();
                            terms.remove(index);
                            index--;
                        }
                    }
                    // A run that reaches the end of the list has no following token to trigger the
                    // insert, so it is appended here.
                    if (inRun) {
                        terms.add(operand);
                    }
                    calculatorLogic3.logTerms("after formatting1", terms);
                    // Validate neighbouring terms and insert implied multiplications.
                    int pairIndex = 0;
                    while (true) {
                        // Scans adjacent pairs. Reaching the end sets status to 0, meaning the list is
                        // valid. An operand followed by code 1571 gives -2, and the right-paren
                        // code 2335 followed by an operand gives -3; both stop the scan.
                        if (pairIndex >= terms.size() - 1) {
                            calculatorLogic3.logTerms("after formatting2", terms);
                            status = 0;
                            break;
                        }
                        Token left = (Token) terms.get(pairIndex);
                        pairIndex++;
                        Token right = (Token) terms.get(pairIndex);
                        if ((left instanceof Operand) && (right instanceof OperatorToken) && ((OperatorToken) right).code == 1571) {
                            status = -2;
                            break;
                        } else if ((left instanceof OperatorToken) && ((OperatorToken) left).code == 2335 && (right instanceof Operand)) {
                            status = -3;
                            break;
                        } else {
                            // Bit masks decide whether a multiply is implied. The left term gives
                            // 12 for an operator with only leading set and 3 for an Operand, the
                            // right term gives 10 for an operator with only trailing set and 5 for
                            // a ConstantToken, and anything else gives 0. Every pair of nonzero
                            // values ANDs to nonzero: an Operand followed by a ConstantToken gives
                            // 3 & 5 = 1, so a multiply is inserted, while a plain Operand on the
                            // right gives 0 and nothing is inserted.
                            int implied = ((left instanceof OperatorToken) ? (((OperatorToken) left).leading && !((OperatorToken) left).trailing) ? 12 : 0 : (left instanceof Operand) ? 3 : 0) & ((right instanceof OperatorToken) ? (!((OperatorToken) right).leading && ((OperatorToken) right).trailing) ? 10 : 0 : (right instanceof ConstantToken) ? 5 : 0);
                            if (implied != 0) {
                                // After the insert, pairIndex steps past the new multiply, so the next
                                // pair compares the old right-hand token with its successor.
                                terms.add(pairIndex, new OperatorToken(1573, true, true, new ExpressionEvaluator.Product()));
                                pairIndex++;
                            }
                        }
                    }
                }
                // Statuses -2 and -3 show the error; -1 falls through to the final else and is
                // only logged.
                if (status < -1) {
                    calculatorLogic3.logTerms("result error ", calculatorLogic3.terms);
                    calculatorLogic3.showError();
                    return;
                }
                if (status == 0) {
                    // Shunting-yard pass: Operands go straight to postfix, code 30 is pushed as a
                    // bracket marker, code 2335 pops operators to postfix down to a marker, and
                    // any other operator first pops stack entries according to the rank test
                    // below.
                    ArrayList infix = calculatorLogic3.terms;
                    boolean radians = calculatorLogic3.app.monitor.radMode;
                    // MainActivity.maxNumberLand is passed as the evaluator's precision argument.
                    int precision = MainActivity.maxNumberLand;
                    // Convert the infix terms to postfix order; unbalanced brackets give a null list.
                    ArrayList postfix = new ArrayList();
                    Stack stack = new Stack();
                    boolean markerFound = false;
                    int termIndex = 0;
                    while (true) {
                        if (termIndex >= infix.size()) {
                            // At the end, leftover markers are discarded, so unclosed brackets are
                            // accepted, while a 2335 entry on the stack makes postfix null; all
                            // other operators are emptied onto postfix in stack order.
                            while (!stack.empty()) {
                                if (((OperatorToken) stack.peek()).code == 30) {
                                    stack.pop();
                                } else if (((OperatorToken) stack.peek()).code == 2335) {
                                    postfix = null;
                                    break;
                                } else {
                                    postfix.add(stack.pop());
                                }
                            }
                            break;
                        }
                        Token term = (Token) infix.get(termIndex);
                        if (term instanceof Operand) {
                            postfix.add(term);
                        }
                        if (term instanceof OperatorToken) {
                            OperatorToken operator = (OperatorToken) term;
                            if (operator.code == 30) {
                                stack.push(operator);
                            } else if (operator.code != 2335) {
                                // An empty stack needs no comparison, so the operator is pushed at
                                // once.
                                if (stack.size() == 0) {
                                    stack.push(operator);
                                } else {
                                    OperatorToken top = (OperatorToken) stack.peek();
                                    while (true) {
                                        boolean leading = operator.leading;
                                        // Rank is code >> 8, so 3331 >> 8 = 13 and 2817 >> 8 = 11.
                                        // A leading operator stops popping only when its rank is
                                        // strictly higher than the top's; a non-leading one stops
                                        // when its rank is equal or higher. Otherwise the top
                                        // moves to postfix and the next top is checked. With 3331
                                        // arriving over 2817, 13 > 11 stops at once either way,
                                        // and both stay stacked.
                                        if ((!leading || (operator.code >> 8) > (top.code >> 8)) && (leading || (operator.code >> 8) >= (top.code >> 8))) {
                                            break;
                                        }
                                        // Code 1573, the multiply inserted by the pair scan, never
                                        // pops an entry of its own rank (1573 >> 8 = 6).
                                        if (operator.code == 1573 && (operator.code >> 8) == (top.code >> 8)) {
                                            break;
                                        }
                                        postfix.add(top);
                                        stack.pop();
                                        // A marker's rank is 30 >> 8 = 0, so an operator ranked
                                        // above 0 stops at it instead of popping it out of its
                                        // bracket.
                                        if (stack.empty()) {
                                            break;
                                        }
                                        top = (OperatorToken) stack.peek();
                                    }
                                    stack.push(operator);
                                }
                            } else {
                                // Pops into postfix down to the nearest marker, which is dropped;
                                // with no marker the closing bracket is unmatched, so postfix
                                // becomes null and the loop ends.
                                while (!stack.empty()) {
                                    OperatorToken popped = (OperatorToken) stack.pop();
                                    if (popped.code == 30) {
                                        markerFound = true;
                                        break;
                                    }
                                    postfix.add(popped);
                                }
                                if (!markerFound) {
                                    postfix = null;
                                    break;
                                } else {
                                    // Reset so that the next closing bracket must find its own
                                    // marker.
                                    markerFound = false;
                                }
                            }
                        }
                        termIndex++;
                    }
                    BigDecimal result;
                    // A null postfix list is passed on as it is; a NumberFormatException from
                    // evaluation becomes a null result, which shows the error below.
                    try {
                        result = ExpressionEvaluator.evaluate(postfix, radians, precision);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        result = null;
                    }
                    calculatorLogic3.logTerms("result", calculatorLogic3.terms);
                    if (result == null) {
                        calculatorLogic3.showError();
                        return;
                    }
                    Logger.log("CalculatorLogic", "cal result:" + result.toString());
                    calculatorLogic3.showResult(result);
                    // The result string becomes the last answer, which C resets to "0".
                    ConstantToken.lastAnswer = result.toString();
                    return;
                } else {
                    // Reached only with status -1, meaning the term list was null or empty after
                    // trimming; nothing is evaluated and only a log line is written.
                    String str = "errno:" + status;
                    Log.e("SkyCal-CalculatorLogic", "1.1.0___" + str);
                    return;
                }
            case R.id.ex:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4376, "0"));
                break;
            case R.id.fac:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4361, "0"));
                break;
            case R.id.leftparen:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4894, "0"));
                break;
            case R.id.ln:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3856, "0"));
                break;
            case R.id.log:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3852, "0"));
                break;
            case R.id.log2x:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3860, "0"));
                break;
            case R.id.madd:
                CalculatorLogic calculatorLogic4 = (CalculatorLogic) this.logic;
                if (calculatorLogic4.logicError || MainActivity.activeInstance == null) {
                    return;
                }
                // M+ adds the display value to memory, or stores it as the first memory value when
                // none exists, then marks memory present and switches to DISPLAY.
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
                // MC sets memory to zero and clears the memory flag in the activity.
                calculatorLogic5.existMemo = false;
                calculatorLogic5.memory = BigDecimal.ZERO;
                MainActivity.activeInstance.updateStateFlag(false);
                calculatorLogic5.isShowMemory = false;
                break;
            case R.id.minus:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3074, "0"));
                break;
            case R.id.mminus:
                CalculatorLogic calculatorLogic6 = (CalculatorLogic) this.logic;
                if (calculatorLogic6.logicError || MainActivity.activeInstance == null) {
                    return;
                }
                BigDecimal bigDecimal3 = calculatorLogic6.displayValue;
                // In both branches the display value is subtracted from memory; without an
                // existing memo the branch also sets existMemo.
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
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4352, "0"));
                break;
            case R.id.mr:
                CalculatorLogic calculatorLogic7 = (CalculatorLogic) this.logic;
                // MR needs a stored memo and no error.
                if (calculatorLogic7.logicError || !calculatorLogic7.existMemo || MainActivity.activeInstance == null) {
                    return;
                }
                calculatorLogic7.isShowMemory = true;
                // If a result is shown, the history is redisplayed and the terms are cleared so
                // the memory starts a new input; in input mode with no terms, the memory is shown
                // as a result directly.
                if (calculatorLogic7.displayMode == CalculatorLogic.DisplayMode.DISPLAY) {
                    MainActivity.activeInstance.showHistory(calculatorLogic7.history);
                    calculatorLogic7.terms.clear();
                } else if (calculatorLogic7.terms == null || calculatorLogic7.terms.isEmpty()) {
                    calculatorLogic7.displayMode = CalculatorLogic.DisplayMode.DISPLAY;
                    calculatorLogic7.showResult(calculatorLogic7.memory);
                }
                // The memory's string form is then parsed as input. If the last term is an
                // Operand, or an OperatorToken with code 1571, removeTrailingNumber runs first so
                // the memory replaces that number. After any other operator it is appended, and a
                // last term of any other type adds nothing.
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
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3331, "0"));
                break;
            case R.id.neg:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4643, "0"));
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
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4357, "0"));
                break;
            case R.id.rightparen:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 2335, "0"));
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
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3853, "0"));
                break;
            case R.id.sin_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3857, "0"));
                break;
            case R.id.sinh:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3861, "0"));
                break;
            case R.id.sinh_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3865, "0"));
                break;
            case R.id.sqrt:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3850, "0"));
                break;
            case R.id.tan:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3855, "0"));
                break;
            case R.id.tan_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3859, "0"));
                break;
            case R.id.tanh:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3863, "0"));
                break;
            case R.id.tanh_reci:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 3867, "0"));
                break;
            case R.id.twoc:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4380, "0"));
                break;
            case R.id.x2:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4358, "0"));
                break;
            case R.id.x3:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4359, "0"));
                break;
            case R.id.x_sqrt_y:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4107, "0"));
                break;
            case R.id.yx:
                ((CalculatorLogic) this.logic).dealOperator(new HistoryItem(true, 4104, "0"));
                break;
            // Any id without a case resets the logic.
            default:
                ((CalculatorLogic) this.logic).reset();
                break;
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the long click as consumed.
        Logger.log("EventListener", "onLongClick");
        view.getId();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        LongPressCallback longPressCallback = this.longPressCallback;
        View view = this.gestureDetector.view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays true unless the result view's gesture detector reports the event unhandled;
        // returning true tells the view that the touch was consumed.
        boolean handled = true;
        if (this.logic == null) {
            return true;
        }
        if (MainActivity.activeInstance == null) {
            return true;
        }
        int id = view.getId();
        int action = motionEvent.getAction();
        // Releasing or cancelling a press on del stops the repeat.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL && id == R.id.del) {
                    this.timer.cancel();
                    this.repeatDeleteTask.cancel();
                }
            } else if (id == R.id.del) {
                this.timer.cancel();
                this.repeatDeleteTask.cancel();
            }
        } else {
            if (!(id == R.id.show_resultTv || id == R.id.show_inputTv || id == R.id.show_historyTv || id == R.id.del)) {
                // EFFECT_CLICK needs API 29. The display text views and del give no haptic click.
                MainActivity.activeInstance.vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
            }
            if (this.logic != null) {
                if (MainActivity.activeInstance != null) {
                    MainActivity.activeInstance.refreshButtons();
                }
            }
            if (id != R.id.show_inputTv && id == R.id.del) {
                // A cancelled java.util.Timer cannot schedule again, so each press creates a new
                // Timer and task. It waits 500 ms and then fires every 150 ms, so a 1 s hold
                // deletes at 500, 650, 800 and 950 ms, four characters in all, and the release
                // click adds none because longPressFired is then true.
                this.timer = new Timer();
                RepeatDeleteTask task = this.repeatDeleteTask = new RepeatDeleteTask();
                this.timer.schedule(task, 500L, 150L);
            }
        }
        // Result view touches also go to the gesture detector, whatever the action.
        if (id == R.id.show_resultTv) {
            TouchGestureDetector touchGestureDetector = this.gestureDetector;
            if (touchGestureDetector != null) {
                touchGestureDetector.view = view;
                if (!touchGestureDetector.onTouchEvent(motionEvent)) {
                    handled = false;
                }
            }
        }
        return handled;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // This and the gesture callbacks below either return false or do nothing.
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent down, MotionEvent move, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public interface LongPressCallback {
    }
}
