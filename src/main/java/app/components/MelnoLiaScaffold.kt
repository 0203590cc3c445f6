package app.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import app.resources3.DimenIds

/**
 * Scaffold layout for the MelnoLia screens.
 *
 * The [Scaffold] is placed inside a [ModalBottomSheetLayout] whose bottom sheet navigator
 * is registered with the [NavHostController], so bottom sheet destinations can be shown.
 *
 * @param navController The [NavHostController] that gets the bottom sheet navigator.
 * @param scaffoldState The [ScaffoldState] representing the current state of the scaffold.
 * @param content The composable content to be displayed within the scaffold.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun MelnoLiaScaffold(
    navController: NavHostController,
    scaffoldState: ScaffoldState,
    content: @Composable (PaddingValues) -> Unit
) {
    // Navigator that shows bottom sheet destinations.
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // Register the navigator so the navigation graph can use bottom sheet destinations.
    navController.navigatorProvider.addNavigator(bottomSheetNavigator)

    // The sheet layout wraps the whole Scaffold, so a bottom sheet destination opens over the
    // scaffold and all of its content. The navigator given here must be the same one added to the
    // controller above, or sheet destinations have nowhere to show.
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetShape = RoundedCornerShape(dimensionResource(DimenIds.dp_16)) // Rounded corners for the sheet.
    ) {
        // The Scaffold computes its inner padding and hands it to content as PaddingValues.
        Scaffold(
            scaffoldState = scaffoldState, // Set the scaffold state for the container.
            content = content
        )
    }
}
