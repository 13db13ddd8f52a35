/*
 * Holds the settings for a SkyEditText input as nullable boxed fields with plain getters and
 * setters, plus copyData to merge another config into this one. A null field means not set, and
 * copyData overwrites a field only when the source's value is non-null. The constructor gives
 * several fields non-null defaults, so a fresh config used as the source still overwrites those
 * fields.
 */
package com.solmevia.skydesign.text;

import androidx.annotation.Keep;

@Keep
public final class SkyEditConfig {

    /**
     * content and hintStr start as empty strings rather than null, so they are copied from any
     * source that has not set them to null.
     */
    private String content = "";
    // cipher style
    private Boolean isCipherStyle;
    // EditTextStyle of [SkyEditText]
    private SkyEditStyle editStyle;
    /**
     * showResetButton has no default and stays null until set. Like every Boolean field here, it
     * is copied only after a setter or copyData has given it a value.
     */
    private Boolean showResetButton;
    // The edit hint of [SkyEditText]
    private String hintStr = "";
    // The underline color of [SkyEditText]
    private Integer underlineColor;
    // The underlineColorRes of [SkyEditText]
    private Integer underlineColorRes;
    // autoShowKeyboard
    private Boolean autoShowKeyboard;
    // The inputType of [SkyEditText]
    private Integer inputType;
    // autoSelectAll
    private Boolean autoSelectAll;
    // showLeftIcon
    private Boolean showLeftIcon;
    // The left icon of [SkyEditText]
    private Integer leftIcon;
    // showRightIcon
    private Boolean showRightIcon;
    // The right icon of [SkyEditText]
    private Integer rightIcon;
    // The leftUnderlineTipVisibility of [SkyEditText]
    private Integer leftUnderlineTipVisibility;
    // The rightUnderlineTipVisibility of [SkyEditText]
    private Integer rightUnderlineTipVisibility;
    // The ellipsize of [SkyEditText]
    private SkyEllipsize ellipsize;

    /**
     * Construction function.
     */
    public SkyEditConfig() {
        // Only underlineColor, underlineColorRes, inputType, leftIcon, rightIcon and ellipsize get
        // defaults, while the Boolean fields, editStyle and the two tip visibilities stay null.
        // Copying from a fresh config therefore resets those six to their defaults: an inputType
        // of 3 here becomes 1.
        this.underlineColor = 0;
        this.underlineColorRes = 0;
        this.inputType = 1;
        this.leftIcon = 0;
        this.rightIcon = 0;
        this.ellipsize = SkyEllipsize.NONE;
    }

    /**
     * Copies every non-null value of the target into this config.
     *
     * @param target [SkyEditConfig] object.
     */
    public final void copyData(SkyEditConfig target) {
        // SkyEditConfig does not override equals, so this test is reference identity, and merging
        // a config into itself returns at once. target must not be null, or reading target.content
        // throws NullPointerException.
        if (this.equals(target)) {
            return;
        }
        String str = target.content;
        if (str != null) {
            content = str;
        }
        Boolean bool = target.isCipherStyle;
        if (bool != null) {
            // Unboxing and re-boxing stores an equal Boolean, so the field ends up non-null.
            this.isCipherStyle = bool.booleanValue();
        }
        SkyEditStyle style = target.editStyle;
        if (style != null) {
            editStyle = style;
        }
        Boolean bool2 = target.showResetButton;
        if (bool2 != null) {
            this.showResetButton = bool2.booleanValue();
        }
        String str2 = target.hintStr;
        if (str2 != null) {
            hintStr = str2;
        }
        // underlineColor and underlineColorRes are copied independently. When both are set on the
        // source, both land here and neither clears the other.
        Integer num = target.underlineColor;
        if (num != null) {
            underlineColor = num.intValue();
        }
        Integer num2 = target.underlineColorRes;
        if (num2 != null) {
            underlineColorRes = num2.intValue();
        }
        Boolean bool3 = target.autoShowKeyboard;
        if (bool3 != null) {
            this.autoShowKeyboard = bool3.booleanValue();
        }
        Integer num3 = target.inputType;
        if (num3 != null) {
            inputType = num3.intValue();
        }
        Boolean bool4 = target.autoSelectAll;
        if (bool4 != null) {
            this.autoSelectAll = bool4.booleanValue();
        }
        Boolean bool5 = target.showLeftIcon;
        if (bool5 != null) {
            this.showLeftIcon = bool5.booleanValue();
        }
        Integer num4 = target.leftIcon;
        if (num4 != null) {
            leftIcon = num4.intValue();
        }
        Boolean bool6 = target.showRightIcon;
        if (bool6 != null) {
            this.showRightIcon = bool6.booleanValue();
        }
        Integer num5 = target.rightIcon;
        if (num5 != null) {
            rightIcon = num5.intValue();
        }
        // The tip visibilities have no default, so they are copied only when the source set them
        // explicitly.
        Integer num6 = target.leftUnderlineTipVisibility;
        if (num6 != null) {
            leftUnderlineTipVisibility = num6.intValue();
        }
        Integer num7 = target.rightUnderlineTipVisibility;
        if (num7 != null) {
            rightUnderlineTipVisibility = num7.intValue();
        }
        SkyEllipsize skyEllipsize = target.ellipsize;
        if (skyEllipsize != null) {
            ellipsize = skyEllipsize;
        }
    }


