/*
 * Shows a free-trial subscription offer: a selectable plan list, trial details, a buy button with
 * the selected plan's price, and a restore action. While the view is at least STARTED it collects
 * four view model flows. Purchase requests go to the purchase manager, UI state fills the list and
 * price, trial state fills the trial views, and action results open dialogs. Subscription state
 * shows or hides one reused loading dialog and opens the next screen once subscribed. Plan
 * preselection from the arguments happens only on the first list emission.
 */
package app.hilt

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing.Option
import app.dialogs.CustomDialogFragment
import app.dialogs.ProgressDialog
import app.listing.ActionTypeLegacy
import app.listing.SubscriptionAdapter
import app.subscription.ui2.SubscriptionBuyBinding
import app.subscriptions.ScreenNavigator
import app.text.spans.createTypefaceSpan
import app.ui.config.SubscriptionProduct
import app.util4.dismissDialogOrFallback
import app.util4.showDialogIfHidden
import app.resources6.LayoutIds
import purchase.SubscriptionPurchaseManager
import com.zalrozo.beam.subscription.ui.legacy.screen.trial.SubscriptionTrialLegacyViewModel
import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import dagger.hilt.android.AndroidEntryPoint
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import style.DialogStyle
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.FontIds
import app.resources3.StringResourceIds

@AndroidEntryPoint
class SubscriptionTrialFragment : HiltBaseFragment(LayoutIds.fragment_subscription_trial) {

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    @Inject
    lateinit var legacyNavigator: ScreenNavigator

    /**
     * Assigned in onViewCreated; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SubscriptionBuyBinding

    private val viewModel: SubscriptionTrialLegacyViewModel by viewModels()

    /**
     * Read from the arguments; when null, or when no listed item has this id, no plan is
     * preselected.
     */
    private var selectedProductId: String? = null
    /**
     * Created lazily by showLoadingDialog and kept, so repeated Idle states reuse one dialog
     * instead of stacking new ones.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Belongs to the fragment rather than the view, so it survives view recreation; tapping an
     * item only tells the view model which plan is selected.
     */
    private val trialContentAdapter = SubscriptionAdapter { item -> viewModel.selectPlan(item) }

