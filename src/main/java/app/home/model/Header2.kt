package app.home.model

import app.compose.text.TextModel

/** A dashboard section header: a title and an optional subtitle. */
data class Header2(
    val titleModel: TextModel,
    val subTitleModel: TextModel? = null,
)
