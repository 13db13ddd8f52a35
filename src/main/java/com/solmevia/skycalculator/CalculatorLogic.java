/*
 * Keeps the calculator's current expression as a list of Token objects in terms and turns digit,
 * operator and key-code input into edits of that list. After each edit, refreshDisplay walks back
 * from the end to find the trailing number, then pushes its text to MainActivity and
 * DisplayController. refreshTmpTerms mirrors terms into HistoryItems for the expression view.
 * Finished results arrive through showResult, which copies that mirror into history. State is
 * shared with MainActivity.activeInstance (buttons, text views, calcState.operatorId) and with
 * App's monitor, and most methods need an active activity.
 */
package com.solmevia.skycalculator;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import core.DisplayController;
import core.HistoryItem;
import core.LogicCallback;

import app.calc.ConstantToken;
import app.calc.Operand;
import app.calc.OperatorToken;
import app.calc.ExpressionEvaluator;
import app.calc.Token;
import app.calc.TokenFactory;

import calc.format.CalcFormatter;

import util.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class CalculatorLogic implements LogicCallback {

    /**
     * The static block fills this list once with eighteen button codes when the class loads.
     */
    public static ArrayList keyCodes = new ArrayList();

    public MainActivity mainActivity;
    public App app;

    // existMemo = true when user memory a number. If memory can used, this value will be true.
    public boolean existMemo = false;
    // inputFieldEmpty = true when user clear all input. No matter result field has value,
    // this value is still true.
    public boolean inputFieldEmpty = true;
    public boolean isShowMemory = false;
    public BigDecimal memory = BigDecimal.ZERO;
    public BigDecimal displayValue = BigDecimal.ZERO;

    /**
     * Tokens of the current expression, oldest first; a typed number is usually a run of
     * one-character Operand tokens, for example "1","2" for 12, and may be preceded by the 1571
     * operator that parseInput builds from '-'.
     */
    public ArrayList terms = new ArrayList();
    /**
     * HistoryItem copy of terms, rebuilt by refreshTmpTerms and snapshotted into history by
     * appendResultToHistory.
     */
    public ArrayList tmpTerms = new ArrayList();
    public List<HistoryItem> history = new ArrayList<>();
    // flag button input or not
    public DisplayMode displayMode = DisplayMode.INPUT;


    /**
     * Set by showError; while it is true, dealOperator and addKeyCode ignore input, and the next
     * insertDigit or reset clears it.
     */
    public boolean logicError = false;
    static {
        keyCodes.add(1546);
        keyCodes.add(1549);
        keyCodes.add(1550);
        keyCodes.add(1551);
        keyCodes.add(1553);
        keyCodes.add(1554);
        keyCodes.add(1555);
        keyCodes.add(1557);
        keyCodes.add(1558);
        keyCodes.add(1559);
        keyCodes.add(1561);
        keyCodes.add(1562);
        keyCodes.add(1563);
        keyCodes.add(1556);
        keyCodes.add(1564);
        keyCodes.add(1548);
        keyCodes.add(1560);
        keyCodes.add(1552);
    }

    /**
     * App.instance must already be set, because refreshDisplay and restoreState dereference
     * app.monitor.
     */
    public CalculatorLogic(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        app = App.instance;
    }

    /**
     * Returns early without an active activity; otherwise it clears the views, the term list, the
     * history and the error flag, and sets the last answer back to "0".
     */
    @Override
    public final void reset() {
        if (MainActivity.activeInstance == null) return;
        DisplayController.reset();

        MainActivity mainActivity = MainActivity.activeInstance;
        TextView tmpText = mainActivity.inputTextView;
        if (tmpText != null) tmpText.setText("");
        tmpText = mainActivity.historyTextView;
        if (tmpText != null) tmpText.setText("");
        mainActivity.historyText = "";

        displayMode = DisplayMode.INPUT;
        displayValue = BigDecimal.ZERO;
        terms.clear();
        history.clear();
        logicError = false;
        inputFieldEmpty = true;
        resetState();
        ConstantToken.lastAnswer = "0";

        // refreshDisplay runs on the empty list first, and the result view is then set to "0", so
        // the later setText is what stays shown.
        refreshDisplay();
        isShowMemory = false;
        TextView tmpView = MainActivity.activeInstance.resultTextView;
        if (tmpView != null) tmpView.setText("0");
    }

    /**
     * Appends one token per character to the existing terms without clearing them or refreshing
     * the display; for example, "-12" adds a new 1571 operator, then "1", then "2".
     */
    @Override
    public final void parseInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (terms == null) {
            return;
        }

        int length = input.length();
        char charAt = 0;
        for (int i = 0; i < length; i++) {
            charAt = input.charAt(i);
            if (charAt == '-') {
                int code = 1571;
                Token addResult = new OperatorToken(code, false, true, new ExpressionEvaluator.Placeholder());
                terms.add(addResult);
            } else {
                Token addResult = TokenFactory.fromText(String.valueOf(charAt));
                terms.add(addResult);
            }
        }
        return;
    }

    /**
     * The update flag decides whether the operator is appended at the end; each special case below
     * either changes terms itself and clears update, or returns without appending.
     */
    @Override
    public final void dealOperator(HistoryItem operation) {
        if (logicError) return;
        if (MainActivity.activeInstance == null) return;

        boolean update = true;
        // In DISPLAY mode the old expression is dropped, so the terms.isEmpty branch below always
        // runs.
        if (displayMode == DisplayMode.DISPLAY) {
            terms.clear();
        }
        Logger.info("CalculatorLogic", "dealOp" + ", terms size" + ":" + terms.size());

        OperatorToken operator = (OperatorToken) TokenFactory.fromCode(operation);
        if (operator == null) return;
        if (terms.isEmpty()) {
            // A leading operator typed after a result is shown starts from ConstantToken 2594, and
            // the operator is then appended after it, because update stays true.
            if (operator.leading && displayMode == DisplayMode.DISPLAY) {
                terms.add(new ConstantToken(2594));
                isShowMemory = false;
            } else if (operation.code == 4643) {
                if (existMemo && isShowMemory) {
                    String str = memory.toString();
                    // A positive memory value gets a leading minus, a negative one loses its sign
                    int start = 1;
                    if (str.charAt(0) != '-') {
                        terms.add(operator);
                        start = 0;
                    }
                    for (int i = start; i < str.length(); i++) {
                        char c = str.charAt(i);
                        terms.add(TokenFactory.fromText(String.valueOf(c)));
                    }
                    update = false;
                } else {
                    // Without a shown memory value, code 4643 on an empty expression gives the
                    // operator followed by "0".
                    terms.add(operator);
                    terms.add(TokenFactory.fromText("0"));
                    update = false;
                }
            } else if (operator.leading) {
                return;
            }
        } else {
            Token tail = (Token) terms.get(terms.size() - 1);
            if (tail instanceof OperatorToken) {
                OperatorToken last = (OperatorToken) tail;
                // A 4643 press directly after a 1571 operator removes that operator and adds
                // nothing.
                if (operation.code == 4643) {
                    if (last.code == 1571) {
                        terms.remove(terms.size() - 1);
                        update = false;
                    }
                } else if ((!last.leading || last.trailing) && (operator.leading || !operator.trailing)) {
                    if (last.code == 1571) {
                        terms.remove(terms.size() - 1);
                    }
                    update = false;
                }
            } else if (tail instanceof Operand && !(tail instanceof ConstantToken)) {
                // With 4643 after a plain number, the loop walks back over digits and 1571
                // operators; startPos ends at the first token of that run.
                if (operation.code == 4643) {
                    StringBuilder numberString = new StringBuilder();
                    int startPos = -1;
                    for (int i = terms.size() - 1; i >= 0; i--) {
                        Token temp = (Token) terms.get(i);
                        if (temp instanceof Operand) {
                            Operand operand = (Operand) temp;
                            numberString.append(operand.value);
                            startPos = i;
                            continue;
                        } else if (temp instanceof OperatorToken) {
                            OperatorToken tempOp = (OperatorToken) temp;
                            if (tempOp.code == 1571) {
                                numberString.append("-");
                                startPos = i;
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            startPos = i;
                        }
                    }
                    String number = numberString.toString();
                    // The run already holds a sign, so the token at startPos is removed and the
                    // sign disappears; only the presence of '-' is checked, so the reversed order
                    // of numberString does not matter.
                    if (number.contains("-")) {
                        terms.remove(startPos);
                        update = false;
                    } else {
                        // Otherwise the digit count, not counting a decimal point, is checked
                        // against the limit; "12.5" counts 3, and a number already at the limit
                        // gets no sign.
                        int inputLength = number.length();
                        if (number.contains(".")) {
                            inputLength--;
                        }
                        if (inputLength >= MainActivity.activeInstance.getMaxNumber()) {
                            Logger.info("CalculatorLogic", "Length of content is more than max");
                            return;
                        }

                        // The operator is inserted before the number rather than appended, for
                        // example ["1","2"] becomes [op,"1","2"].
                        terms.add(startPos, operator);
                        update = false;
                    }
                }
            }
        }

        if (update) {
            terms.add(operator);
        }

        inputFieldEmpty = false;
        tmpTerms.clear();
        // Only these four codes update operatorId and the operator buttons; others leave them
        // as they are.
        if (operation.code == 2817 || operation.code == 3074
                || operation.code == 3331 || operation.code == 3588) {
            MainActivity.activeInstance.refreshOperatorButtons();
            MainActivity.activeInstance.calcState.operatorId = operation.code;
        }

        logTerms("dealOp", terms);
        // This is zeroed first because refreshDisplay leaves displayValue unchanged when the
        // trailing text is "ANS".
        displayValue = BigDecimal.ZERO;
        refreshDisplay();
    }

    /**
     * Appends a ConstantToken for the button; in DISPLAY mode the old expression is cleared first,
     * and refreshDisplay then returns to INPUT mode.
     */
    @Override
    public final void addKeyCode(int buttonId) {
        if (logicError) return;
        if (displayMode == DisplayMode.DISPLAY) {
            terms.clear();
        }

        Token addResult = new ConstantToken(buttonId);
        terms.add(addResult);

        inputFieldEmpty = false;
        refreshDisplay();
    }

    public final void logTerms(String info, List<Token> terms) {
        StringBuilder logContent = new StringBuilder();
        logContent.append(info + ": ");
        if (terms == null || terms.size() == 0) {
            logContent.append("terms is empty");
        } else {
            for (int i = 0; i < terms.size(); i++) {
                logContent.append(terms.get(i).toString() + " ");
            }
        }
        Log.d("SkyCal-CalculatorLogic", logContent.toString());
    }

    /**
     * Walks back from the end, collecting the text of plain operands and 1571 operators until it
     * meets any other token, then reverses the string; tail tokens "1","2" are read as "21" and
     * returned as "12".
     */
    public final String getTrailingNumberText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = terms.size(); --i >= 0; ) {
            Token item = (Token) terms.get(i);
            if ((item instanceof Operand) && !(item instanceof ConstantToken)) {
                stringBuilder.append(item.toString());
            } else if (item instanceof OperatorToken) {
                OperatorToken operation = (OperatorToken) item;
                if (operation.code != 1571) break;
                stringBuilder.append(item.toString());
            } else break;
        }
        return stringBuilder.reverse().toString();
    }

    /**
     * Any error is cleared by a new digit; in DISPLAY mode the old expression is dropped and the
     * stored history is shown again.
     */
    public final void insertDigit(String s) {
        if (logicError) logicError = false;
        if (displayMode == DisplayMode.DISPLAY) {
            terms.clear();
            displayMode = DisplayMode.INPUT;
            MainActivity.activeInstance.showHistory(history);
        }

        if (TextUtils.equals(s, ".")) {
            // A point typed on an empty expression, or right after an operator, gets a "0" in
            // front, so "." becomes "0.".
            if (terms.isEmpty()) terms.add(TokenFactory.fromText("0"));
            else {
                Token tail = (Token) terms.get(terms.size() - 1);
                if (tail instanceof OperatorToken) {
                    terms.add(TokenFactory.fromText("0"));
                } else if (tail instanceof Operand) {
                    // Collect the digits of the current number to see if it already has a point
                    ArrayList list = terms;
                    int index = list.size() - 1;
                    String numberContent;
                    if (list != null && list.size() != 0 && index >= 0 && index <= list.size()) {
                        StringBuilder builder = new StringBuilder();
                        // A ConstantToken stops this scan at once, so a point after a constant is
                        // allowed and no "0" is added.
                        for (; index >= 0 && list.get(index) instanceof Operand
                                && !(list.get(index) instanceof ConstantToken); index--) {
                            builder.append(((Token) list.get(index)).toString());
                        }
                        numberContent = builder.toString();
                    } else {
                        numberContent = null;
                    }
                    if (numberContent != null && numberContent.contains(".")) return;
                }
            }
        } else {
            if (terms.size() > 0) {
                String numTxt = getTrailingNumberText();
                // A lone zero is not followed by more digits: another "0" is ignored, and any
                // other digit replaces it, so ["0"] plus "5" gives ["5"], and a signed zero keeps
                // its sign.
                if (TextUtils.equals(numTxt, "0") || TextUtils.equals(numTxt, "-0")) {
                    if (s.equals("0")) return; // 0 can't be multi added
                    else {
                        terms.remove(terms.size() - 1);
                    }
                }
            }
        }
        String numberContent = getTrailingNumberText();
        Logger.info("CalculatorLogic", "Last input content:" + numberContent);
        boolean noInput = false;
        if (!TextUtils.isEmpty(numberContent)) {
            // The limit counts every character except one point, so a sign counts; the check also
            // runs before a point is added.
            int inputLength = numberContent.length();
            if (numberContent.contains(".")) {
                inputLength--;
            }
            if (inputLength >= MainActivity.activeInstance.getMaxNumber()) {
                Logger.info("CalculatorLogic", "Length of content is more than max");
                noInput = true;
            }
        }
        if (noInput) return;
        inputFieldEmpty = false;
        isShowMemory = false;
        Token addResult = TokenFactory.fromText(s);
        terms.add(addResult);
        logTerms("insert", terms);

        // A digit clears the pending operator, so operatorId returns to -1.
        resetState();

        refreshDisplay();
    }

    /**
     * Does nothing in DISPLAY mode; otherwise it vibrates and removes one character, which needs
     * an active activity.
     */
    public final void deleteLast() {
        Logger.info("CalculatorLogic", "onDelete");
        if (displayMode == DisplayMode.DISPLAY) return;
        MainActivity.activeInstance.vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        if (terms != null && terms.size() > 0) {
            boolean negative = false;
            Token tokenFirst = (Token) terms.get(0);

            if (tokenFirst instanceof OperatorToken) {
                OperatorToken operator = (OperatorToken) tokenFirst;
                negative = operator.code == 1571;
            } else if (tokenFirst instanceof Operand && !(tokenFirst instanceof ConstantToken)) {
                Operand operand = (Operand) tokenFirst;
                String value = operand.value;
                negative = value.charAt(0) == '-';
            }

            String numberContent = getTrailingNumberText();
            // For a signed one-digit number (two terms and two characters of trailing text), a
            // second character of '0' drops the sign, and any other digit is swapped for "0"; the
            // number goes from sign and 5, to sign and 0, to plain 0.
            if (negative && terms.size() == 2 && numberContent.length() == 2) {
                if (numberContent.charAt(1) == '0') {
                    terms.remove(0);
                } else {
                    terms.remove(1);
                    terms.add(TokenFactory.fromText("0"));
                }
            } else {
                // Otherwise the last token is removed; a multi-character operand is put back
                // without its last character, so "123" becomes "12".
                Token delete = (Token) terms.remove(terms.size() - 1);
                if (delete instanceof Operand && !(delete instanceof ConstantToken)) {
                    Operand number = (Operand) delete;
                    if (number.value.length() > 1) {
                        String subNumber = number.value.substring(0, number.value.length() - 1);
                        terms.add(terms.size(), new Operand(subNumber));
                    }
                }
            }

            logTerms("onDelete", terms);
        }
        refreshDisplay();
        resetState();
    }

    /**
     * Always returns to INPUT mode; with no terms, the monitor's uiState is set to 2.
     */
    public final void refreshDisplay() {
        if (MainActivity.activeInstance == null) return;
        displayMode = DisplayMode.INPUT;
        if (this.terms == null || this.terms.size() == 0) {
            app.monitor.uiState = 2;
        }
        MainActivity.activeInstance.refreshButtons();
        refreshTmpTerms();

        StringBuilder stringBuilder = new StringBuilder();
        String result = null;
        int i = 0;
        if (this.terms != null) {
            // Walks back from the end: plain operands and 1571 operators are collected, constants
            // other than 2594 are skipped, and constant 2594 gives its own text at once.
            for (i = this.terms.size(); --i >= 0; ) {
                Token item = (Token) terms.get(i);
                if (item instanceof Operand) {
                    if (item instanceof ConstantToken) {
                        ConstantToken constant = (ConstantToken) item;
                        int code = constant.code;
                        if (code == 2594) {
                            result = item.toString();
                            break;
                        }
                    } else {
                        stringBuilder.append(item.toString());
                    }
                } else if (item instanceof OperatorToken) {
                    OperatorToken operation = (OperatorToken) item;
                    if (operation.code == 1571) {
                        stringBuilder.append(item.toString());
                    } else if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        result = stringBuilder.reverse().toString();
                        break;
                    }
                } else if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    result = stringBuilder.reverse().toString();
                    break;
                }
            }
        }
        if (result == null) {
            result = stringBuilder.reverse().toString();
        }

        MainActivity.activeInstance.showResult(result);

        String content = "";
        if (!TextUtils.equals(result, "ANS")) {
            BigDecimal number = BigDecimal.ZERO;
            try {
                // A leading '-' is stripped and the rest negated; an empty result gives zero, and
                // text that cannot be parsed is logged and also gives zero.
                if (!TextUtils.isEmpty(result)) {
                    number = result.charAt(0) == '-'
                            ? new BigDecimal(result.substring(1)).negate() : new BigDecimal(result);
                }
            } catch (Exception e) {
                Logger.error("NumberUtils", "parseStringToDecimal error", e);
            }
            displayValue = number;
            // BigDecimal has no negative zero, so for "-0" the raw text is shown instead of the
            // parsed value.
            if (!CalcFormatter.isNegativeZero(result)) {
                content = displayValue.toString();
            } else{
                content = result;
            }
        } else {
            content = result;
        }
        DisplayController.setDisplayText(content);
        Logger.info("CalculatorLogic", "onInputChanged, last:" + result + " dis:" + content);
    }

    /**
     * Missing boolean keys read as false, and a missing uiState reads as 0; the terms, tmpTerms
     * and history lists are cleared, then refilled from the bundle arrays.
     */
    public final void restoreState(Bundle state) {
        logicError = state.getBoolean("logic-error", false);
        existMemo = state.getBoolean("logic-existMemo", false);
        inputFieldEmpty = state.getBoolean("logic-inputFieldEmpty", false);
        isShowMemory = state.getBoolean("logic-isShowMemory", false);
        app.monitor.uiState = state.getInt("logic-uiState");
        Serializable savedMemory = state.getSerializable("logic-memory", BigDecimal.class);
        if (savedMemory != null) this.memory = (BigDecimal) savedMemory;
        Serializable savedDisplayValue = state.getSerializable("logic-DisplayValue", BigDecimal.class);
        if (savedDisplayValue != null) this.displayValue = (BigDecimal) savedDisplayValue;
        Serializable savedDisplayMode = state.getSerializable("logic-displayMode", DisplayMode.class);
        if (savedDisplayMode != null) this.displayMode = (DisplayMode) savedDisplayMode;
        this.terms.clear();
        Parcelable[] terms = state.getParcelableArray("logic-terms", Token.class);
        if (terms != null) {
            if (terms.length > 0) {
                for (Parcelable token : terms) {
                    this.terms.add((Token) token);
                }
            }
        }
        tmpTerms.clear();
        Parcelable[] tmp = state.getParcelableArray("logic-tmp", HistoryItem.class);
        if (tmp != null && tmp.length > 0) {
            for (Parcelable historyItem : tmp) {
                tmpTerms.add((HistoryItem) historyItem);
            }
        }
        history.clear();
        Parcelable[] savedHistory = state.getParcelableArray("logic-history", HistoryItem.class);
        if (savedHistory != null && savedHistory.length > 0) {
            int length = savedHistory.length;
            for (int i = 0; i < length; i++) {
                Parcelable item = savedHistory[i];
                history.add((HistoryItem) item);
            }
        }

        // With an empty input field, nothing is drawn; otherwise the saved expression is shown, or
        // it is rebuilt from terms when none was saved.
        if (inputFieldEmpty) return;
        if (tmpTerms.size() > 0) {
            MainActivity.activeInstance.showExpression(tmpTerms);
        } else {
            refreshTmpTerms();
        }
    }

    /**
     * Removes from the end every Operand (constants included) and every 1571 operator, and stops
     * at the first other operator.
     */
    public final void removeTrailingNumber() {
        for (int i = terms.size(); --i >= 0; ) {
            Token item = (Token) terms.get(i);
            boolean sign = true;
            if (item instanceof OperatorToken) {
                OperatorToken operation = (OperatorToken) item;
                if (operation.code == 1571) {
                    sign = true;
                } else {
                    sign = false;
                }
            } else {
                sign = false;
            }

            if ((item instanceof Operand) || sign) {
                terms.remove(item);
            } else break;
        }
    }

    /**
     * Needs an active activity; every caller resets operatorId to -1 through here.
     */
    public final void resetState() {
        MainActivity.activeInstance.refreshOperatorButtons();
        MainActivity.activeInstance.calcState.operatorId = -1;
    }

    /**
     * After this, input is ignored until insertDigit or reset clears logicError; the last answer
     * also goes back to "0".
     */
    public final void showError() {
        if (MainActivity.activeInstance == null) return;
        logicError = true;
        MainActivity.activeInstance.refreshButtons();
        MainActivity.activeInstance.resultTextView.setText(R.string.error);
        ConstantToken.lastAnswer = "0";
        DisplayController.getInstance().hasError = true;
    }

    /**
     * A null result shows the error; otherwise the full value is shown, history is updated, and
     * the display text is cut to getMaxNumber digits unless the value is a negative zero.
     */
    public final void showResult(BigDecimal number) {
        if (MainActivity.activeInstance == null) return;
        if (number == null) {
            showError();
        } else {
            try {
                MainActivity.activeInstance.showDecimal(number);
                appendResultToHistory(number);
                String content = "";
                if (CalcFormatter.isNegativeZero(number.toString())) {
                    content = number.toString();
                }else{
                    content = CalcFormatter.formatPrecision(number, MainActivity.activeInstance.getMaxNumber());
                }
                Logger.info("CalculatorLogic", "show, original:" + number + " result " + content);

                DisplayController.setDisplayText(content);
                //refresh the display value
                displayValue = number;
            } catch (NumberFormatException e) {
                showError();
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds HistoryItems from terms and shows them through the mainActivity field; with no terms
     * it only clears the input view and returns without showing anything.
     */
    public final void refreshTmpTerms() {
        tmpTerms.clear();
        if (terms == null || terms.size() <= 0) {
            if (mainActivity.inputTextView != null) mainActivity.inputTextView.setText("");
            return;
        } else {
            if (this.terms != null) {
                for (int i = 0; i < this.terms.size(); i++) {
                    try {
                        Token item = (Token) this.terms.get(i);
                        HistoryItem historyItem = null;
                        if (item instanceof OperatorToken) {
                            OperatorToken operation = (OperatorToken) item;
                            // Operators with code 1573 are left out of the shown expression.
                            if (operation.code == 1573) continue;
                            historyItem = new HistoryItem(true, TokenFactory.keyForValue(operation.code), "0");
                        } else {
                            if (item instanceof ConstantToken) {
                                ConstantToken constant = (ConstantToken) item;
                                int code = constant.code;
                                // Constant 2594 is shown by its text, while other constants and
                                // all operators are keyed through TokenFactory.keyForValue with
                                // the value "0"; plain operands keep their text.
                                if (code == 2594) {
                                    historyItem = new HistoryItem(false, 0, item.toString());
                                } else {
                                    historyItem = new HistoryItem(false, TokenFactory.keyForValue(code), "0");
                                }
                            } else {
                                historyItem = new HistoryItem(false, 0, item.toString());
                            }
                        }
                        tmpTerms.add(historyItem);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            mainActivity.showExpression(tmpTerms);
        }
    }

    public final void appendResultToHistory(BigDecimal number) {
        Logger.info("CalculatorLogic", "insert size:" + tmpTerms.size());

        // Collecting into a new list keeps history intact when refreshTmpTerms later clears
        // tmpTerms.
        history = (List) tmpTerms.stream().collect(Collectors.toList());

        String result = "";
        if (CalcFormatter.isNegativeZero(number.toString())) {
            result = number.toString();
        }else{
            // History uses the MainActivity.maxNumberPort limit, not getMaxNumber, so its text can
            // differ from the display.
            result = CalcFormatter.formatPrecision(number, MainActivity.maxNumberPort);
        }

        // When terms or history is empty, history remains the plain copy with no result appended.
        if (!terms.isEmpty() && !history.isEmpty()) {
            HistoryItem first = history.get(0);
            // A first item with code 2082 is replaced by the text of the first term.
            Boolean startWithMinus = first.code == 2082;
            if (startWithMinus) {
                Token minus = (Token) terms.get(0);
                String minusNumber = minus.toString();
                HistoryItem item = new HistoryItem(false, 0, minusNumber);
                history.set(0, item);
            }
            // The result goes at the end, so an expression 1 + 2 with result 3 is stored as [1, +,
            // 2, 3].
            HistoryItem item = new HistoryItem(false, 0, result);
            history.add(item);
        }
    }
    /**
     * DISPLAY makes the next insertDigit, addKeyCode or dealOperator clear terms first, and
     * deleteLast does nothing in it; refreshDisplay always sets INPUT.
     */
    public enum DisplayMode {INPUT, DISPLAY};
}
