package math;

/**
 * A mutable 2D vector of the motion engine, in world units or pixels as its user says.
 */
public final class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public Vector2 set(Vector2 other) {
        x = other.x;
        y = other.y;
        return this;
    }

    public void setZero() {
        x = 0f;
        y = 0f;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
