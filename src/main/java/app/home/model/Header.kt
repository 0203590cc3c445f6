/*
 * Holds a required title and an optional subtitle that defaults to null.
 */
package app.home.model

import app.compose.text.TextModel

data class Header(
    val titleModel: TextModel,
    val subTitleModel: TextModel? = null
)
