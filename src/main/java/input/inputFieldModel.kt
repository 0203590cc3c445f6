package input

import rowmodels.buildRowModel

/** The state of a form's text field holding text, with the placeholder string placeholderRes. */
fun inputFieldModel(text: String, placeholderRes: Int) = buildRowModel(text, placeholderRes)
