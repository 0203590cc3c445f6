package app.ui.components3

import android.app.Activity
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/** The nav bar's back arrow: the caller's action, else the activity closes. */
@Composable
fun NavBarBackButton(onBackClick: (() -> Unit)?, activity: Activity?) {
    IconButton(onClick = { onBackClick?.invoke() ?: activity?.finish() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(StringResourceIds.common_btn_back))
    }
}

@Composable
fun BackButton(onBackClick: (() -> Unit)?, activity: Activity) = NavBarBackButton(onBackClick, activity)

/** Phones in landscape and small phones get the compact gaps. */
fun isCompactSpacing(windowCategory: WindowCategory?): Boolean = windowCategory == WindowCategory.MOBILE_LANDSCAPE

@Composable
fun CompactSectionSpacer() = SectionSpacer(dimensionResource(DimenIds.small))

/**
 * The title row after the back arrow: the title (or, with an open search, the search field), the
 * leading slot, the search toggle, the how-to button and the trailing slot.
 */
@Composable
fun RowScope.NavBar(
    title: String,
    searchConfig: SearchConfig? = null,
    howToItem: HowToItem? = null,
    navBarTrailing: (@Composable RowScope.() -> Unit)? = null,
    navBarLeading: (@Composable RowScope.() -> Unit)? = null,
    titleStyle: TextTypeface = TextTypeface.H6,
) {
    if (searchConfig?.state == SearchState.OPEN) {
        OutlinedTextField(
            value = searchConfig.query,
            onValueChange = searchConfig.onValueChange,
            modifier = Modifier.weight(1f),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                searchConfig.keyboardController?.hide()
                searchConfig.keyboardOnSearchActions?.invoke()
            }),
        )
    } else {
        composeText(TextModel(title, titleStyle, FontWeightType.SEMI_BOLD, maxLines = 1), Modifier.weight(1f))
    }
    navBarLeading?.invoke(this)
    if (searchConfig != null) {
        IconButton(onClick = { searchConfig.onCloseOpenAction?.invoke(searchConfig.query) }) {
            val icon = if (searchConfig.state == SearchState.OPEN) searchConfig.searchOpenIcon else searchConfig.searchCloseIcon
            Icon(painterResource(icon), null)
        }
    }
    howToItem?.let { HowToBox(it) }
    navBarTrailing?.invoke(this)
}

/** The nav bar with its title sized for the window: larger on tablets. */
@Composable
fun RowScope.AdaptiveNavBar(
    title: String,
    searchConfig: SearchConfig?,
    howToItem: HowToItem?,
    extendedCategory: ExtendedWindowCategory,
    navBarTrailing: (@Composable RowScope.() -> Unit)?,
    navBarLeading: (@Composable RowScope.() -> Unit)?,
) = NavBar(
    title, searchConfig, howToItem, navBarTrailing, navBarLeading,
    when (extendedCategory) {
        ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.ST_LANDSCAPE,
        ExtendedWindowCategory.LT_PORTRAIT, ExtendedWindowCategory.LT_LANDSCAPE -> TextTypeface.H5
        else -> TextTypeface.H6
    },
)
