@file:JvmName("FileSelectionCalls")

package app.ui.components3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The shared layout calls as the old phone's file-type picker makes them.

/** Whether [windowCategory] is one of the tablet categories. */
fun isTabletLayout(windowCategory: WindowCategory): Boolean = windowCategory.isTabletLayout()

/** The default gap between two items. */
@Composable
fun Spacer() = DefaultSpacer()

/** The nav-bar layout for [extendedWindowCategory], its title given as [title] or [centerTitle], its back action as [onBackPressed] or [onBackClick]. */
@Composable
fun ContentLayoutWithNavBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    centerTitle: String? = null,
    extendedWindowCategory: ExtendedWindowCategory,
    onBackPressed: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) = ContentLayoutWithNavBar(
    modifier = modifier,
    title = title ?: centerTitle.orEmpty(),
    extendedCategory = extendedWindowCategory,
    onBackClick = onBackPressed ?: onBackClick,
    content = content
)
