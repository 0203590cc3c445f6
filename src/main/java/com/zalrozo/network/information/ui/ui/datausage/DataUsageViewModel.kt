/*
 * Loads one week of per-app mobile and Wi-Fi usage when the view model is created and keeps it in
 * three Compose state lists: a working list, a snapshot in provider order and a copy sorted by
 * bytes used. The init coroutine fills them in that order and then clears the loading flag.
 * handleEvent later re-sorts only the working list in place and records the chosen order in the
 * state.
 */
package com.zalrozo.network.information.ui.ui.datausage

import androidx.lifecycle.viewModelScope
import app.datausage.DataUsageState
import app.datausage.SortOrder
import app.datausage.SortOrder2
import app.appusage.AppUsageSource as NetworkInfoProvider
import app.network.CalendarSource
import app.network.TimeRange
import app.network.NetworkUsage
import androidx.compose.runtime.mutableStateListOf as createStateList
import kotlinx.coroutines.launch
import app.state4.StateViewModel

class DataUsageViewModel(
    private val networkInformation: NetworkInfoProvider
) : StateViewModel<DataUsageState, Unit>() {

    private val _usageItems = createStateList<NetworkUsage>()
    val usageItems: List<NetworkUsage> = _usageItems

    private val _snapshotItems = createStateList<NetworkUsage>()
    val snapshotItems: List<NetworkUsage> = _snapshotItems

    private val _sortedItems = createStateList<NetworkUsage>()
    val sortedItems: List<NetworkUsage> = _sortedItems

    private val initialDataUsageState = DataUsageState()

    override val initialState: DataUsageState get() = initialDataUsageState

    init {
        viewModelScope.launch {
            _usageItems.addAll(
                networkInformation.listAppUsage(
                    TimeRange.WEEK,
                    CalendarSource.MOBILE_AND_WIFI
                )
            )
            // The snapshot is copied before any sorting, so it keeps the provider's order even
            // after handleEvent re-sorts _usageItems.
            _snapshotItems.addAll(_usageItems)

            // sortedWith returns a new list, so _usageItems itself stays in provider order until
            // the first sort event.
            val sortedList = _usageItems.sortedWith(SizeDescendingComparator())
            _sortedItems.addAll(sortedList)

            updateState { it.copy(loading = false) }
        }
    }

    fun handleEvent(event: SortOrder) {
        viewModelScope.launch {
            when (event) {
                is SortOrder.SortByUse -> {
                    // On an empty list nothing happens, so selectedSort keeps its previous value.
                    // A single item skips the sort but still records the selection.
                    if (usageItems.isNotEmpty()) {
                        if (_usageItems.size > 1) {
                            _usageItems.sortWith(UseDescendingComparator())
                        }
                        updateState { it.copy(selectedSort = SortOrder2.SORT_BY_USE) }
                    }
                }

                is SortOrder.SortBySize -> {
                    if (usageItems.isNotEmpty()) {
                        if (_usageItems.size > 1) {
                            _usageItems.sortWith(SizeDescendingSortComparator())
                        }
                        updateState { it.copy(selectedSort = SortOrder2.SORT_BY_SIZE) }
                    }
                }
            }
        }
    }

    private class UseDescendingComparator : Comparator<NetworkUsage> {
        override fun compare(a: NetworkUsage, b: NetworkUsage): Int {
            // The arguments are swapped to sort in descending order: for usage times 5 and 9,
            // compareValues(9, 5) is positive, so the 9 comes first.
            return compareValues(b.usageTime, a.usageTime)
        }
    }

    private class SizeDescendingComparator : Comparator<NetworkUsage> {
        override fun compare(a: NetworkUsage, b: NetworkUsage): Int {
            return compareValues(b.usedBytes, a.usedBytes)
        }
    }

    private class SizeDescendingSortComparator : Comparator<NetworkUsage> {
        override fun compare(a: NetworkUsage, b: NetworkUsage): Int {
            return compareValues(b.usedBytes, a.usedBytes)
        }
    }

}
