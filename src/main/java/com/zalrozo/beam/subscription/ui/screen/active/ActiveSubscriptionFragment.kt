/*
 * Shows the user's active subscription as a Compose screen inside a view-based fragment layout,
 * and sends the screen's actions to a view model shared with the host activity. onCreate registers
 * the cancellation-result listener and attaches the view model as a lifecycle observer.
 * onViewCreated binds the view, passes the fragment arguments to the view model, starts collecting
 * its flows and then sets the Compose content. The collectors write Compose-backed fields that the
 * screen reads, start purchases from buy events and show dialogs for feedback. A buy event reaches
 * the purchase manager only after a subscribed state has set the selected product id.
 */
package com.zalrozo.beam.subscription.ui.screen.active

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import app.billing.PurchasingProduct
import app.dialog3.ProgressDialog
import app.dialogs.CustomDialogFragment
import subscriptionscreen.ActiveSubscriptionScreen
import app.subscription.res.LayoutIds
import app.subscription3.BaseHiltFragment
import app.subscription4.ActionType
import common.SubscriptionViewState
import app.ui.config.SubscriptionProduct
import theme.AppTheme
import app.util4.showDialogIfHidden
import app.account.ModuleType
import billing3.SubscriptionState
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import style.DialogStyle
import dialogmodel.SubscriptionCancellationResult
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentActiveSubscriptionBinding
import javax.inject.Inject
import purchase.SubscriptionPurchaseManager
import billing3.SubscriptionListItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import subscription.navigation.SubscriptionNavigator
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.components3.rememberWindowSize

@AndroidEntryPoint
class ActiveSubscriptionFragment : BaseHiltFragment(LayoutIds.fragment_active_subscription) {

    companion object {
        /**
         * Request key for every dialog built by buildDialog; each dialog's actionKey tells its
         * actions apart.
         */
        private const val REQUEST_KEY = "active_subscription_fragment_key"
        private const val REQUEST_KEY_RESTORE = "action_restore_subscription"
        private const val REQUEST_KEY_NOT_SIGNED_IN = "action_not_signed_in"
        /**
         * Same string as ARG_CANCELLATION_KEY: the listener key and the bundle entry it reads
         * share one value.
         */
        private const val CANCELLATION_REQUEST_KEY = "subscription_cancellation_key"
        private const val ARG_CANCELLATION_KEY = "subscription_cancellation_key"
    }

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentActiveSubscriptionBinding

    /**
     * Null until a Subscribed state arrives; while null, handleBuyEvent drops buy events without a
     * purchase.
     */
    private var selectedProductId: String? = null

    /**
     * Compose state, so a write from a flow collector recomposes the screen set in onViewCreated.
     */
    private var loading by mutableStateOf(false)
    private var products by mutableStateOf<List<SubscriptionListItem>>(listOf())
    private var subscriptionState by mutableStateOf<SubscriptionState.Subscribed?>(null)
    private var banner by mutableStateOf<SubscriptionProduct?>(null)

    lateinit var tracker: SubscriptionNavigator
    /**
     * Activity-scoped, so other fragments in the same activity share this instance and it survives
     * fragment recreation.
     */
    private val viewModel by activityViewModels<ActiveSubscriptionViewModel>()

