package layout

import androidx.compose.foundation.layout.ColumnScope

/** The column a screen's content is laid out in, below its navigation bar. */
class ContentLayoutScope(column: ColumnScope) : ColumnScope by column
