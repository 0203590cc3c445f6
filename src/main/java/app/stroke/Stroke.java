/*
 * Pairs a float width with an int color in an immutable value type. equals, hashCode and toString
 * all use both fields, so two strokes with the same width and color are interchangeable, for
 * example as map keys.
 */
package app.stroke;

public final class Stroke {
    public final int color;
    public final float width;

    /**
     * Takes width first and color second, the reverse of the order the fields are declared in.
     */
    public Stroke(float f, int i) {
        super();
        this.width = f;
        this.color = i;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Stroke)) {
            return false;
        }
        Stroke other = (Stroke) object;
        // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, unlike ==.
        if (Float.compare(this.width, other.width) != 0) {
            return false;
        }
        if (this.color != other.color) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the width hash, multiplied by 31, with the color hash.
        return (Float.hashCode(this.width) * 31) + Integer.hashCode(this.color);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Stroke(width=");
        stringBuilder.append(this.width);
        stringBuilder.append(", color=");
        stringBuilder.append(this.color);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
