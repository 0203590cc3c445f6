/*
 * Screen state with a loading flag, rate-us visibility (shown by default) and a required list of
 * data items.
 */
package app.features

import app.capability2.CompletedDataItem as OptimizeData

data class OptimizeScreenUiState(val loading: Boolean = false, val showRateUs: Boolean = true, val optimizeDataSetList: List<OptimizeData>)
