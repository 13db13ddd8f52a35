/*
 * Runs spring, fling and drag actions of one AnimationController on a 100 by 100 view, advancing
 * the paused Choreographer clock by hand. add() binds each action to the view and counts its
 * stops, and the tests check the view's position after set stretches of time, and that actions
 * restart and cancelling leaves the world's body count unchanged.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Spring, fling and drag, driven frame by frame on the Choreographer. */
@RunWith(RobolectricTestRunner.class)
public class MotionEngineTest {
    AnimationController controller;
    View view;
    /**
     * This counter is shared by every action added in a test, so stops from several actions add
     * up.
     */
    int stops;

    @Before
    public void setUp() {
        // Frames then come only as the clock moves, so an endless drag lets idle() return.
        ShadowChoreographer.setPaused(true);
        controller = new AnimationController(RuntimeEnvironment.getApplication());
        view = new View(RuntimeEnvironment.getApplication());
        // The view is measured and laid out so it has a real size and a position of 0, which the
        // actions move from.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
    }

    <T extends MotionAction<?>> T add(T action) {
        action.setTarget((Object) view);
        controller.addAnimation(action);
        controller.putListener(action, new ActionListener() {
            @Override
            public void onStop(MotionAction<?> stopped) {
                stops++;
            }
        });
        return action;
    }

    /** Moves the clock a frame at a time. */
    static void idle(long millis) {
        // The clock moves 16 ms per pass, so idle(100) runs 7 passes (t = 0, 16 and so on up to
        // 96) and idle(48) runs 3.
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void springReachesItsTargetAndStops() {
        FollowAnimation follow = new FollowAnimation();
        follow.setProperties(AnimationController.X_PROPERTY);
        add(follow);
        assertTrue(follow.setTarget(200f, 0f));
        idle(100);
        // After 100 ms the spring should be partway: it has moved, but it has not yet reached 200.
        assertTrue(view.getX() > 0f && view.getX() < 200f);
        idle(3000);
        assertEquals(200f, view.getX(), 0.5f);
        assertEquals(1, stops);
        assertFalse(controller.isRunning);
    }

    @Test
    public void flingSlowsToRest() {
        FlingAnimation fling = add(new FlingAnimation().setProperties(AnimationController.X_PROPERTY));
        assertTrue(fling.setValue(1000f));
        idle(200);
        float early = view.getX();
        idle(10000);
        float rest = view.getX();
        // This checks that the fling kept moving after 200 ms and came to rest below 1000 px.
        assertTrue(early > 0f && rest > early && rest < 1000f);
        assertEquals(1, stops);
    }

    @Test
    public void dragFollowsThePointerAndIsHeldInsideItsBounds() {
        DragAnimation drag = add(new DragAnimation());
        drag.setBoundsRect(new RectF(0, 0, 100, 300));
        drag.startDrag(0f, 0f);
        drag.updateDragPosition(120f);
        idle(1000);
        assertEquals(120f, view.getY(), 1f);
        drag.updateDragPosition(600f);
        idle(1000);
        // A pointer at 600 lies past the bounds' bottom of 300; the assertion only expects y
        // between 200 and 300.
        assertTrue(view.getY() >= 200f && view.getY() < 300f);
        // A held drag never ends by itself, so no stop is counted.
        assertEquals(0, stops);
    }

    @Test
    public void actionsStartAgainAfterTheyEndOrAreCancelled() {
        SpringAnimation spring = add(new SpringAnimation());
        for (int run = 1; run <= 2; run++) {
            assertTrue(spring.start());
            idle(500);
            // stops grows by one each run, so a start after the action has ended works like the
            // first start.
            assertEquals(run, stops);
        }

        // A bounded action with a collision body, cancelled twice, leaves the world as it was.
        FlingAnimation fling = add(new FlingAnimation().setProperties(AnimationController.X_PROPERTY));
        fling.mode = 2;
        fling.boundsLimit = new RectF(0, 0, 300, 300);
        fling.bounds = new RectF();
        // The count is taken before the fling starts, so the last assertion shows that each cancel
        // removed what its start added.
        int bodies = controller.world.bodyCount;
        fling.setValue(500f);
        fling.cancel();
        fling.setValue(500f);
        boolean linked = false;
        for (physics.Body body = controller.world.bodyList; body != null; body = body.next) {
            linked |= body == fling.collision;
        }
        // The second start links the collision body in again, so a cancel does not leave it out of
        // the world for later runs.
        assertTrue(linked);
        fling.cancel();
        assertEquals(bodies, controller.world.bodyCount);

        // A drag cancelled and started again still has a companion that follows it, whose
        // velocity gives the release its direction.
        DragAnimation drag = add(new DragAnimation());
        drag.setBoundsRect(new RectF(0, 0, 100, 300));
        drag.startDrag(0f, 0f);
        drag.updateDragPosition(120f);
        idle(200);
        drag.cancel();
        drag.startDrag(0f, 0f);
        drag.updateDragPosition(200f);
        idle(48);
        drag.setCurrentVelocity(800f);
        // With zero tolerance, the release velocity must reach the companion's start velocity on y
        // unchanged.
        assertEquals(800f, drag.target.startVel.y, 0f);
    }
}
