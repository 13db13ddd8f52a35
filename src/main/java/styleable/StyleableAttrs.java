package styleable;

import com.solmevia.skycalculator.R;

/**
 * The library's attribute sets, by the names its widgets read them under.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    /** 0 the check mark's height, 1 its width. */
    public static final int[] SkyCheckBox = R.styleable.SkyCheckBox;
    /** 0 where the icon stands (0 left, 1 top, 2 right, 3 bottom), 1 the icon. */
    public static final int[] SkyRadioButton = R.styleable.SkyRadioButton;
}
