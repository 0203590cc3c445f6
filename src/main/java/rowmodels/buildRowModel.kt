package rowmodels

import app.model.rowStroke

/** The state of an outlined text field holding text, with the placeholder string placeholderRes. */
fun buildRowModel(text: String, placeholderRes: Int) = text.rowStroke(placeholderRes)