    public final String getContent() {
        return this.content;
    }

    /**
     * Returns null until a value is set or copied in. Unboxing the result straight into a boolean
     * throws NullPointerException while it is null.
     */
    public final Boolean getCipherStyle() {
        return isCipherStyle;
    }

    public final SkyEditStyle getEditStyle() {
        return editStyle;
    }

    public final Boolean getShowResetButton() {
        return showResetButton;
    }

    public final String getHintStr() {
        return hintStr;
    }

    public final Integer getUnderlineColor() {
        return underlineColor;
    }

    public final Integer getUnderlineColorRes() {
        return underlineColorRes;
    }

    public final Boolean getAutoShowKeyboard() {
        return autoShowKeyboard;
    }

    public final Integer getInputType() {
        return inputType;
    }

    public final Boolean getAutoSelectAll() {
        return autoSelectAll;
    }

    public final Boolean getShowLeftIcon() {
        return showLeftIcon;
    }

    public final Integer getLeftIcon() {
        return leftIcon;
    }

    public final Boolean getShowRightIcon() {
        return showRightIcon;
    }

    public final Integer getRightIcon() {
        return rightIcon;
    }

    public final Integer getLeftUnderlineTipVisibility() {
        return leftUnderlineTipVisibility;
    }

    public final Integer getRightUnderlineTipVisibility() {
        return rightUnderlineTipVisibility;
    }

    public final SkyEllipsize getEllipsize() {
        return ellipsize;
    }

    /**
     * Setters accept null. A null value makes copyData skip that field when this config is the
     * source, rather than clearing the target's field.
     */
    public final void setContent(String str) {
        this.content = str;
    }

    public final void setCipherStyle(Boolean bool) {
        this.isCipherStyle = bool;
    }

    public final void setEditStyle(SkyEditStyle skyEditStyle) {
        this.editStyle = skyEditStyle;
    }

    public final void setShowResetButton(Boolean bool) {
        this.showResetButton = bool;
    }

    public final void setHintStr(String str) {
        this.hintStr = str;
    }

    public final void setUnderlineColor(Integer num) {
        this.underlineColor = num;
    }

    public final void setUnderlineColorRes(Integer num) {
        this.underlineColorRes = num;
    }

    public final void setAutoShowKeyboard(Boolean bool) {
        this.autoShowKeyboard = bool;
    }

    public final void setInputType(Integer num) {
        this.inputType = num;
    }

    public final void setAutoSelectAll(Boolean bool) {
        this.autoSelectAll = bool;
    }

    public final void setShowLeftIcon(Boolean bool) {
        this.showLeftIcon = bool;
    }

    public final void setLeftIcon(Integer num) {
        this.leftIcon = num;
    }

    public final void setShowRightIcon(Boolean bool) {
        this.showRightIcon = bool;
    }

    public final void setRightIcon(Integer num) {
        this.rightIcon = num;
    }

    public final void setLeftUnderlineTipVisibility(Integer num) {
        this.leftUnderlineTipVisibility = num;
    }

    public final void setRightUnderlineTipVisibility(Integer num) {
        this.rightUnderlineTipVisibility = num;
    }

    /**
     * Null is accepted here even though the constructor starts from SkyEllipsize.NONE, and
     * getEllipsize then returns null.
     */
    public final void setEllipsize(SkyEllipsize skyEllipsize) {
        this.ellipsize = skyEllipsize;
    }
}
