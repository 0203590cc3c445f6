/*
 * Entry point for reading a model from a ByteBuffer tagged with the identifier "TFL3". initRoot
 * switches the buffer to little-endian and positions a ModelRoot, whose accessors then hand out
 * BufferTable, MetadataTable and OperatorTable readers. Each getX allocates a fresh reader, while
 * fillX repositions one the caller supplies. Vector accessors ask c() for a slot (8, 12 or 16); a
 * zero result means the vector is absent and yields null or 0.
 */
package app.model.tflite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ModelRoot extends c90.a_2 {
    public static boolean hasIdentifier(ByteBuffer byteBuffer) {
        return c90.a_2.a(byteBuffer, "TFL3");
    }

    public static ModelRoot getRootAsModel(ByteBuffer byteBuffer) {
        return initRoot(byteBuffer, new ModelRoot());
    }

    public static ModelRoot initRoot(ByteBuffer byteBuffer, ModelRoot modelRoot) {
        // Sets the byte order on the shared buffer itself before the root offset is read. That
        // offset is relative to the current position: an int of 20 at position 8 puts the root at
        // 28.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return modelRoot.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public ModelRoot init(int i, ByteBuffer byteBuffer) {
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        d(i, byteBuffer);
    }

    public BufferTable getBuffer(int i) {
        return fillBuffer(new BufferTable(), i);
    }

    public BufferTable fillBuffer(BufferTable bufferTable, int i) {
        int offset = c(12);
        if (offset != 0) {
            // Element i lies 4 bytes past element i - 1, so i = 2 reads at g(offset) + 8; the
            // index is not checked here.
            return bufferTable.reset(b(g(offset) + (i * 4)), b);
        }
        return null;
    }

    public MetadataTable getSubgraph(int i) {
        return fillSubgraph(new MetadataTable(), i);
    }

    public MetadataTable fillSubgraph(MetadataTable metadataTable, int i) {
        int offset = c(16);
        if (offset != 0) {
            // Uses the same slot 16 as getSubgraphsLength, so valid indexes run from 0 to that
            // length minus one.
            return metadataTable.reset(b(g(offset) + (i * 4)), b);
        }
        return null;
    }

    public int getSubgraphsLength() {
        int offset = c(16);
        if (offset != 0) {
            return i(offset);
        }
        return 0;
    }

    public OperatorTable getOperator(int i) {
        return fillOperator(new OperatorTable(), i);
    }

    public OperatorTable fillOperator(OperatorTable operatorTable, int i) {
        int offset = c(8);
        if (offset != 0) {
            // Slot 8 is shared with getOperatorsLength; an absent vector yields null here and 0
            // there.
            return operatorTable.reset(b(g(offset) + (i * 4)), b);
        }
        return null;
    }

    public int getOperatorsLength() {
        int offset = c(8);
        if (offset != 0) {
            return i(offset);
        }
        return 0;
    }
}
