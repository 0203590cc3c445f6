/*
 * Runs a subscription purchase screen: it binds a view layout, lists plans through an adapter,
 * shows features in Compose, and mirrors an activity-scoped view model's flows onto the views.
 * Data moves from the view model's uiState2, uiStateFlow, stateRequests and purchaseRequests flows
 * into view updates, dialogs and purchase starts, while clicks go back as view model calls. Every
 * dialog reports results under one request key, which onCreate listens on and onFragmentResult
 * turns into a skip click or a jump to the subscription flow. binding exists only between
 * onViewCreated and onDestroyView, and onViewCreated sets it before any step that reads it.
 */
package app.ui.module

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activity.ActivityComponentProvider
import app.dialogs.CustomDialogFragment
import app.dialogs.ProgressDialog
import app.listing.ActionTypeLegacy
import app.listing.SubscriptionAdapter
import app.resources6.LayoutIds
import app.subscription.ui2.SubscriptionFeaturesBinding
import app.subscriptions.ScreenNavigator
import app.ui.config.SubscriptionProduct
import app.util4.dismissDialogOrFallback
import app.util4.showDialogIfHidden
import com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import dialog.ActionTypeLegacyMapping
import dialog.DialogStyle
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import purchase.SubscriptionPurchaseManager
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import ui.background.applyBackground
import ui.features.FeaturesSection

internal class SubscriptionFragment : InjectableFragment(LayoutIds.legacy_fragment_subscription) {

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    @Inject
    lateinit var legacyNavigator: ScreenNavigator


    @Inject
    lateinit var windowSizeRepository: ActivityComponentProvider


    /**
     * Scoped to the activity, so state such as selectedProductKey and navigation flags outlives
     * this fragment's view.
     */
    private val viewModel: SubscriptionViewModel by activityViewModels()

    /**
     * Cleared in onDestroyView so the fragment does not keep views after they are destroyed.
     */
    private var binding: SubscriptionFeaturesBinding? = null

    private var currentDialog: ProgressDialog? = null

    /**
     * Built once per fragment instance and reattached to each new list view in setupAdapter, and a
     * tapped item selects that plan in the view model.
     */
    private val adapter = SubscriptionAdapter {
        onSubscriptionEvent(it)
    }

    /**
     * Throws NullPointerException if called before onViewCreated or after onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * Written by setBuyButton and read by onBuyClicked, so the purchase asks for a trial exactly
     * when the button title offers one.
     */
    private var isTrialAvailable: Boolean = false


    private fun onUiStateChanged() {
        // Tied to the view lifecycle, whose scope is cancelled before onDestroyView nulls binding,
        // and repeatOnLifecycle cancels all four collectors on STOP and restarts them on START.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState2.onEach { state ->
                    this@SubscriptionFragment.onNavigationChanged(
                        showBack = state.showBack,
                        showSkip = state.showSkip,
                        showCross = state.showCross
                    )
                }.launchIn(this)

                viewModel.stateRequests.onEach {
                    // Each request dismisses the current popup and may show a new one.
                    this@SubscriptionFragment.showPopup(it)
                }.launchIn(this)
                viewModel.purchaseRequests.onEach {
                    // Needs the hosting activity, so it must run while the fragment is attached.
                    subscriptionPurchaseManager.startPurchase(requireActivity(), it)
                }.launchIn(this)

