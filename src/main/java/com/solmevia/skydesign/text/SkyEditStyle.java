package com.solmevia.skydesign.text;

/**
 * How a SkyEditText looks: a plain underlined field, a card, or a capsule.
 */
public enum SkyEditStyle {
    COMMON,
    CARD,
    CAPSULE
}
