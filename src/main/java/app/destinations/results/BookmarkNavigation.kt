/*
 * Builds the app's navigation graph: a NavHost whose typed routes each get a Hilt view model, join
 * that model to the shared ad event flow, and render a screen that is handed NavController
 * callbacks. Screens pass results back through matched pairs of helpers: a resultBackNavigator on
 * the sending destination and a resultRecipient on the receiving one, both keyed by the same route
 * class and NavType. CategoryItems reports to Categories, and the Toast2 dialog returns a Boolean
 * to AddLink. The mappers, ad displayer, banner data and window size are created outside and
 * passed unchanged to every screen that uses them.
 */
package app.destinations.results

import ad.controller.BaseAdControllerEffect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.navigation.result.ResultRecipient
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsTabletLandscapeResult
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import app.ads.banner.BannerData
import app.categoryitems.CategoryItemMapper
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import app.share.ActivityNavigator
import app.source.FullScreenAdDisplayer
import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreen
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreen
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreen
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreen
import com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel
import kotlinx.coroutines.flow.Flow
import window.WindowSize
import app.dialogs2.ToastDialog
import kotlin.reflect.typeOf
import adevent.AdConfigurationEvent as AdEvent
import app.navigation.result.ResultBackNavigator
import app.destinations.results.ResultNavTypes as BookmarkNavTypes
import app.destinations.results.NavigationComposables.contentLambda

/**
 * Intent action for the AddLink deep link. It is matched together with the "text/plain" MIME type,
 * so an intent sharing plain text with this action opens AddLink.
 */
private const val addTextShareDeepLink = "com.zalrozo.bookmarks.android.action.TEXT_SHARED"

/**
 * Entry composable for the graph. Unless a caller passes another route, the first screen shown is
 * Consent.
 */
@Composable
fun BookmarkNavigation(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    windowSize: WindowSize,
    screenNavigator: ActivityNavigator,
    categoryUIMapper: CategoryUIItemMapper,
    categoryItemsMapper: CategoryItemMapper,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    defaultStartDestination: BookmarkRoute = BookmarkRoute.Consent,
    adEvents: Flow<AdEvent?>,
    bannerData: BannerData
) {
    // The start destination is a route object, not a string, so the graph uses type-safe routes
    // decoded with kotlinx serialization.
    NavHost(
        navController,
        startDestination = defaultStartDestination,
        modifier
    ) {
        // The NavHost builder receiver is passed explicitly as the last argument, because
        // addDestinations is a plain function and not an extension.
        addDestinations(
            adEvents,
            navController,
            windowSize,
            fullScreenAdDisplayer,
            bannerData,
            categoryUIMapper,
            categoryItemsMapper,
            screenNavigator,
            this
        )        }
}

/**
 * Registers six destinations on the given builder: five full-screen composables and one dialog.
 * Each composable lambda runs every time its back stack entry is shown, so the view models are
 * scoped to that entry.
 */
