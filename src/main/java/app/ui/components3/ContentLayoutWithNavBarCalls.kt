@file:JvmName("ContentLayoutWithNavBarCalls")

package app.ui.components3

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The nav-bar layout as the clone's completed tablet layouts call it, laid out for the window the
 * activity has now: a title (or action text) and the action of its back button, under whichever
 * name the caller gives it.
 */
@Composable
fun ContentLayoutWithNavBar(
    title: String? = null,
    actionText: String? = null,
    onBackClicked: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) = ContentLayoutWithNavBar(
    title = title ?: actionText.orEmpty(),
    extendedCategory = rememberWindowSize(LocalActivity.current as Activity).extendedCategory,
    onBackClick = onBackClicked ?: onBack ?: onActionClick,
    content = content
)
