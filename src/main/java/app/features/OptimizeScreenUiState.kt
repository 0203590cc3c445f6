package app.features

/**
 * optimizeDataSetList has no default, so every instance must supply it; showRateUs starts true.
 */
data class OptimizeScreenUiState(val loading: Boolean = false, val showRateUs: Boolean = true, val optimizeDataSetList: List<OptimizeData>)
