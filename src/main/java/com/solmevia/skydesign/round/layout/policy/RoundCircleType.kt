package com.solmevia.skydesign.round.layout.policy

/**
 * How a round view clips: to its four corner radii, or to the largest circle that fits.
 * The order matches the `skyRoundType` attribute's values.
 */
enum class RoundCircleType {
    ROUND_RECT,
    CIRCLE
}
