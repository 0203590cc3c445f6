/*
 * Table reader built on c90.a_2. reset repositions it and returns this so one instance can be
 * reused, and getData returns h(4, 1).
 */
package app.model.tflite;

import java.nio.ByteBuffer;

public final class BufferTable extends c90.a_2 {
    public BufferTable reset(int i, ByteBuffer byteBuffer) {
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        d(i, byteBuffer);
    }

    public ByteBuffer getData() {
        return h(4, 1);
    }
}
