/*
 * Holds small platform helpers: the big-endian byte form of an Int and a QNX check on os.name.
 */
package app.platform

import java.nio.ByteBuffer
import java.nio.ByteOrder

object PlatformUtils {
    val Int.big4: ByteArray
        get() = ByteBuffer.wrap(ByteArray(4)).order(ByteOrder.BIG_ENDIAN).putInt(this).array()

    // Check if current OS is QNX
    val isQnx
        get() = System.getProperty("os.name").equals("qnx", ignoreCase = true)
}
