/*
 * Reacts to each emitted Int by sometimes passing the item at pager index v() to onPage and
 * sometimes animating the pager one page on. It then calls swipeState.H(0) for every value. Values
 * other than -1 and 1 go straight to that reset.
 */
package app.locked.preview

import app.media.model.FileModel
import ui.sheet.h2_2
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.pager.PagerState

class PageAdvanceCollector(
    private val onPage: (FileModel) -> Unit,
    private val items: List<FileModel>,
    private val listState: PagerState,
    private val swipeState: h2_2
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        when (value) {
            -1 -> {
                // Unlike the 1 branch, onPage is skipped here when the item at v() is already
                // selected.
                if (items[listState.v()].isSelected.not()) onPage(items[listState.v()])
                if (listState.v() < listState.H()) {
                    listState.animateScrollToPage(
                        listState.v() + 1
                    )
                }
            }

            1 -> {
                onPage(items[listState.v()])
                if (listState.v() < listState.H())
                    listState.animateScrollToPage(listState.v() + 1)
            }

            else -> {
                // Other values leave the page unchanged
            }
        }

        // Reset the swipe state to 0
        swipeState.H(0)
    }

}
