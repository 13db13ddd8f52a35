/*
 * Plain mutable holder of five float fields, with no behavior of its own.
 */
package ui.bottombar;

import common.DebugLog;

public final class BottomAppBarState extends DebugLog implements Cloneable {
    public float cradleEndX;
    public float cradleRadius;
    public float cradleStartX;
    public float fabTranslationX;
    public float fabTranslationY;
}
