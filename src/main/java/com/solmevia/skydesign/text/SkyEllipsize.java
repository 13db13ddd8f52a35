package com.solmevia.skydesign.text;

/**
 * Where a SkyEditText cuts text that does not fit, in the order of its attribute's values.
 */
public enum SkyEllipsize {
    NONE,
    START,
    MIDDLE,
    END,
    MARQUEE
}
