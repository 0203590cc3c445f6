package l20

import android.content.Context

/** Holds the context the contacts cleaner's repository was built with. */
class ContextHelper(val context: Context)
