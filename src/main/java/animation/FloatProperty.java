package animation;

/**
 * A named float property of an animation target. Values set through
 * {@link #setScaledValue(Object, float)} are multiplied by a scale that depends on the value type.
 *
 * @param <T> The class on which the property exists.
 */
public abstract class FloatProperty<T> {
    /** 运动方向 */
    public int index = -1;
    public String name; // 属性名字
    public int valueType = 0; // 属性值类型
    public float scale;

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    public FloatProperty(String name, int valueType, int index) {
        float scale = 1f;
        // Picks the scale from valueType: 4 gives 1/255, 2 gives 1/500, 3 gives 1/10, anything
        // else 1.
        switch (valueType) {
            case 4:
                scale = 1F / 255;
                break;
            case 2:
                scale = 1F / 500;
                break;
            case 3:
                scale = 1f / 10;
                break;
        }
        this.name = name;
        this.valueType = valueType;
        this.scale = scale;
        this.index = index;
    }

    /**
     * Sets the property of {@code object} to {@code value} multiplied by {@link #scale}.
     **/
    public final void setScaledValue(T object, float value) {
        // The value is scaled on every set; getValue returns the raw value without dividing by
        // scale.
        setValue(object, this.scale * value);
    }
}
