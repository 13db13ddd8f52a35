package core;

/**
 * The calculator's screen state, created once by App and shared by every MainActivity instance.
 */
public final class MonitorCore {
    public static MonitorCore instance;

    /** 1 shows the C key, 2 the AC key. */
    public int uiState = 2;
    /** true while angles are read in radians. */
    public boolean radMode;
    /** true while the second layer of the scientific keys is shown. */
    public boolean advancedVisible;
    /** The key code of the selected operator, -1 for none. */
    public int operatorId = -1;
    /** true while a value is held in memory. */
    public boolean pendingFlag;
}