    /**
     * Set to false by the first list emission, so later emissions never override a plan the user
     * picked.
     */
    private var isInitialSelection = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first because every following step reads binding.
        binding = SubscriptionBuyBinding.bind(view)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        selectedProductId = arguments?.getString(ARG_PRODUCT_ID)
        setupAdapter()
        observeFlows()
        bindViews()
    }

    /**
     * Enabled from construction, so back presses pop this fragment from the parent manager instead
     * of using the default back handling.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = true
            parentFragmentManager.closeScreen()
        }
    }

    private fun bindViews() = with(binding) {
        // Initial label with the day count substituted into the string resource; bindPriceText
        // replaces it once UI state arrives.
        buySubscription.text = String.format(
            requireContext().getString(StringResourceIds.start_number_of_days_free_trial),
            NUMBER_OF_DAYS_FREE
        )
        buySubscription.setOnClickListener { viewModel.startPurchase(isTrial = true) }
        genericDetails.setButtonClickListener { viewModel.restorePurchases() }
        screenTitle.showBackNavigation { parentFragmentManager.closeScreen() }
    }

    private fun setupAdapter() = with(binding) {
        productSelectionList.adapter = trialContentAdapter
    }

    private fun observeFlows() {
        // Collection stops when the view drops below STARTED and restarts on the next start; each
        // launchIn(this) runs one flow in parallel inside that block.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.purchaseRequests
                    .onEach {
                        subscriptionPurchaseManager.launchPurchase(requireActivity(), it)
                    }
                    .launchIn(this)

                viewModel.uiStateFlow
                    .onEach {
                        // Products and subscription are handled only when their data is present,
                        // while the price text is rebuilt on every emission.
                        it.products.data?.let { handleTrialList(it) }
                        it.subscription.data?.let { subscription ->
                            handleSubscriptionState(subscription, it.actionTypeLegacy)
                        }
                        bindPriceText(it.selectedSubscriptionProduct)
                    }
                    .launchIn(this)

                // Called again on each restart of the block, so a fresh trial-state flow is
                // collected every time.
                viewModel.getTrialState()
                    .onEach {
                        bindTrialContent(it.trialContent)
                    }
                    .launchIn(this)

                viewModel.stateRequests
                    .onEach {
                        showActionDialog(it)
                    }
                    .launchIn(this)
            }
        }
    }

    private fun bindTrialContent(trialContent: List<Any?>) {
        // Only TrialViewContainer.Trial entries are passed on; all other items, including nulls,
        // are dropped.
        binding.trailViewContainer.setTrials(trialContent.filterIsInstance<TrialViewContainer.Trial>())
    }

    private fun bindPriceText(product: SubscriptionProduct?) {
        // Builds two lines, the trial label and then the price, for example "(price/month after
        // free trial)" with the label lowercased.
        val builder = SpannableStringBuilder()
        builder.append(
            String.format(
                requireContext().getString(StringResourceIds.start_number_of_days_free_trial),
                NUMBER_OF_DAYS_FREE
            )
        )
        builder.append("\n")
        val priceAttr = arrayOf<Any>(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(DimenIds.dp_10)),
            ResourcesCompat.getFont(requireContext(), FontIds.inter_medium)!!.createTypefaceSpan()
        )
        // Marks where the price line starts, so the spans cover only that line.
        val previousLength = builder.length
        builder.append("(${product?.basePlan?.price?.formattedPrice}/${product?.type?.getPeriodLabel()})")
        // Both the size span and the typeface span cover from previousLength to the end of the
        // text.
        priceAttr.indices.forEach { i ->
            builder.setSpan(priceAttr[i], previousLength, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Frozen into an immutable copy before it is set on the button.
        val text = SpannedString(builder)

        binding.buySubscription.setText(text, TextView.BufferType.SPANNABLE)
    }

    /**
     * OptionOne has no label and throws IllegalStateException from error(), so building the price
     * text for it fails.
     */
    private fun Option.getPeriodLabel(): String {
        val label = when (this) {
            is Option.OptionTwo -> getString(StringResourceIds.month_after_free_trial)
            // The annual plan.
            is Option.OptionFour -> getString(StringResourceIds.year_after_free_trial)
            is Option.OptionThree -> getString(StringResourceIds.week_after_free_trial)
            is Option.OptionOne -> error("Error: Subscription type not handled")
        }
        return label.lowercase()
    }

    private fun showActionDialog(actionTypeLegacy: ActionTypeLegacy) {
        // PURCHASE and USER_NOT_SIGNED_IN build the same error dialog.
        val dialog = when (actionTypeLegacy) {
            ActionTypeLegacy.RESTORE -> buildDialog(
                title = StringResourceIds.subscription_not_found_title,
                description = StringResourceIds.subscription_not_found_description,
                mainImage = DrawableIds.ic_warning_red
            )

            // UPGRADE, like SILENCE, opens no dialog.
            ActionTypeLegacy.UPGRADE -> null
            ActionTypeLegacy.PURCHASE -> buildDialog(
                title = StringResourceIds.error_exclamation,
                description = StringResourceIds.subscription_failed_please_try_again,
                mainImage = DrawableIds.ic_error_with_circle
            )

            ActionTypeLegacy.USER_NOT_SIGNED_IN -> buildDialog(
                title = StringResourceIds.error_exclamation,
                description = StringResourceIds.subscription_failed_please_try_again,
                mainImage = DrawableIds.ic_error_with_circle
            )

            ActionTypeLegacy.RESTORE_SUCCESS -> buildDialog(
                title = StringResourceIds.lb_success,
                description = StringResourceIds.subscription_restore_success_description,
                mainImage = DrawableIds.ic_check_with_circle
            )

            ActionTypeLegacy.SILENCE -> null
        }
        // Shown through the activity's fragment manager, not the parent fragment manager.
        dialog?.showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    private fun showLoadingDialog() {
        (loadingDialog ?: ProgressDialog().also { loadingDialog = it })
            .showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    private fun handleSubscriptionState(
        subscription: SubscriptionState?,
        actionTypeLegacy: ActionTypeLegacy
    ) {
        // The caller passes only non-null data, so the null branch does nothing; Subscribed
        // dismisses the loading dialog before navigating.
        when (subscription) {
            SubscriptionState.Idle -> showLoadingDialog()
            is SubscriptionState.Failed -> loadingDialog?.dismissDialogOrFallback()
            is SubscriptionState.Subscribed -> {
                loadingDialog?.dismissDialogOrFallback()
                showSubscriptionScreen()
            }

            null -> Unit
        }
    }

    private fun showSubscriptionScreen() {
        // Uses containerId, which reads the current view, so it must run while the view exists.
        ScreenNavigator.NavigatorDefaults.openScreenWithOptions(
            legacyNavigator, parentFragmentManager, containerId, false, false, null, 28, null
        )
    }

    private fun handleTrialList(data: List<SubscriptionListItem>) {
        if (isInitialSelection) {
            isInitialSelection = false
            // Example: with selectedProductId "a" and items "a" and "b", the first emission
            // selects "a"; later emissions only resubmit the list.
            data.find { it.item.id == selectedProductId }?.let { viewModel.selectPlan(it) }
        }
        // Submitted on every emission, including the first one, after any preselection.
        trialContentAdapter.submitList(data)
    }

    private fun FragmentManager.closeScreen() {
        // popBackStack is asynchronous; the pop runs when the manager next executes its pending
        // transactions.
        popBackStack()
    }

    /**
     * All dialogs share one request key and the BLUE style; the image and button text default to
     * an error icon and OK.
     */
    private fun buildDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        @DrawableRes mainImage: Int? = DrawableIds.ic_error_with_circle,
        @StringRes primaryAction: Int = StringResourceIds.ok,
    ) = CustomDialogFragment.newInstance(
        dialogConfiguration = DialogConfiguration(
            title = getString(title),
            description = getString(description),
            mainImage = mainImage,
            requestKey = "fragment_dialog_request_key",
            primaryAction = getString(primaryAction),
            style = DialogStyle.BLUE,
        )
    )

    // Uses the container passed in the arguments, otherwise the id of the view's parent.
    @get:IdRes
    private val containerId: Int
        get() {
            // Requires a non-null view that is a ViewGroup with a View parent; otherwise the cast
            // throws.
            val id = ((view as ViewGroup).parent as View).id
            // Returns the parent's id when the arguments lack "parent_container" or are null.
            return arguments?.getInt("parent_container", id) ?: id
        }

    companion object {
        private const val ARG_PRODUCT_ID = "selected_product_id"
        /**
         * Kept as a string because it is only substituted into the formatted trial label.
         */
        private const val NUMBER_OF_DAYS_FREE = "3"
    }
}
