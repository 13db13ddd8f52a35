package animation;

import math.Vector2;

/**
 * Holds the target of a motion action and its positions.
 *
 * @param <K> type of the motion target
 */
public final class AnimationItem<K> {
    public K target; // 动画对象
    public float width; // 目标宽度
    public float height; // 目标高度

    /**
     * position and startPos are final and updated in place. startVel stays null until a start
     * velocity is assigned.
     */
    public final Vector2 position = new Vector2(0, 0);
    public final Vector2 startPos = new Vector2(0, 0); // 动画启动坐标系
    public Vector2 startVel; // 启动动画时的初速度

    public AnimationItem() {
        this(null);
    }

    public AnimationItem(K target) {
        this.target = target;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DynamicItem{")
                .append(", mTarget=")
                .append(target)
                .append(", size=( ")
                .append(width)
                .append(",")
                .append(height)
                .append("), startPos =:")
                .append(startPos)
                .append(", startVel =:")
                .append(startVel)
                .append("}@")
                .append(hashCode());
        return sb.toString();
    }
}
