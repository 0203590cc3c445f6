/*
 * Flags for which screen elements show, such as trial, skip, back and close, plus a features list,
 * all defaulting off or empty.
 */
package app.ui.module

import billing3.Feature

data class ViewState(
    val showTrial: Boolean = false,
    val lblSkip: Boolean = false,
    val titleView: Boolean = false,
    val showSkip: Boolean = false,
    val showBack: Boolean = false,
    val showCross: Boolean = false,
    val features: List<Feature> = emptyList()
)
