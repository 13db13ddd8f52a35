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
    /**
     * 1 pressed alpha, 2 unpressed alpha, 3 action text colour, 4 press effect, 5 subtitle colour,
     * 6 centred title, 7 title colour, 8 title height, 9 title width.
     */
    public static final int[] SkyTitleBar = R.styleable.SkyTitleBar;
    /** 5 max height, 6 max width, 7 content top margin, 8 title panel top margin. */
    public static final int[] alertDialogMaxLinearLayout = R.styleable.SkyAlertDialogMaxLinearLayout;
    /** 0 stack the buttons whatever their width. */
    public static final int[] SkyButtonBarLayout = R.styleable.SkyButtonBarLayout;
    /** 0 the text size of a text appearance. */
    public static final int[] textAppearance = {android.R.attr.textSize};
    /** 0 the greatest height. */
    public static final int[] maxHeightScrollView = R.styleable.SkyMaxHeightScrollView;
    /**
     * 0 text size, 1 text colour, 2 gravity, 3 background, 4 and 5 top and bottom padding,
     * 6 clickable, 11 and 12 minimum width and height, 13 all caps, 15 and 16 start and end
     * padding, 19 corner radius, 20 size type, 21 button type, 23 text length limit.
     */
    public static final int[] textButton = R.styleable.SkyTextButton;
    /**
     * 0 repeat, 1 icon size, 2 start on attach, 3 text, 4 text colour, 5 icon position (0 above,
     * 1 before the text), 6 text margin, 7 text size, 8 icon drawable.
     */
    public static final int[] SkyCircleLoadingProgressView = R.styleable.SkyCircleLoadingProgress;
    /** A swipe row's 0 content view id and 1 menu view id. */
    public static final int[] SwipeMenuLayout = R.styleable.SwipeMenuLayout;
    /** A spinner's 0 entries and 1 mode (0 dialog, 1 drop-down popup). */
    public static final int[] SKY_SPINNER = R.styleable.SkySpinner;
    /** The platform spinner's entries. */
    public static final int[] SPINNER = {android.R.attr.entries};
    /** 0 the text a preference shows on its row, 1 the height of a space preference. */
    public static final int[] PREFERENCE_ATTRS = R.styleable.SkyPreference;
    /** AndroidX's preference attributes: 4 android:title, 34 title. */
    public static final int[] TEXT_ATTRS = androidx.preference.R.styleable.Preference;
    /** The spinner preferences' entries: 4 android:entries, 34 entries; no other place is read. */
    public static final int[] SPINNER_PREFERENCE_ATTRS = new int[35];

    static {
        SPINNER_PREFERENCE_ATTRS[4] = android.R.attr.entries;
        SPINNER_PREFERENCE_ATTRS[34] = R.attr.entries;
    }
    /**
     * 0 select all on focus, 1 show the keyboard, 2 and 3 left and right icons, 4 style, 5 hint,
     * 6 ellipsize, 7 password with eye button, 8 and 9 left and right tip visibility, 10 show the
     * left icon, 11 show the clear button, 12 show the right icon, 13 underline colour.
     */
    public static final int[] skyEditText = R.styleable.SkyEditText;
    /** 0 text size, 1 text colour, 3 hint. */
    public static final int[] SkySearchInputBar = R.styleable.SkySearchInputBar;
    /** 0 places on the bar, 1 the more button's word, 2 the item layout, 3 the more icon. */
    public static final int[] SkyEditBarLayout = R.styleable.SkyEditBarLayout;
    /** 0 text size, 1 the item's layout. */
    public static final int[] EditBarItem = R.styleable.SkyEditBarItem;
    /**
     * 0 drag damping ratio, 1 drag stiffness, 2 fling over-scroll, 3 fling damping ratio, 4 fling
     * stiffness, 6 over-scroll.
     */
    public static final int[] SkySpringScrollView = R.styleable.SkySpringScrollView;
}
