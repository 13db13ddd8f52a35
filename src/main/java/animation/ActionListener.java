package animation;

/**
 * MotionAction calls onStart and onStop; override only the callbacks needed.
 */
public interface ActionListener {

    /**
     * Notifies the start of the action.
     */
    default void onStart() {
    }

    /**
     * Notifies the end of the action.
     */
    default void onStop(MotionAction<?> action) {

    }

    default void onCancel() {

    }
}
