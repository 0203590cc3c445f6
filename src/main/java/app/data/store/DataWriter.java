package app.data.store;

import app.download.model.TransferSource;

import kotlin.coroutines.Continuation;

public interface DataWriter {
    abstract class WriterDefaults {
        /**
         * Bit 2 of ic replaces z with false. A non-null obj means a super call, which is rejected.
         */
        public static Object write(DataWriter dataWriter, TransferSource source, boolean z, Continuation continuation, int ic, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: write");
            }
            boolean booleanZ = (ic & 2) != 0 ? false : z;
            return dataWriter.write(source, booleanZ, continuation);
        }
    }

    Object write(TransferSource source, boolean includeFullPath, Continuation cont);

}
