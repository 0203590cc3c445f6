/*
 * Keyframe list whose createAnimation wraps the stored keyframes in a new bb.o_2 and narrows the
 * return type to that class.
 */
package app.animation.value;

import bb.o_2;

import java.util.List;

public class OpacityValue extends KeyframeValue {
    public OpacityValue(List list) {
        super(list);
    }

    @Override
    public o_2 createAnimation() {
        return new o_2(this.keyframes);
    }
}
