package mediautil

import android.os.Build

/**
 * From Android 10 a delete or trash request names media by their MediaStore content uri, built
 * from the id; before that, by the uri the row holds.
 */
fun shouldUseContentUri(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
