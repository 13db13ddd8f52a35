package physics;

import math.Vector2;

/**
 * The bodies and springs of one AnimationController, as linked lists that the controller and the
 * actions keep, and the step that moves them.
 */
public final class World {
    /** Steps longer than this are cut into pieces, so stiff springs stay stable. */
    private static final float MAX_STEP = 1f / 240f;

    public Body bodyList;
    public int bodyCount;
    public Spring springList;
    public int springCount;
    public final Vector2 tempVector = new Vector2(0, 0);

    public void step(float dt) {
        int pieces = Math.max(1, (int) Math.ceil(dt / MAX_STEP));
        float piece = dt / pieces;
        for (int i = 0; i < pieces; i++) {
            for (Spring spring = springList; spring != null; spring = spring.next) {
                spring.apply(piece);
            }
            for (Body body = bodyList; body != null; body = body.next) {
                if (body.active && body.bodyType != 0) {
                    body.advance(piece);
                }
            }
        }
    }
}
