/*
 * Extends AlignmentModifier with getters for min size, max size and weight.
 */
package app.compose.layout;

public interface SizeModifier extends AlignmentModifier {
    long getMinSize();

    float getMaxSize();

    float getWeightValue();
}
