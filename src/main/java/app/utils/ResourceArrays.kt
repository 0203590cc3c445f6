package app.utils

import android.content.Context

/** The string array resource [id] of the app. */
fun getArray(context: Context, id: Int): Array<String> = context.resources.getStringArray(id)
