package physics;

import math.Vector2;

/**
 * A damped spring that pulls its body's position toward a target point of the world. The spring
 * keeps a copy of the config it was made from, so the caller's config can be reused.
 */
public final class Spring {
    /**
     * stiffness is the spring's frequency in Hz (frequency serves springs that give none), damping
     * its damping ratio (1 settles without overshoot), maxForce caps the pull per unit of mass.
     */
    public static final class Config {
        public float stiffness;
        public float damping = 1f;
        public float frequency;
        public float maxForce = Float.MAX_VALUE;
        public final Vector2 target = new Vector2(0, 0);
        public Body body;
    }

    public final Config config = new Config();
    public Body body;
    public Spring prev;
    public Spring next;
    private final Vector2 force;

    public Spring(Vector2 scratch, Config source) {
        force = scratch;
        config.stiffness = source.stiffness;
        config.damping = source.damping;
        config.frequency = source.frequency;
        config.maxForce = source.maxForce;
        config.target.set(source.target);
        setBody(source.body);
    }

    public void setTarget(Vector2 target) {
        config.target.set(target);
    }

    public void setBody(Body body) {
        this.body = body;
        config.body = body;
    }

    /** Detaches the spring from its body, so it pulls nothing until it is given one again. */
    public void recycle() {
        setBody(null);
    }

    /** Changes the body's velocity by the spring's pull over dt seconds. */
    void apply(float dt) {
        if (body == null || body.bodyType == 0) {
            return;
        }
        float omega = (float) (2 * Math.PI * Math.max(config.stiffness, config.frequency));
        force.x = omega * omega * (config.target.x - body.position.x) - 2 * config.damping * omega * body.linearVelocity.x;
        force.y = omega * omega * (config.target.y - body.position.y) - 2 * config.damping * omega * body.linearVelocity.y;
        float length = (float) Math.hypot(force.x, force.y);
        if (length > config.maxForce) {
            force.x *= config.maxForce / length;
            force.y *= config.maxForce / length;
        }
        body.linearVelocity.x += force.x * dt;
        body.linearVelocity.y += force.y * dt;
    }
}
