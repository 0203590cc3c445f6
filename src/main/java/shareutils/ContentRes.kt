package shareutils

import app.common.util.toContentTypeRes
import app.core2.ContentType

/** The name of a kind of shared content, as a string resource. */
fun ContentType.toContentRes(): Int = toContentTypeRes()
