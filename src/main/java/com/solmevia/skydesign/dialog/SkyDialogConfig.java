/*
 * Holds the settings a dialog is built from: title, message and button texts, a custom view or
 * layout, a style override, button listeners, and flags for cancelling and for closing on each
 * button. It is a plain mutable holder with getters and setters and no checks, so any value, null
 * included, is stored as given. The Boolean and Integer fields use null to mean not set, while the
 * primitive flags always carry a value. reset returns the fields it covers to their starting
 * values, so a reused instance does not carry settings from a previous dialog.
 */
package com.solmevia.skydesign.dialog;

import android.view.View;

import java.io.Serializable;

import callback.ButtonListener;

public final class SkyDialogConfig implements Serializable {
    /**
     * null stands for not set, a third state besides true and false; the Boolean fields start
     * null.
     */
    private Boolean canTouchOutsideCancel;
    private Boolean cancelable;
    /**
     * These three start true and reset puts them back to true, unlike the other primitive
     * booleans, which start and reset to false.
     */
    private boolean closeWhenClickNeg = true;
    private boolean closeWhenClickNeu = true;
    private boolean closeWhenClickPos = true;
    /**
     * 0 means no custom layout: it is the field's starting value and what reset writes.
     */
    private int customLayoutResId;
    /**
     * Integer rather than int so that null can mean no style override; reset restores null.
     */
    private Integer customStyleResId;
    private View customView;
    private Boolean forceButtonVertical;
    /**
     * setCustomView does not change this flag or hasSetViewFillDialog; each is set on its own, and
     * reset clears all three.
     */
    private boolean hasSetView;
    private boolean hasSetViewFillDialog;
    private ButtonListener negativeButtonListener;
    private ButtonListener neutralButtonListener;
    private ButtonListener positiveButtonListener;
    private CharSequence strMessage;
    private CharSequence strNegative;
    private CharSequence strNeutral;
    private CharSequence strPositive;
    private CharSequence strTitle;

    public final CharSequence getStrTitle() {
        return this.strTitle;
    }

    public final CharSequence getStrMessage() {
        return this.strMessage;
    }

    public final CharSequence getStrPositive() {
        return this.strPositive;
    }

    public final CharSequence getStrNegative() {
        return this.strNegative;
    }

    public final CharSequence getStrNeutral() {
        return this.strNeutral;
    }

    public final View getCustomView() {
        return this.customView;
    }

    public final boolean getHasSetView() {
        return this.hasSetView;
    }

    public final boolean getHasSetViewFillDialog() {
        return this.hasSetViewFillDialog;
    }

    public final void setHasSetView(boolean hasSetView) {
        this.hasSetView = hasSetView;
    }

    public final Boolean getForceButtonVertical() {
        return this.forceButtonVertical;
    }

    public final Boolean getCancelable() {
        return this.cancelable;
    }

    public final Boolean getCanTouchOutsideCancel() {
        return this.canTouchOutsideCancel;
    }

    public final boolean getCloseWhenClickPos() {
        return this.closeWhenClickPos;
    }

    public final boolean getCloseWhenClickNeg() {
        return this.closeWhenClickNeg;
    }

    public final boolean getCloseWhenClickNeu() {
        return this.closeWhenClickNeu;
    }

    public final void setCloseWhenClickPos(boolean closeWhenClickPos) {
        this.closeWhenClickPos = closeWhenClickPos;
    }

    public final void setCloseWhenClickNeg(boolean closeWhenClickNeg) {
        this.closeWhenClickNeg = closeWhenClickNeg;
    }

    public final void setCloseWhenClickNeu(boolean closeWhenClickNeu) {
        this.closeWhenClickNeu = closeWhenClickNeu;
    }

    public final Integer getCustomStyleResId() {
        return this.customStyleResId;
    }

    /**
     * Passing null clears the override, the same state reset produces.
     */
    public final void setCustomStyleResId(Integer num) {
        this.customStyleResId = num;
    }

    public final int getCustomLayoutResId() {
        return this.customLayoutResId;
    }

    public final void setCustomLayoutResId(int customLayoutResId) {
        this.customLayoutResId = customLayoutResId;
    }

    public final ButtonListener getPositiveButtonListener() {
        return this.positiveButtonListener;
    }

    public final ButtonListener getNegativeButtonListener() {
        return this.negativeButtonListener;
    }

    public final ButtonListener getNeutralButtonListener() {
        return this.neutralButtonListener;
    }

    public final void setStrTitle(CharSequence charSequence) {
        this.strTitle = charSequence;
    }

    public final void setStrMessage(CharSequence charSequence) {
        this.strMessage = charSequence;
    }

    public final void setStrPositive(CharSequence charSequence) {
        this.strPositive = charSequence;
    }

    public final void setStrNegative(CharSequence charSequence) {
        this.strNegative = charSequence;
    }

    public final void setStrNeutral(CharSequence charSequence) {
        this.strNeutral = charSequence;
    }

    public final void setPositiveButtonListener(ButtonListener buttonListener) {
        this.positiveButtonListener = buttonListener;
    }

    public final void setNegativeButtonListener(ButtonListener buttonListener) {
        this.negativeButtonListener = buttonListener;
    }

    public final void setNeutralButtonListener(ButtonListener buttonListener) {
        this.neutralButtonListener = buttonListener;
    }

    public final void setCustomView(View view) {
        this.customView = view;
    }

    public final void setHasSetViewFillDialog(boolean hasSetViewFillDialog) {
        this.hasSetViewFillDialog = hasSetViewFillDialog;
    }

    public final void setForceButtonVertical(Boolean bool) {
        this.forceButtonVertical = bool;
    }

    public final void setCancelable(Boolean bool) {
        this.cancelable = bool;
    }

    public final void setCanTouchOutsideCancel(Boolean bool) {
        this.canTouchOutsideCancel = bool;
    }

    /**
     * Texts, the custom view, listeners, the style and layout overrides, forceButtonVertical and
     * canTouchOutsideCancel go back to null or 0, the view flags to false, and the close flags to
     * true.
     */
    public final void reset() {
        this.strTitle = null;
        this.strMessage = null;
        this.strPositive = null;
        this.strNegative = null;
        this.strNeutral = null;
        this.customView = null;
        this.hasSetView = false;
        this.hasSetViewFillDialog = false;
        this.forceButtonVertical = null;
        this.canTouchOutsideCancel = null;
        this.closeWhenClickPos = true;
        this.closeWhenClickNeg = true;
        this.closeWhenClickNeu = true;
        this.positiveButtonListener = null;
        this.negativeButtonListener = null;
        this.neutralButtonListener = null;
        this.customStyleResId = null;
        this.customLayoutResId = 0;
    }
}
