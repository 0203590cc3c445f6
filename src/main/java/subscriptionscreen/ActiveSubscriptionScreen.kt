package subscriptionscreen

import androidx.compose.runtime.Composable
import app.ui.components3.WindowSize
import app.ui.config.SubscriptionProduct
import billing3.Feature
import billing3.SubscriptionListItem
import billing3.SubscriptionState

/**
 * The active-subscription screen under the arguments its fragment hands it: the plans as list
 * items, the subscribed plan, the selected plan's banner and the skip, back and cross buttons.
 * The dispatcher's three flags reach every layout by position, as skip, back and cross.
 */
@Composable
fun ActiveSubscriptionScreen(
    displayFeatures: WindowSize,
    features: List<Any>,
    products: List<SubscriptionListItem>,
    subscription: SubscriptionState.Subscribed?,
    banner: SubscriptionProduct?,
    onProductSelected: (SubscriptionListItem) -> Unit,
    showSkipButton: Boolean,
    showBackButton: Boolean,
    showCrossButton: Boolean,
    onCrossClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onCancelSubscriptionClicked: () -> Unit,
    onUpgradeClicked: () -> Unit,
) = app.subscription.active2.ActiveSubscriptionScreen(
    windowSize = displayFeatures,
    features = features.filterIsInstance<Feature>(),
    products = products,
    subscribed = subscription,
    selectedProduct = banner,
    onSubscriptionItemClicked = onProductSelected,
    showCancelButton = showSkipButton,
    showUpgradeButton = showBackButton,
    showSkipButton = showCrossButton,
    onSkipClicked = onCrossClicked,
    onBackPress = onBackClicked,
    onCancelClicked = onCancelSubscriptionClicked,
    onUpgradeClicked = onUpgradeClicked,
)
