package physics;

import math.Vector2;

/**
 * A rigid body of the motion world. bodyType 0 is fixed ground, 1 is dynamic; valueType tells
 * which property it carries (0 custom, 1 position, 2 scale, 3 rotation, 4 alpha, 100 ground).
 * origin is the point of the body that values are measured from; center follows its middle.
 */
public final class Body {
    public String name;
    public Body prev;
    public Body next;

    public final Vector2 position;
    public final Vector2 linearVelocity = new Vector2(0, 0);
    /** Velocity lost per second, as a fraction; a fling slows down through it alone. */
    public float linearDamping = 2f;
    public final Vector2 origin = new Vector2(0, 0);
    public Vector2 center = new Vector2(0, 0);
    public final int bodyType;
    public final int valueType;
    public float width;
    public float height;
    public boolean active;

    public Body(Vector2 position, int bodyType, int valueType, float width, float height) {
        this.position = new Vector2(position);
        this.bodyType = bodyType;
        this.valueType = valueType;
        setSize(width, height);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        updateCenter();
    }

    public void setPosition(Vector2 position) {
        this.position.set(position);
        updateCenter();
    }

    /** Moves the body by its velocity over dt seconds, after damping the velocity. */
    void advance(float dt) {
        float keep = 1f / (1f + dt * linearDamping);
        linearVelocity.x *= keep;
        linearVelocity.y *= keep;
        position.x += linearVelocity.x * dt;
        position.y += linearVelocity.y * dt;
        updateCenter();
    }

    private void updateCenter() {
        center.x = position.x + width / 2;
        center.y = position.y + height / 2;
    }
}
