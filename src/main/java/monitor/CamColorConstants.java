package monitor;

/**
 * The monitor's lock: App synchronizes on this class while its base context is attached.
 */
public final class CamColorConstants {
    private CamColorConstants() {
    }
}
