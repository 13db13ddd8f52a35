/*
 * Callback that receives a MotionAction when an action update fires.
 */
package animation;

public interface ActionUpdater {

    void onAction(MotionAction<?> action);
}
