/*
 * Reader for an operator table. It reads two int vectors in place at slots 6 and 8, each with its
 * own length accessor, and a vector of OptionsTable readers at slot 4. An absent vector gives 0
 * for both elements and lengths, so a 0 from getInput alone cannot tell an absent vector from a
 * stored zero.
 */
package app.model.tflite;

import java.nio.ByteBuffer;

public final class OperatorTable extends c90.a_2 {
    public OperatorTable reset(int i, ByteBuffer byteBuffer) {
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        d(i, byteBuffer);
    }

    public int getInput(int i) {
        int offset = c(6);
        if (offset != 0) {
            // Reads the int directly with no bounds check, so keep i below getInputsLength(); for
            // example, i = 3 reads at g(offset) + 12.
            return b.getInt(g(offset) + (i * 4));
        }
        return 0;
    }

    public int getInputsLength() {
        int offset = c(6);
        if (offset != 0) {
            return i(offset);
        }
        return 0;
    }

    public int getOutput(int i) {
        int offset = c(8);
        if (offset != 0) {
            // Same 4-byte stride as getInput; keep i below getOutputsLength().
            return b.getInt(g(offset) + (i * 4));
        }
        return 0;
    }

    public int getOutputsLength() {
        int offset = c(8);
        if (offset != 0) {
            return i(offset);
        }
        return 0;
    }

    public OptionsTable getOptions(int i) {
        return fillOptions(new OptionsTable(), i);
    }

    public OptionsTable fillOptions(OptionsTable optionsTable, int i) {
        int offset = c(4);
        if (offset != 0) {
            // Returns null when slot 4 is absent. Otherwise the supplied reader is repositioned
            // and returned, not copied.
            return optionsTable.reset(b(g(offset) + (i * 4)), b);
        }
        return null;
    }
}
