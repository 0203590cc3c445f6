/*
 * Shows the user's current subscription plan, offers an upgrade, and turns view-model events into
 * dialogs and purchase launches. onViewCreated binds the layout, pushes the fragment arguments
 * into the activity-scoped view model and then starts collecting its flows. Each flow has its own
 * handler that writes to the binding, so the binding must be assigned before observeViewModel
 * runs. currentPlanId is the shared state: the subscription-state handler sets it, and the buy
 * handler reads it. Dialogs come from two places: the view model's session LiveData and its
 * action-type flow.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.active

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.account.ModuleType
import app.activity.ActivityComponentProvider
import app.dialogs.CustomDialogFragment
import gr.DialogResult
import app.dialogs.model.DialogStyle
import app.purchase.SubscriptionPurchaseManager
import app.resources.R
import app.subscription.R as SubscriptionR
import app.subscription.active.HiltFragmentBase
import app.subscription.ui2.SubscriptionLegacyBinding
import app.subscriptions.ScreenNavigator
import app.text.spans.createColorSpan
import app.text.spans.createTypefaceSpan
import app.util4.showDialogIfHidden
import app.listing.ActionTypeLegacy
import com.zalrozo.beam.subscription.ui.legacy.screen.common.SubscriptionViewState
import app.subscription.active.SubscriptionViewState as ViewState
import app.billing.Option
import app.billing.PurchasingProduct
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import dagger.hilt.android.AndroidEntryPoint
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.features.FeaturesSection

@AndroidEntryPoint
class ActiveSubscriptionFragment : HiltFragmentBase(SubscriptionR.layout.fragment_active_subscription_legacy) {

    companion object

    private val viewModel: ActiveSubscriptionViewModel by activityViewModels()

    lateinit var router: ScreenNavigator

    private lateinit var binding: SubscriptionLegacyBinding

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    @Inject
    lateinit var windowSizeRepository: ActivityComponentProvider

    private var currentPlanId: String? = null

    /**
     * Base-class hook that stores the name as the selected product key, the same key readArguments
     * sets from "module_name". The three overrides below each forward their flag to one
     * navigation-visibility setter.
     */
    override fun onTitleChanged(name: String) {
        viewModel.setSelectedProductKey(name)
    }

    override fun onEnabledChanged(show: Boolean) {
        viewModel.setSkipVisible(show)
    }

    override fun onSelectedChanged(show: Boolean) {
        viewModel.setCrossVisible(show)
    }

    override fun onExpandedChanged(show: Boolean) {
        viewModel.setBackVisible(show)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate on the child manager, so a result posted under this key by a
        // dialog in that manager reaches onSubscriptionCancelled. With this fragment as the owner,
        // delivery happens only while it is at least started.
        childFragmentManager.setFragmentResultListener(
            "subscription_cancellation_key", this
        ) { _: String, bundle: Bundle ->
            onSubscriptionCancelled(bundle)
        }
        // The view model is activity-scoped, so it receives this fragment's lifecycle events even
        // though it can outlive the fragment.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SubscriptionLegacyBinding.bind(view)
        readArguments()
        setupFeatureProductsList()
        setupClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // flowWithLifecycle runs each collector only while the fragment is at least STARTED and
        // restarts it after every stop.
        viewModel.screenState
            .flowWithLifecycle(lifecycle)
            .onEach(::handleViewState)
            .launchIn(lifecycleScope)

        // Progress visibility is also set in handleSubscriptionViewState, so whichever of the two
        // flows emits last decides it.
        viewModel.loadingStateFlow
            .flowWithLifecycle(lifecycle)
            .onEach { isLoading ->
                binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            .launchIn(lifecycleScope)

        viewModel.uiStateFlow
            .flowWithLifecycle(lifecycle)
            .onEach(::handleSubscriptionViewState)
            .launchIn(lifecycleScope)

        viewModel.purchaseRequests
            .flowWithLifecycle(lifecycle)
            .onEach(::handleBuyEvent)
            .launchIn(lifecycleScope)

        viewModel.stateRequests
            .flowWithLifecycle(lifecycle)
            .onEach(::showPopup)
            .launchIn(lifecycleScope)

        // The emitted value is ignored; every emission shows the dialog built from
        // viewModel.dialogConfiguration.
        viewModel.sessionStore.observe(viewLifecycleOwner) {
            showDialog()
        }
    }

    private fun showDialog() {
        val dialog = CustomDialogFragment.newInstance(viewModel.dialogConfiguration)
        // Uses the child manager, the one whose result listener is registered in onCreate.
        dialog.showDialogIfHidden(childFragmentManager)
    }

    private fun onSubscriptionCancelled(bundle: Bundle) {
        // A missing string ends the handler. Of the parsed results, only BUTTON_YES does anything:
        // it sends a launch event carrying the host activity.
        val result = bundle.getString("subscription_cancellation_key") ?: return
        when (DialogResult.fromString(result)) {
            DialogResult.BUTTON_YES -> viewModel.handleEvent(
                ActiveSubscriptionEvent.LaunchActivityEvent(requireActivity())
            )
            else -> Unit
        }
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    private fun setupClickListeners() {
        binding.genericDetails.setButtonClickListener {
            viewModel.copySubscriptionId()
        }

        binding.upgradePlanButton.setOnClickListener {
            viewModel.startUpgrade()
        }

        binding.icClose.setOnClickListener {
            // Clears the purchase state before leaving, so a pending purchase state does not carry
            // over to the next screen that uses this activity-scoped view model.
            viewModel.clearPurchaseState()
            requireActivity().onBackPressed()
        }
    }

    /**
     * Every dialog built here shares one request key and the BLUE style. Only the texts, the image
     * and the action key vary.
     */
    private fun buildDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        @DrawableRes mainImage: Int? = R.drawable.ic_error_with_circle,
        @StringRes primaryAction: Int = R.string.ok,
        actionKey: String
    ): CustomDialogFragment {
        val config = DialogConfiguration(
            title = getString(title),
            description = getString(description),
            primaryAction = getString(primaryAction),
            actionKey = actionKey,
            style = DialogStyle.BLUE,
            requestKey = "active_subscription_fragment_key",
            mainImage = mainImage
        )
        return CustomDialogFragment.newInstance(config)
    }

    /**
     * The when has no else, so it compiles only because these four cases cover every Option
     * subtype. OptionOne throws, so the bound subscription must never be of that type.
     */
    private fun getPlanTitle(type: Option) = getString(
        when (type) {
            is Option.OptionThree -> R.string.weekly_premium
            is Option.OptionTwo -> R.string.monthly_premium
            is Option.OptionFour -> R.string.annual_premium
            is Option.OptionOne -> throw IllegalStateException("Error: Subscription type not handled")
        }
    )

    private fun readArguments() {
        // Without arguments nothing is pushed, and the view model keeps its own defaults. When
        // arguments exist, a missing back flag counts as shown, and missing skip and cross flags
        // count as hidden.
        arguments?.let { args ->
            val hasBackButton = args.getBoolean("show_back_button", true)
            val hasSkipButton = args.getBoolean("show_skip_button", false)
            val hasSkipCrossButton = args.getBoolean("show_cross_button", false)
            val productKey = args.getString("module_name", ModuleType.DEFAULT.key)
            viewModel.updateNavigationButtons(
                hasBackButton,
                hasSkipButton,
                hasSkipCrossButton
            )
            // getString with a default falls back to DEFAULT.key when the key is missing or null,
            // so the !! only satisfies the platform type.
            viewModel.setSelectedProductKey(productKey!!)
        }
    }

    private fun handleBuyEvent(purchasingProduct: PurchasingProduct) {
        // Dropped silently until a Subscribed state has set currentPlanId. Once set, the active
        // plan's id goes along with the product being bought.
        currentPlanId?.let { subscriptionPurchaseManager.launchPurchase(requireActivity(), it, purchasingProduct) }
    }

    private fun handleSubscriptionViewState(state: SubscriptionViewState) {
        val billingUiState = state.products.data
        val currentPlanProduct = state.subscription.data
        binding.progress.visibility =
            if (currentPlanProduct is SubscriptionState.Idle) View.VISIBLE else View.GONE
        when (currentPlanProduct) {
            SubscriptionState.Idle, is SubscriptionState.Failed -> Unit
            is SubscriptionState.Subscribed -> {
                currentPlanId = currentPlanProduct.subscription.id
                // With an empty or null product list, the id is still stored, but the buttons stay
                // unbound until products arrive.
                if (!billingUiState.isNullOrEmpty()) {
                    bindPlanButtons(billingUiState, currentPlanProduct)
                }
            }
            null -> Unit
        }
    }

    private fun handleViewState(viewState: ViewState) {
        // Passes the view state's three flags through; the mapping to views is in
        // applyNavigationButtons.
        applyNavigationButtons(
            hasBackButton = viewState.showBack,
            hasSkipButton = viewState.showSkip,
            hasSkipCrossButton = viewState.showCross
        )
    }

    private fun setupFeatureProductsList() {
        // The Compose content collects screenState on its own, apart from handleViewState, and
        // recomposes when the feature list changes.
        binding.featuresView.setContent {
            val viewState by viewModel.screenState.collectAsStateWithLifecycle()
            val featureList = viewState.features
            FeaturesSection(
                features = featureList,
                windowSize = windowSizeRepository.provideComponent(requireActivity())
            )
        }
    }

    private fun showPopup(actionType: ActionTypeLegacy) {
        val dialog = when (actionType) {
            // SILENCE yields no dialog, so the null-safe call below does nothing.
            ActionTypeLegacy.SILENCE -> null
            ActionTypeLegacy.USER_NOT_SIGNED_IN -> buildDialog(
                title = R.string.user_not_signed_title_new,
                description = R.string.user_not_signed_description_new,
                mainImage = R.drawable.ic_warning_red,
                actionKey = "action_not_signed_in"
            )

            // Purchase and upgrade failures share one generic error dialog. Restore failures reuse
            // the same "error-popup" action key with different texts.
            ActionTypeLegacy.PURCHASE,
            ActionTypeLegacy.UPGRADE -> buildDialog(
                title = R.string.error_exclamation,
                description = R.string.subscription_failed_please_try_again,
                mainImage = R.drawable.ic_error_with_circle,
                actionKey = "error-popup"
            )

            ActionTypeLegacy.RESTORE -> buildDialog(
                title = R.string.subscription_not_found_title,
                description = R.string.subscription_not_found_description,
                mainImage = R.drawable.ic_warning_red,
                actionKey = "error-popup"
            )

            ActionTypeLegacy.RESTORE_SUCCESS -> buildDialog(
                title = R.string.lb_success,
                description = R.string.subscription_restore_success_description,
                mainImage = R.drawable.ic_check_with_circle,
                actionKey = "action_restore_subscription"
            )
        }
        // Shown on the activity's fragment manager, not the child manager, so these dialogs are
        // outside this fragment's result listener.
        dialog?.showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    private fun bindPlanButtons(
        billingUiState: List<SubscriptionListItem>,
        currentPlanProduct: SubscriptionState.Subscribed
    ) {
        val subscription = currentPlanProduct.subscription
        val builder = SpannableStringBuilder()

        builder.append(getPlanTitle(subscription.type))
        val font = ResourcesCompat.getFont(requireContext(), R.font.inter_medium)!!
        val spans = arrayOf<Any>(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_8)),
            font.createTypefaceSpan(),
            resources.createColorSpan(R.color.green)
        )
        // Spans start after the plan title, so only the appended " (active)" suffix is styled. For
        // example, with a 15-character title and a 9-character suffix, they cover the range from
        // 15 to 24.
        val selectionStart = builder.length
        builder.append(" (${getString(R.string.active)})")
        // Each span object is attached once. INCLUSIVE_EXCLUSIVE extends a span over text inserted
        // at its start but not at its end.
        for (position in spans.indices) {
            builder.setSpan(
                spans[position],
                selectionStart,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Freezes the builder into an immutable copy before it is handed to the view.
        val message = SpannedString(builder)

        binding.selectionButton.bindSpanned(
            title = message,
            description = getString(R.string.cancel_anytime) + " " + getString(R.string.auto_renewable),
            autoRenewable = subscription.autoRenewing,
            price = subscription.formattedPrice
        )

        // Only a monthly plan is offered the upgrade to the annual plan
        when (subscription.type) {
            is Option.OptionTwo -> {
                // Picks the first annual item. If none exists, the function returns before either
                // visibility line, so the upgrade button keeps whatever visibility it had.
                val upgradeSubscription =
                    billingUiState.find { it.item.type is Option.OptionFour } ?: return
                // Runs on every rebind, so each new Subscribed emission selects the annual item
                // again.
                viewModel.selectPlan(upgradeSubscription)
                val title = getString(R.string.upgrade_subscription)
                val description =
                    getString(R.string.cancel_anytime) + " " + getString(R.string.auto_renewable)
                val isPremiumFeaturesAutoRenewing = upgradeSubscription.item.autoRenewable
                val startingPrice = upgradeSubscription.item.basePlan.price.formattedPrice
                val planDescription = getString(R.string.annually)
                // The button's price comes from the annual item's base-plan price, not from the
                // current subscription.
                binding.upgradePlanButton.bindWithPlanSmall(
                    title, description,
                    isPremiumFeaturesAutoRenewing,
                    startingPrice,
                    planSmall = planDescription
                )
                binding.upgradePlanButton.visibility = View.VISIBLE
            }

            else -> {
                binding.upgradePlanButton.visibility = View.GONE
            }
        }
    }

    private fun applyNavigationButtons(
        hasBackButton: Boolean,
        hasSkipButton: Boolean,
        hasSkipCrossButton: Boolean
    ) {
        // A single close icon serves both the skip and the cross flag; it is hidden only when both
        // are false.
        binding.icClose.visibility = if (hasSkipButton || hasSkipCrossButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (hasBackButton) {
            // The back action goes through goBack, the same back press the close icon triggers but
            // without clearing the purchase state.
            binding.screenTitle.showBackNavigation {
                goBack()
            }
        } else {
            binding.screenTitle.hideBackNavigation()
        }
    }
}
