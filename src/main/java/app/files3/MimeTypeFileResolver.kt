package app.files3

import android.webkit.MimeTypeMap
import java.io.File

/** Tells whether the phone knows a file's type (a MIME type for its extension) and reads its name. */
class MimeTypeFileResolver : FileNameResolver {
    override fun accepts(file: File): Boolean =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) != null

    override fun readName(file: File): String = file.name
}