    /**
     * Defaults give an error icon and an "OK" button; every dialog uses REQUEST_KEY and the blue
     * style.
     */
    private fun buildDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        @DrawableRes mainImage: Int? = DrawableIds.ic_error_with_circle,
        @StringRes primaryAction: Int = StringResourceIds.ok,
        actionKey: String,
    ): CustomDialogFragment {
        return CustomDialogFragment.newInstance(
            dialogConfiguration = DialogConfiguration(
                title = getString(title),
                description = getString(description),
                mainImage = mainImage,
                primaryAction = getString(primaryAction),
                actionKey = actionKey,
                requestKey = REQUEST_KEY,
                style = DialogStyle.BLUE,
            ),
        )
    }

    /**
     * With no arguments nothing is sent to the view model. Missing keys fall back to back shown,
     * skip and cross hidden, and the default module key.
     */
    private fun loadArguments() {
        arguments?.let {
            val showBack = it.getBoolean("show_back_button", true)
            val showSkip = it.getBoolean("show_skip_button", false)
            val showCross = it.getBoolean("show_cross_button", false)
            val module = it.getString("module_name", ModuleType.DEFAULT.key)

            viewModel.updateNavigationVisibility(
                showBack = showBack,
                showSkip = showSkip,
                showCross = showCross,
            )

            viewModel.updateSubscriptionKey(module!!)
        }
    }

    /**
     * These overrides send navigation flags to the view model, which owns them; the screen reads
     * them back through uiState.
     */
    override fun onExpandedChanged(show: Boolean) {
        viewModel.setShowBackButton(show)
    }

    override fun setSubscriptionKey(name: String) {
        viewModel.updateSubscriptionKey(name)
    }

    override fun setShowSkipButton(show: Boolean) {
        viewModel.setShowSkipButton(show)
    }

    override fun setShowCrossButton(show: Boolean) {
        viewModel.setShowCrossButton(show)
    }

    private fun handleBuyEvent(product: PurchasingProduct) {
        val productId = selectedProductId ?: return
        subscriptionPurchaseManager.purchase(requireActivity(), productId, product)
    }

    /**
     * flowWithLifecycle collects only while the fragment is at least STARTED. Each collector runs
     * in the fragment's lifecycleScope.
     */
    private fun observeState() {
        viewModel.getLoading()
            .flowWithLifecycle(lifecycle)
            .onEach { updateLoading(it) }
            .launchIn(lifecycleScope)

        viewModel.getUiState()
            .flowWithLifecycle(lifecycle)
            .onEach { handleSubscriptionViewState(it) }
            .launchIn(lifecycleScope)

        viewModel.getEvents()
            .flowWithLifecycle(lifecycle)
            .onEach { handleBuyEvent(it) }
            .launchIn(lifecycleScope)

        // Feedback is mapped to ActionType by name; a name with no matching constant makes valueOf
        // throw IllegalArgumentException.
        viewModel.getFeedback()
            .flowWithLifecycle(lifecycle)
            .onEach { showPopup(ActionType.valueOf(it.name)) }
            .launchIn(lifecycleScope)

        // LiveData observed with the view's lifecycle owner, so the observer is removed when the
        // view is destroyed.
        viewModel.pendingValueHolder
            .observe(viewLifecycleOwner) { showTierDialog(it) }
    }

    /**
     * The dialog content comes entirely from viewModel.dialogConfiguration. The dialog is shown in
     * the child fragment manager, unlike the popups in showPopup.
     */
    private fun showTierDialog(module: String) {
        CustomDialogFragment.newInstance(
            dialogConfiguration = viewModel.dialogConfiguration,
        ).showDialogIfHidden(childFragmentManager)
    }

    /**
     * PURCHASE and UPGRADE share one generic failure dialog, and RESTORE means no subscription was
     * found. SILENCE builds no dialog, so nothing is shown.
     */
    private fun showPopup(type: ActionType) {
        val dialog = when (type) {
            ActionType.RESTORE ->
                buildDialog(
                    title = StringResourceIds.subscription_not_found_title,
                    description = StringResourceIds.subscription_not_found_description,
                    mainImage = DrawableIds.ic_warning_red,
                    actionKey = "error-popup",
                )
            ActionType.PURCHASE,
            ActionType.UPGRADE,
            ->
                buildDialog(
                    title = StringResourceIds.error_exclamation,
                    description = StringResourceIds.subscription_failed_please_try_again,
                    mainImage = DrawableIds.ic_error_with_circle,
                    actionKey = "error-popup",
                )
            ActionType.RESTORE_SUCCESS ->
                buildDialog(
                    title = StringResourceIds.lb_success,
                    description = StringResourceIds.subscription_restore_success_description,
                    mainImage = DrawableIds.ic_check_with_circle,
                    actionKey = REQUEST_KEY_RESTORE,
                )
            ActionType.USER_NOT_SIGNED_IN ->
                buildDialog(
                    title = StringResourceIds.user_not_signed_title_new,
                    description = StringResourceIds.user_not_signed_description_new,
                    mainImage = DrawableIds.ic_warning_red,
                    actionKey = REQUEST_KEY_NOT_SIGNED_IN,
                )
            ActionType.SILENCE -> null
        }

        // Shown through the activity's fragment manager, so the popup is not owned by this
        // fragment.
        dialog?.showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    /**
     * Example: Idle sets loading to true and skips the product branch. Failed clears loading but
     * is not shown as a subscription. Subscribed clears loading and stores the subscription and
     * its id. A later non-subscribed state leaves the last stored subscription and id in place.
     */
    private fun handleSubscriptionViewState(state: SubscriptionViewState) {
        val defaultSelectedProduct = state.products.data
        val subscription = state.subscription.data
        val shouldDisplayProducts =
            subscription != SubscriptionState.Idle && subscription !is SubscriptionState.Failed

        // Overwrites any value set by the loading flow: each view state decides the spinner from
        // whether the subscription is Idle.
        updateLoading(subscription is SubscriptionState.Idle)
        banner = state.selectedSubscriptionProduct

        // A null product list becomes an empty list, so the screen never receives null.
        products = defaultSelectedProduct.orEmpty()

        if (shouldDisplayProducts && subscription is SubscriptionState.Subscribed) {
            subscriptionState = subscription
            selectedProductId = subscription.subscription.id
        }
    }

    private fun updateLoading(state: Boolean) {
        loading = state
    }

    /**
     * Refreshes app usage before the back press, so the refresh starts whether the user taps cross
     * or back.
     */
    private fun onBackOrSkipClicked() {
        viewModel.refreshAppUsage()
        requireActivity().onBackPressed()
    }

    /**
     * Returns early when the bundle has no action string. Only CONFIRMED acts; it asks the view
     * model to launch the purchase flow with the current activity.
     */
    private fun onCancellationResult(requestKey: String, result: Bundle) {
        val action = result.getString(ARG_CANCELLATION_KEY) ?: return

        when (SubscriptionCancellationResult.fromKey(action)) {
            SubscriptionCancellationResult.CONFIRMED -> {
                val activity = requireActivity()
                viewModel.handleEvent(ActiveSubscriptionEvent.LaunchPurchaseFlow(activity = activity))
            }
            SubscriptionCancellationResult.KEEP -> { /* Do nothing */ }
            SubscriptionCancellationResult.DISMISS -> { /* Do nothing */ }
            // fromKey returns null for an unrecognised key, which is ignored like KEEP and
            // DISMISS.
            null -> { /* Do nothing */ }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate with this fragment as lifecycle owner, so the listener is in
        // place before a child dialog can deliver a result, including after recreation.
        childFragmentManager.setFragmentResultListener(
            CANCELLATION_REQUEST_KEY,
            this,
            ::onCancellationResult,
        )

        // Lets the view model react to this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentActiveSubscriptionBinding.bind(view)
        // Arguments are sent before the flows are collected, so the first uiState already reflects
        // the navigation flags.
        loadArguments()
        observeState()

        binding.composeView.setContent {
            AppTheme {
                // Navigation flags and features come from the view model's uiState, while
                // products, subscription and banner come from this fragment's Compose fields.
                val args by viewModel.uiState.collectAsStateWithLifecycle()
                val windowSize = rememberWindowSize(requireActivity())

                ActiveSubscriptionScreen(
                    displayFeatures = windowSize,
                    features = args.features,
                    products = products,
                    subscription = subscriptionState,
                    banner = banner,
                    onProductSelected = viewModel::selectPlan,
                    showSkipButton = args.showSkip,
                    showBackButton = args.showBack,
                    showCrossButton = args.showCross,
                    onCrossClicked = ::onBackOrSkipClicked,
                    onBackClicked = ::onBackOrSkipClicked,
                    onCancelSubscriptionClicked = viewModel::copySubscriptionIdToClipboard,
                    onUpgradeClicked = viewModel::startUpgrade,
                )

                // Draws the progress dialog over the screen for as long as loading stays true.
                if (loading) {
                    ProgressDialog()
                }
            }
        }
    }
}
