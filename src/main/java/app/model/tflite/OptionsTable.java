/*
 * Bare table reader on c90.a_2 that OperatorTable positions; reset returns this so the instance
 * can be reused.
 */
package app.model.tflite;

import java.nio.ByteBuffer;

public final class OptionsTable extends c90.a_2 {
    public OptionsTable reset(int i, ByteBuffer byteBuffer) {
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        d(i, byteBuffer);
    }
}
