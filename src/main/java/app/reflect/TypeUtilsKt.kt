/*
 * Gets a Type's raw class via Moshi, e.g. List<String> gives List.
 */
package app.reflect

import java.lang.reflect.Type
import com.squareup.moshi.Types as TypeUtils

internal fun Type.getRawClass(): Class<*> = TypeUtils.getRawType(this)
