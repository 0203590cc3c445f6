/*
 * Shows a subscription purchase screen as Compose content inside a view-binding fragment, driven
 * by a view model shared with the activity. Reading the arguments sets the button visibility and
 * starts observeViewModel, which collects three flows while the view is started. Feedback opens
 * dialogs, events launch purchases, and UI state updates Compose-backed fields that the screen
 * reads. Dialogs built here report back under SUBSCRIPTION_FRAGMENT_KEY, and handleFragmentResult
 * turns their answers into leaving or reopening the screen. Host callbacks are passed on as
 * view-model visibility setters.
 */
package app.state2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import cp.SubscriptionPurchaseManager
import app.dialogs.CustomDialogFragment
import app.dialogs.ProgressDialog
import app.dialog3.IndeterminateProgressDialog
import gr.DialogResult
import gr.DialogStyle
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.subscription.res.LayoutIds
import no.SubscriptionBinding
import app.ui.config.SubscriptionProduct
import subscription.navigation.SubscriptionNavigator
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import theme.AppTheme
import app.subscription4.ActionType
import app.ui.components3.rememberWindowSize
import app.util4.dismissDialogOrFallback
import app.util4.showDialogIfHidden
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import app.subscription.buy.BuySubscriptionScreen

/**
 * Both injected fields are lateinit, so reading either before injection has run throws
 * UninitializedPropertyAccessException.
 */