                viewModel.uiStateFlow
                    .onEach { state ->

                        // Progress while the plans load or the subscription is idle
                        getBinding().progress.isVisible =
                            state.products.loading || state.subscription.data is SubscriptionState.Idle
                        // A null plan list leaves the adapter's current list as it is.
                        state.products.data?.let { submitPlans(it) }

                        // Handle subscription events
                        state.subscription.data?.let {
                            // actionTypeLegacy picks which popup appears if a Subscribed state
                            // arrives during the restore flow.
                            this@SubscriptionFragment.onSubscriptionChanged(
                                subscription = it,
                                actionTypeLegacy = state.actionTypeLegacy
                            )
                        }
                        // Runs on every emission; a null product means no trial, so the button
                        // offers a plain purchase.
                        this@SubscriptionFragment.updateBuyButtonForProduct(product = state.selectedSubscriptionProduct)
                    }
                    .launchIn(this)
            }
        }
    }

    // Returns false when the value is no known dialog action
    private fun repostAction(value: String): Boolean {
        // BUTTON_YES fakes a tap on the skip label, which clears purchase state and goes back, and
        // any other known action is treated as handled without doing anything.
        when (ActionTypeLegacyMapping.fromString(value)) {
            ActionTypeLegacyMapping.BUTTON_YES -> {
                getBinding().lblSkip.performClick()
            }

            null -> return false

            else -> {}
        }
        return true
    }

    private var isPurchaseFlow: Boolean = false

    private fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Checked first, and a known action here returns early so the restore key in the same
        // bundle is ignored.
        bundle.getString("action_not_signed_in")?.let {
            if (repostAction(it)) return
        }
        bundle.getString("action_restore_subscription")?.let {
            // Only BUTTON_YES from the restore success dialog reopens the subscription flow, and
            // any other value is ignored.
            when (ActionTypeLegacyMapping.fromString(it)) {
                ActionTypeLegacyMapping.BUTTON_YES -> {
                    openSubscriptionFlow()
                }

                else -> {}
            }
        }
    }

    private fun setupFeatureProductsList() {
        getBinding().featuresView.setContent {
            val state by viewModel.uiState2.collectAsStateWithLifecycle()
            // remember keeps the first window size for the life of this composition, so it is not
            // computed again on later recompositions.
            val windowSize = remember { mutableStateOf(windowSizeRepository.provideComponent(requireActivity())) }
            FeaturesSection(
                features = state.features,
                windowSize = windowSize.value
            )
        }
    }


    private fun showPopup(actionTypeLegacy: ActionTypeLegacy) {
        // Dismisses a dialog held in currentDialog, if one is set, before choosing the next one.
        currentDialog?.let { it.dismissDialogOrFallback() }
        // The actionKey values for restore success and not signed in match the bundle keys
        // onFragmentResult reads, and UPGRADE and SILENCE show nothing.
        val popup = when (actionTypeLegacy) {
            ActionTypeLegacy.RESTORE -> createDialog(
                title = StringResourceIds.subscription_not_found_title,
                description = StringResourceIds.subscription_not_found_description,
                mainImage = DrawableIds.ic_warning_red,
                actionKey = "error-popup",
            )

            ActionTypeLegacy.PURCHASE -> createDialog(
                title = StringResourceIds.error_exclamation,
                description = StringResourceIds.subscription_failed_please_try_again,
                mainImage = DrawableIds.ic_error_with_circle,
                actionKey = "error-popup",
            )

            ActionTypeLegacy.RESTORE_SUCCESS -> createDialog(
                title = StringResourceIds.lb_success,
                description = StringResourceIds.subscription_restore_success_description,
                mainImage = DrawableIds.ic_check_with_circle,
                actionKey = "action_restore_subscription",
            )

            ActionTypeLegacy.USER_NOT_SIGNED_IN -> createDialog(
                title = StringResourceIds.user_not_signed_title_new,
                description = StringResourceIds.user_not_signed_description_new,
                mainImage = DrawableIds.ic_warning_red,
                actionKey = "action_not_signed_in",
            )

            ActionTypeLegacy.UPGRADE, ActionTypeLegacy.SILENCE -> null
        }
        popup?.let {
            // Shown through the activity's fragment manager, and only if it is not already
            // visible.
            it.showDialogIfHidden(requireActivity().supportFragmentManager)
        }
    }

    private fun onSubscriptionEvent(item: SubscriptionListItem) {
        viewModel.selectPlan(item)
    }

    private fun setupClickListeners() {
        getBinding().buySubscription.setOnClickListener {
            onBuyClicked(it)
        }
        getBinding().genericDetails.setButtonClickListener {
            onPurchaseStarted()
        }
        getBinding().lblSkip.setOnClickListener {
            onSkipClicked(it)
        }
        getBinding().icClose.setOnClickListener {
            onCrossClicked(it)
        }
    }

    /**
     * product is shown as the description line, and trialAvailable picks the title, for example
     * true gives the free trial title.
     */
    private fun setBuyButton(product: String, trialAvailable: Boolean) {
        isTrialAvailable = trialAvailable
        val title = if (trialAvailable) getString(StringResourceIds.get_3_day_free_trial)
        else getString(StringResourceIds.buy_subscription)
        getBinding().buySubscription.setTitleAndDescription(title, product)
    }

    private fun onNavigationChanged(
        showBack: Boolean,
        showSkip: Boolean,
        showCross: Boolean,
    ) {
        val skipLabel =  getBinding().lblSkip
        // Reapplied on every uiState2 emission with a 16dp corner radius.
        skipLabel.applyBackground(
            cornerRadius = requireContext().resources.getDimension(DimenIds.dp_16),
            colorRes = ColorValueResources.blue_opt_10,
        )
        skipLabel.isVisible = showSkip

        with(getBinding()) {
            if (showBack) {
                titleView.showBackNavigation {
                    goBack()
                }
            } else {
                titleView.hideBackNavigation()
            }
            icClose.isVisible = showCross
        }
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    private fun parentContainerId(): Int {
        // Uses the parent container from arguments when present, otherwise the id of the view
        // holding this fragment's root; with no arguments the parent's id is returned directly. It
        // needs a live view, or the cast throws.
        return ((view as ViewGroup).parent as View).id.let { defaultId ->
            arguments?.getInt(KEY_PARENT_CONTAINER, defaultId) ?: defaultId
        }
    }

    private fun openSubscriptionFlow() {
        // Reads a snapshot of uiState2, and skip and cross merge into one flag that is true if
        // either is visible.
        legacyNavigator.openScreenWithOptions(
            parentFragmentManager, parentContainerId(),
            viewModel.uiState2.value.showBack,
            viewModel.uiState2.value.showSkip || viewModel.uiState2.value.showCross,
            viewModel.selectedProductKey
        )
    }

    private fun updateBuyButtonForProduct(product: SubscriptionProduct?) {
        // The description text is the same for every product, and only the trial check depends on
        // product.
        val title = getString(StringResourceIds.cancel_anytime) + " " + (getString(StringResourceIds.auto_renewable))
        setBuyButton(title, product?.trialPlan != null)
    }

    private fun onBuyClicked(view: View) {
        viewModel.clearPurchaseState()
        viewModel.startPurchase(isTrialAvailable)
    }

    /**
     * Sets isPurchaseFlow before restoring, so a later Subscribed state shows a popup instead of
     * navigating.
     */
    private fun onPurchaseStarted() {
        viewModel.clearPurchaseState()
        isPurchaseFlow = true
        viewModel.restorePurchases()
    }

    private fun onSkipClicked(view: View) {
        viewModel.clearPurchaseState()
        requireActivity().onBackPressed()
    }

    private fun onCrossClicked(view: View) {
        viewModel.clearPurchaseState()
        requireActivity().onBackPressed()
    }

    private fun setupAdapter() {
        getBinding().productSelectionList.adapter = adapter
    }

    private fun submitPlans(data: List<SubscriptionListItem>) {
        adapter.submitList(data)
    }

    private fun onSubscriptionChanged(
        subscription: SubscriptionState?,
        actionTypeLegacy: ActionTypeLegacy
    ) {
        // Only Subscribed acts: inside the restore flow it shows the popup for actionTypeLegacy,
        // otherwise it opens the subscription flow directly.
        when (subscription) {
            SubscriptionState.Idle -> {

            }

            is SubscriptionState.Failed -> {
                // No popup for a failed subscription
            }

            is SubscriptionState.Subscribed -> {
                if (isPurchaseFlow) {
                    showPopup(actionTypeLegacy)
                } else {
                    openSubscriptionFlow()
                }
            }

            null -> {

            }
        }
    }

    private fun applyNavigationArgs() {
        // Defaults are back shown, skip and cross hidden, and without arguments the view model's
        // navigation flags stay untouched.
        arguments?.run {
            val showBack = getBoolean(KEY_SHOW_BACK_BUTTON, true)
            val showSkip = getBoolean(KEY_SHOW_SKIP_BUTTON, false)
            val showCross = getBoolean(KEY_SHOW_CROSS_BUTTON, false)
            viewModel.setNavigationVisibility(showBack, showSkip, showCross)
        }
    }

    private fun createDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        @DrawableRes mainImage: Int? = DrawableIds.ic_error_with_circle,
        @StringRes primaryAction: Int = StringResourceIds.ok,
        actionKey: String,
    ): CustomDialogFragment {
        // Every dialog reports to KEY_SUBSCRIPTION_FRAGMENT, and actionKey tells the results
        // apart.
        return CustomDialogFragment.newInstance(
            dialogConfiguration = DialogConfiguration(
                title = getString(title),
                description = getString(description),
                mainImage = mainImage,
                requestKey = KEY_SUBSCRIPTION_FRAGMENT,
                primaryAction = getString(primaryAction),
                actionKey = actionKey,
                style = DialogStyle.BLUE,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so a result from a dialog is delivered even after this fragment's
        // view has been recreated.
        setFragmentResultListener(KEY_SUBSCRIPTION_FRAGMENT) { key, bundle ->
            onFragmentResult(key, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first because every later setup step reads getBinding.
        binding = SubscriptionFeaturesBinding.bind(view)
        setupFeatureProductsList()
        setupAdapter()
        // Collection starts before applyNavigationArgs, so the argument-driven flags reach
        // onNavigationChanged once the view is started.
        onUiStateChanged()
        applyNavigationArgs()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onExpandedChanged(show: Boolean) {
        // Forwards to the view model, and the resulting uiState2 change updates back navigation
        // through onNavigationChanged.
        viewModel.setBackVisible(show)
    }

    override fun onTitleChanged(name: String) {
        // The stored key is passed to openScreenWithOptions when the subscription flow opens.
        viewModel.selectedProductKey = name
    }

    override fun onEnabledChanged(show: Boolean) {
        // Changes skip visibility through uiState2, which also feeds the merged flag in
        // openSubscriptionFlow.
        viewModel.setSkipVisible(show)
    }

    override fun onSelectedChanged(show: Boolean) {
        // Changes close icon visibility through uiState2.
        viewModel.setCrossVisible(show)
    }

    /**
     * Argument and result keys; the three show keys are read in applyNavigationArgs and the
     * container key in parentContainerId.
     */
    companion object {
        private const val KEY_SUBSCRIPTION_FRAGMENT = "subscription_fragment_key"
        private const val KEY_PARENT_CONTAINER = "parent_container"
        private const val KEY_SHOW_BACK_BUTTON = "show_back_button"
        private const val KEY_SHOW_SKIP_BUTTON = "show_skip_button"
        private const val KEY_SHOW_CROSS_BUTTON = "show_cross_button"
    }
}