private fun addDestinations(
    adEvents: Flow<AdEvent?>,
    navController: NavHostController,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    bannerData: BannerData,
    categoryUIMapper: CategoryUIItemMapper,
    categoryItemsMapper: CategoryItemMapper,
    screenNavigator: ActivityNavigator,
    navGraphBuilder: NavGraphBuilder
) {

    navGraphBuilder.composable<BookmarkRoute.Consent> {
        val screenModel = viewModel<ConsentScreenViewModel>()
        // Passes the screen's view model as the ads manager, so it reacts to items from adEvents
        // while this destination is composed.
        BaseAdControllerEffect(adsManager = screenModel, adEvents = adEvents)
        ConsentScreen(
            windowSize = windowSize,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            viewModel = screenModel,
            bannerData = bannerData,
            navigate = navController::navigate,
            navigateWithPop = navController::navigateWithPop
        )
    }
    navGraphBuilder.composable<BookmarkRoute.Categories> {
        val screenModel: CategoryListScreenViewModel = viewModel()
        BaseAdControllerEffect(adsManager = screenModel, adEvents = adEvents)

        // Listens for the result that CategoryItems sends with resultBackNavigator. The route
        // class and NavType here must match the sender's exactly, or the result will not arrive.
        // The cast below is unchecked.
        val resultRecipient = resultRecipient(
            it,
            BookmarkRoute.CategoryItems::class,
            BookmarkNavTypes.categoryItemsNavType
        )

        CategoryListScreen(
            categoryUIMapper = categoryUIMapper,
            categoryItemsMapper = categoryItemsMapper,
            screenNavigator = screenNavigator,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            resultRecipient = resultRecipient as ResultRecipient<CategoryItemsTabletLandscapeResult>,
            windowSize = windowSize,
            bannerData = bannerData,
            model = screenModel,
            navigate = navController::navigate,
        )
    }
    // The CategoryItems route carries a Category, so a custom NavType is registered to encode it
    // into the route and decode it back.
    navGraphBuilder.composable<BookmarkRoute.CategoryItems>(
        typeMap = mapOf(
            typeOf<Category>() to BookmarkNavTypes.categoryNavType,
        )
    ) { navBackStackEntry ->
        val screenModel: CategoryItemsScreenViewModel = viewModel()
        BaseAdControllerEffect(adsManager = screenModel, adEvents = adEvents)

        // Sending side of the pair whose receiver is set up in the Categories destination.
        val resultBackNavigator =
            resultBackNavigator(
                BookmarkRoute.CategoryItems::class,
                BookmarkNavTypes.categoryItemsNavType,
                navController,
                navBackStackEntry
            )

        // Only the category part of the window size is passed here, while the other screens
        // receive the whole WindowSize.
        CategoryItemsScreen(
            windowSize = windowSize.category,
            resultBackNavigator = resultBackNavigator as ResultBackNavigator<CategoryItemsTabletLandscapeResult>,
            screenNavigator = screenNavigator,
            categoryUIMapper = categoryUIMapper,
            categoryItemsMapper = categoryItemsMapper,
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            bannerData = bannerData,
            viewModel = screenModel,
            navigateUp = navController::navigateUp,
            navigate = navController::navigate
        )
    }
    // AddLink opens either from an in-app route carrying AddLinkNavArgs, decoded with the custom
    // NavType, or from the text-share deep link.
    navGraphBuilder.composable<BookmarkRoute.AddLink>(
        typeMap = mapOf(
            typeOf<AddLinkNavArgs>() to BookmarkNavTypes.addLinkNavType
        ),
        deepLinks = listOf(
            navDeepLink {
                action = addTextShareDeepLink
                mimeType = "text/plain"
            }
        )) {
        val screenModel: AddLinkScreenViewModel = viewModel()
        BaseAdControllerEffect(adsManager = screenModel, adEvents = adEvents)

        // Receives the Boolean that the Toast2 dialog sends back. The class and BoolType match
        // that dialog's resultBackNavigator.
        val resultRecipient = resultRecipient(
            it,
            BookmarkRoute.Toast2::class,
            NavType.BoolType
        )

        AddLinkScreen(
            fullScreenAdDisplayer = fullScreenAdDisplayer,
            categoryUIMapper = categoryUIMapper,
            toastDialogResult = resultRecipient as ResultRecipient<Boolean>,
            addLinkScreenViewModel = screenModel,
            windowSize = windowSize,
            bannerData = bannerData,
            navigateUp = navController::navigateUp,
            navigate = navController::navigate,
            navigateWithPop = navController::navigateWithPop
        )
    }
    // Subscription delegates its content to contentLambda, passing the composable scope and the
    // back stack entry. Unlike the other composable destinations, it does not set up a view model
    // or an ad effect here.
    navGraphBuilder.composable<BookmarkRoute.Subscription> {
        contentLambda(this, it)
    }
    // Registered as a dialog, so it is drawn over the destination that opened it.
    navGraphBuilder.dialog<BookmarkRoute.Toast2>(
        typeMap = mapOf(
            typeOf<CustomDialogData>() to BookmarkNavTypes.customDialogNavType
        )
    ) {
        // Rebuilds the route object from the entry's arguments, using the CustomDialogData NavType
        // registered in the typeMap above.
        val dialogArgs = it.toRoute<BookmarkRoute.Toast2>()

        // Sends the dialog's Boolean outcome back to the AddLink recipient.
        val resultBackNavigator =
            resultBackNavigator(
                BookmarkRoute.Toast2::class,
                NavType.BoolType,
                navController,
                it
            )

        ToastDialog(
            resultNavigator = resultBackNavigator as ResultBackNavigator<Boolean>,
            customDialogData = dialogArgs.customDialogData
        )
    }
}

// Replaces the current destination with the given route.
private fun NavController.navigateWithPop(route: BookmarkRoute) {
    // The current entry is popped before navigating, so the new route takes its place. For
    // example, going from Consent to Categories this way means Back from Categories does not
    // return to Consent.
    popBackStack()
    navigate(route)
}
