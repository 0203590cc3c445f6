/*
 * Table reader on c90.a_2 with two optional fields. reset repositions it and returns this so a
 * caller can reuse one instance.
 */
package app.model.tflite;

import java.nio.ByteBuffer;

public final class MetadataTable extends c90.a_2 {
    public MetadataTable reset(int i, ByteBuffer byteBuffer) {
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        d(i, byteBuffer);
    }

    public long getVersion() {
        int offset = c(6);
        // A zero from c(6) means the field is absent and gives 0. Otherwise the 32-bit value is
        // masked to unsigned, so a stored -1 reads as 4294967295.
        return offset != 0 ? b.getInt(offset + this.a) & 0xFFFFFFFFL : 0L;
    }

    public String getDescription() {
        // Returns null, not an empty string, when c(4) reports the field absent.
        int offset = c(4);
        if (offset != 0) {
            return e(offset + this.a);
        }
        return null;
    }
}
