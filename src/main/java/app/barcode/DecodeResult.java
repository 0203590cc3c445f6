/*
 * A detection result that adds a mirrored flag, width, height and rotation to the bit grid and
 * points held by DetectionResult. The fields are public finals set once in the constructor and are
 * also exposed through getters. AztecDecoder reads the points and rotation from it.
 */
package app.barcode;

import app.barcode.common.BitGrid;
import app.barcode.common.DetectionResult;
import app.barcode.core.DetectedPoint;

public final class DecodeResult extends DetectionResult {
    public final boolean mirrored;
    public final int width;
    public final int height;
    public final int rotation;

    public DecodeResult(BitGrid bits, DetectedPoint[] resultPoints, boolean mirrored, int width, int height, int rotation) {
        super(bits, resultPoints);
        this.mirrored = mirrored;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMirrored() {
        return mirrored;
    }
}