class SubscriptionFragment :
    InjectableFragment(LayoutIds.fragment_subscription) {

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    @Inject
    lateinit var navigator: SubscriptionNavigator

    /**
     * Non-null only between onViewCreated and onDestroyView; requireBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: SubscriptionBinding? = null
    private val requireBinding get() = binding!!
    /**
     * Scoped to the activity, so this state is shared with other fragments of the same activity
     * and outlives this fragment's view.
     */
    private val viewModel: SubscriptionViewModel by activityViewModels()
    /**
     * These fields are Compose state, so writes from the UI-state collector recompose the screen
     * set up in onViewCreated.
     */
    private var subscriptionItems by mutableStateOf<List<SubscriptionListItem>>(emptyList())
    private var popupState by mutableStateOf<SubscriptionProduct?>(null)
    private var progressDialog: ProgressDialog? = null
    private var loading by mutableStateOf(false)
    private var contentVisible by mutableStateOf(false)
    /**
     * Set only by the restore button; applySubscriptionResult reads it to choose between showing a
     * popup and reopening the screen.
     */
    private var isPurchasing: Boolean = false
    /**
     * Derived from whether the selected product has a trial plan, and passed to startPurchase.
     */
    private var isRestoring: Boolean = false
    /**
     * Keeps the running collector so that the next observeViewModel call can cancel it before
     * starting another.
     */
    private var observeJob: Job? = null

    companion object {
        /**
         * Request key shared by every dialog; the two action keys name the bundle entry that holds
         * each dialog's answer.
         */
        private const val SUBSCRIPTION_FRAGMENT_KEY = "subscription_fragment_key"
        private const val RESTORE_SUBSCRIPTION_KEY = "action_restore_subscription"
        private const val USER_NOT_SIGNED_IN_KEY = "action_not_signed_in"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the listener already exists when a dialog posts its result.
        setFragmentResultListener(SUBSCRIPTION_FRAGMENT_KEY) { _, bundle ->
            bundle.handleFragmentResult()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the fragment holds no reference to a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SubscriptionBinding.bind(view)
        // Runs before setContent; when arguments are null, nothing is observed until
        // onTitleChanged.
        readArguments()
        requireBinding.composeView.setContent {
            // Nothing is drawn until the UI state reports a subscription state other than
            // Subscribed, so an already subscribed user never sees the screen.
            if (contentVisible) {
                AppTheme {
                    // Collected only while the lifecycle is at least STARTED, independently of the
                    // collectors in observeViewModel.
                    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
                    val windowSize = rememberWindowSize(requireActivity())
                    // Buy clears the purchase source and starts a purchase flagged with
                    // isRestoring. Restore clears the source, sets isPurchasing and restores
                    // purchases. Skip and back share one handler.
                    BuySubscriptionScreen(
                        windowSize = windowSize,
                        hasTrial = popupState?.trialPlan != null,
                        showSkip = state.showSkip,
                        showCross = state.showCross,
                        features = state.features,
                        items = subscriptionItems,
                        product = popupState,
                        onBuyClicked = {
                            viewModel.clearPurchaseSource()
                            viewModel.startPurchase(isRestoring)
                        },
                        onSubscriptionItemClicked = viewModel::selectPlan,
                        onRestoreClicked = {
                            viewModel.clearPurchaseSource()
                            isPurchasing = true
                            viewModel.restorePurchases()
                        },
                        onSkipClicked = ::onBackOrSkipClicked,
                        onBackPress = ::onBackOrSkipClicked,
                    )
                    // Drawn over the screen for as long as the collector keeps loading true.
                    if (loading) IndeterminateProgressDialog()
                }
            }
        }
    }

    // region Fragment Handlers
    override fun onEnabledChanged(show: Boolean) {
        // Called when the host reports an enabled change, and used to set skip visibility.
        viewModel.setSkipVisible(show)
    }

    override fun onSelectedChanged(show: Boolean) {
        viewModel.setCrossVisible(show)
    }

    override fun onExpandedChanged(show: Boolean) {
        viewModel.setBackVisible(show)
    }

    override fun onTitleChanged(name: String) {
        viewModel.selectedPlanKey = name
        // Restarts observation with the new plan key, cancelling the earlier collectors.
        observeViewModel()
    }
    // endregion

    private fun Bundle.handleFragmentResult() {
        // The not-signed-in key is checked first; the return ends the whole function once its
        // answer parses, so the restore key is then never read.
        getString(USER_NOT_SIGNED_IN_KEY)?.let { result ->
            DialogResult.fromString(result)?.let { dialogResult ->
                when (dialogResult) {
                    DialogResult.BUTTON_YES -> onBackOrSkipClicked()
                    DialogResult.BUTTON_NO,
                    DialogResult.DISMISS,
                    -> {}
                }
                return
            }
        }
        getString(RESTORE_SUBSCRIPTION_KEY)?.let { result ->
            DialogResult.fromString(result)?.let { dialogResult ->
                when (dialogResult) {
                    // Confirming the restore-success dialog shows the subscription screen again
                    // through the navigator.
                    DialogResult.BUTTON_YES -> openRestoreFlow()
                    DialogResult.BUTTON_NO,
                    DialogResult.DISMISS,
                    -> {}
                }
            }
        }
    }

    private fun readArguments() {
        // When keys are absent, back is shown and skip and cross are hidden.
        arguments?.let { bundle ->
            val showBack = bundle.getBoolean("show_back_button", true)
            val showSkip = bundle.getBoolean("show_skip_button", false)
            val showCross = bundle.getBoolean("show_cross_button", false)
            viewModel.updateButtonVisibility(showBack, showSkip, showCross)
            observeViewModel()
        }
    }

    /**
     * Each call replaces the previous set of collectors with a new one scoped to the view lifecycle.
     * Both readArguments and onTitleChanged call it, and the collectors end when the view is destroyed.
     */
    private fun observeViewModel() {
        // Without this cancel, each call would add another set of collectors, and every dialog and
        // purchase launch would repeat.
        observeJob?.cancel()
        observeJob = viewLifecycleOwner.lifecycleScope.launch {
            // Cancels the collectors when the view drops below STARTED and relaunches all three
            // when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Maps feedback to ActionType by enum name; a name missing from ActionType makes
                // valueOf throw IllegalArgumentException.
                viewModel.getFeedback()
                    .onEach { showPopup(ActionType.valueOf(it.name)) }
                    .launchIn(this)

                // Each event starts the billing flow against the host activity.
                viewModel.getEvents()
                    .onEach { subscriptionPurchaseManager.launchPurchase(requireActivity(), it) }
                    .launchIn(this)

                // Loading shows while products load or while the subscription is Idle; for
                // example, products that have loaded with an Idle subscription still show the
                // spinner.
                viewModel.getUiState()
                    .onEach { state ->
                        setLoading(state.products.loading || state.subscription.data is SubscriptionState.Idle)
                        setSubscriptionItems(state.products.data.orEmpty())
                        // Runs only when subscription data is present, and before popupState and
                        // isRestoring are updated from the same state.
                        state.subscription.data?.let { applySubscriptionResult(it, ActionType.valueOf(state.actionType.name)) }

                        popupState = state.selectedSubscriptionProduct
                        // A Subscribed state hides the screen content.
                        contentVisible = state.subscription.data !is SubscriptionState.Subscribed
                        isRestoring = popupState?.trialPlan != null
                    }
                    .launchIn(this)
            }
        }
    }

    private fun onBackOrSkipClicked() {
        // The app usage refresh and the purchase-source reset happen before back is handled, so
        // they apply whether back or skip was pressed.
        viewModel.refreshAppUsage()
        viewModel.clearPurchaseSource()
        requireActivity().onBackPressed()
    }

    private fun openRestoreFlow() {
        // Takes a snapshot of the current state instead of collecting the flow.
        val state = viewModel.uiStateFlow.value
        val containerId = getParentContainerId()
        // Shows a fresh subscription screen in the same container, carrying over the current
        // button flags and plan key.
        navigator.showSubscriptionScreen(
            fragmentManager = parentFragmentManager,
            containerId = containerId,
            showBack = state.showBack,
            showSkip = state.showSkip,
            showCross = state.showCross,
            planKey = viewModel.selectedPlanKey,
        )
    }

    private fun getParentContainerId(): Int {
        // Needs a view that is a ViewGroup attached to a parent; otherwise these casts throw.
        val parentView = (view as ViewGroup).parent as View
        val defaultContainerId = parentView.id
        // A parent_container argument overrides the parent's id; with no arguments, the elvis
        // falls back to that id.
        return arguments?.getInt(
            "parent_container",
            defaultContainerId,
        ) ?: defaultContainerId
    }

    /**
     * The JVM name differs from the Kotlin name, so Java callers and stack traces see showLoading.
     */
    @JvmName("showLoading")
    private fun setLoading(value: Boolean) {
        loading = value
    }

    @JvmName("showSubscriptionItems")
    private fun setSubscriptionItems(value: List<SubscriptionListItem>) {
        subscriptionItems = value
    }

    private fun showPopup(actionType: ActionType) {
        // Any progress dialog is dismissed first so that it does not stay over the popup.
        progressDialog?.let {
            it.dismissDialogOrFallback()
        }
        // PURCHASE and RESTORE use the key error-popup, which handleFragmentResult never reads, so
        // their answers trigger nothing; any other action type builds no dialog.
        val dialog = when (actionType) {
            ActionType.PURCHASE -> buildDialog(
                title = StringResourceIds.error_exclamation,
                description = StringResourceIds.subscription_failed_please_try_again,
                mainImage = DrawableIds.ic_error_with_circle,
                actionKey = "error-popup",
            )

            ActionType.RESTORE -> buildDialog(
                title = StringResourceIds.subscription_not_found_title,
                description = StringResourceIds.subscription_not_found_description,
                mainImage = DrawableIds.ic_warning_red,
                actionKey = "error-popup",
            )

            ActionType.USER_NOT_SIGNED_IN -> buildDialog(
                title = StringResourceIds.user_not_signed_title_new,
                description = StringResourceIds.user_not_signed_description_new,
                mainImage = DrawableIds.ic_warning_red,
                actionKey = USER_NOT_SIGNED_IN_KEY,
            )

            ActionType.RESTORE_SUCCESS -> buildDialog(
                title = StringResourceIds.lb_success,
                description = StringResourceIds.subscription_restore_success_description,
                mainImage = DrawableIds.ic_check_with_circle,
                actionKey = RESTORE_SUBSCRIPTION_KEY,
            )

            else -> null
        }
        dialog?.let { it.showDialogIfHidden(requireActivity().supportFragmentManager) }
    }

    private fun applySubscriptionResult(subscription: SubscriptionState, actionType: ActionType) {
        // Only Subscribed acts. After a restore click it shows the popup for the current action
        // type, for example RESTORE_SUCCESS; otherwise it reopens the screen directly.
        when (subscription) {
            is SubscriptionState.Failed -> {}
            SubscriptionState.Idle -> {}
            is SubscriptionState.Subscribed -> if (isPurchasing) showPopup(actionType) else openRestoreFlow()
        }
    }

    /**
     * Every dialog uses the fragment's request key, so answers reach the listener from onCreate;
     * actionKey picks the bundle entry. getString needs the fragment attached.
     */
    private fun buildDialog(
        title: Int,
        description: Int,
        mainImage: Int? = DrawableIds.ic_error_with_circle,
        primaryAction: Int = StringResourceIds.ok,
        actionKey: String,
    ): CustomDialogFragment {
        return CustomDialogFragment.newInstance(
            dialogConfiguration =
                DialogConfiguration(
                    title = getString(title),
                    description = getString(description),
                    mainImage = mainImage,
                    requestKey = SUBSCRIPTION_FRAGMENT_KEY,
                    primaryAction = getString(primaryAction),
                    actionKey = actionKey,
                    style = DialogStyle.BLUE,
                ),
        )
    }
}
