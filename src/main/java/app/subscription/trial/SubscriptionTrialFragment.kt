package app.subscription.trial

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
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing.Option
import app.dialogs.CustomDialogFragment
import app.dialogs.ProgressDialog
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.FontIds
import app.resources3.StringResourceIds
import app.subscription.res.LayoutIds
import app.subscription4.SubscriptionActionType
import app.subscription4.SubscriptionAdapter
import app.ui.config.SubscriptionProduct
import app.util4.dismissDialogOrFallback
import app.util4.showDialogIfHidden
import com.zalrozo.beam.subscription.ui.screen.trial.SubscriptionTrialViewModel
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import databinding.FragmentSubscriptionTrialBinding
import billing3.SubscriptionListItem
import billing3.SubscriptionState
import fonts.FontLoader
import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import purchase.SubscriptionPurchaseManager
import style.DialogStyle
import subscription.navigation.SubscriptionNavigator
import text.spans.createTypefaceSpan

/**
 * Trial paywall screen: lists the plans, starts a purchase from the start button and shows result
 * dialogs for purchase and restore actions.
 */
class SubscriptionTrialFragment : BaseTrialFragment(LayoutIds.fragment_subscription_trial) {

    @Inject
    lateinit var subscriptionPurchaseManager: SubscriptionPurchaseManager

    @Inject
    lateinit var navigator: SubscriptionNavigator

    private val viewModel: SubscriptionTrialViewModel by viewModels()

    private lateinit var binding: FragmentSubscriptionTrialBinding

    private var loadingDialog: ProgressDialog? = null

    private var selectedProductId: String? = null
    private var initialSelectionPending = true

    private val adapter = SubscriptionAdapter { viewModel.selectPlan(it) }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = true
            popBackStack(parentFragmentManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSubscriptionTrialBinding.bind(view)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // re-added on each new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Read before collecting state so the first plan submission can preselect this product.
        selectedProductId = arguments?.getString("selected_product_id")
        setupAdapter()
        collectState()
        bindViews()
    }

    private fun collectState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED, and are relaunched on
            // every restart, so requireActivity() inside them has an activity to return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getEvents().onEach { model ->
                    subscriptionPurchaseManager.purchase(requireActivity(), model)
                }.launchIn(this)

                viewModel.getUiState().onEach { model ->
                    model.products.data?.let { submitPlans(it) }
                    model.subscription.data?.let { handleSubscription(it, SubscriptionActionType.valueOf(model.actionType.name)) }
                    renderPrice(model.selectedSubscriptionProduct)
                }.launchIn(this)

                viewModel.uiStateFlow.onEach { model ->
                    submitTrialContent(model.trialContent)
                }.launchIn(this)

                viewModel.getFeedback().onEach { type ->
                    showActionDialog(SubscriptionActionType.valueOf(type.name))
                }.launchIn(this)
            }
        }
    }

    private fun openPaywall() {
        navigator.showSubscriptionScreen(parentFragmentManager, getContainerId())
    }

    private fun renderPrice(product: SubscriptionProduct?) {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(
            String.format(
                requireContext().getString(StringResourceIds.start_number_of_days_free_trial),
                "3"
            )
        )
        spannableStringBuilder.append("\n")
        val typeface = FontLoader.load(requireContext(), FontIds.inter_medium)!!
        val spans = arrayOf(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(DimenIds.dp_10)),
            typeface.createTypefaceSpan()
        )
        // Spans start here so the size and typeface apply only to the bracketed price part, not
        // the trial line above it.
        val start = spannableStringBuilder.length
        val priceLabel = product?.basePlan?.price?.formattedPrice
        val periodLabel = product?.takeIf { it.trialPlan != null }?.type?.let { getPeriodLabel(it) }
        // For example "(9.99/month after free trial)", with the period label lowercased.
        spannableStringBuilder.append("($priceLabel/$periodLabel)")
        for (span in spans) {
            // INCLUSIVE_EXCLUSIVE: text inserted at the start of the price part picks up the
            // smaller font, but text appended after it does not.
            spannableStringBuilder.setSpan(span, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.buySubscription.setText(SpannedString(spannableStringBuilder), TextView.BufferType.SPANNABLE)
    }

    private fun setupAdapter() {
        binding.productSelectionList.adapter = adapter
    }

    private fun showActionDialog(actionType: SubscriptionActionType) {
        val dialog = when (actionType) {
            SubscriptionActionType.RESTORE ->
                createDialog(
                    title = StringResourceIds.subscription_not_found_title,
                    description = StringResourceIds.subscription_not_found_description,
                    mainImage = DrawableIds.ic_warning_red
                )

            SubscriptionActionType.RESTORE_SUCCESS ->
                createDialog(
                    title = StringResourceIds.lb_success,
                    description = StringResourceIds.subscription_restore_success_description,
                    primaryAction = StringResourceIds.ok,
                    mainImage = DrawableIds.ic_check_with_circle
                )

            SubscriptionActionType.PURCHASE ->
                createDialog(
                    title = StringResourceIds.error_exclamation,
                    description = StringResourceIds.subscription_failed_please_try_again,
                    primaryAction = StringResourceIds.ok,
                    mainImage = DrawableIds.ic_error_with_circle
                )

            SubscriptionActionType.USER_NOT_SIGNED_IN ->
                createDialog(
                    title = StringResourceIds.error_exclamation,
                    description = StringResourceIds.subscription_failed_please_try_again,
                    primaryAction = StringResourceIds.ok,
                    mainImage = DrawableIds.ic_error_with_circle
                )

            // These actions show no dialog.
            SubscriptionActionType.SILENCE, SubscriptionActionType.UPGRADE -> null
        }
        dialog?.showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    private fun showLoadingDialog() {
        // One instance is kept so that a later Subscribed or Failed state dismisses the same
        // dialog that Idle showed.
        val dialog = loadingDialog ?: ProgressDialog().also {
            loadingDialog = it
        }
        dialog.showDialogIfHidden(requireActivity().supportFragmentManager)
    }

    private fun handleSubscription(subscription: SubscriptionState?, actionType: SubscriptionActionType) {
        // Idle shows the loading dialog, Failed only dismisses it, and Subscribed dismisses it and
        // then opens the paywall.
        when (subscription) {
            is SubscriptionState.Subscribed -> {
                loadingDialog?.dismissDialogOrFallback()
                openPaywall()
            }

            SubscriptionState.Idle -> showLoadingDialog()
            is SubscriptionState.Failed -> loadingDialog?.dismissDialogOrFallback()
            null -> {}
        }
    }

    private fun submitPlans(data: List<SubscriptionListItem>) {
        // The plan passed in the arguments is preselected only on the first submission
        if (initialSelectionPending) {
            // Cleared before matching, so a product id that is not in the list is never retried on
            // later submissions.
            initialSelectionPending = false
            // Matching uses the list as received; only the adapter gets the copy sorted by base
            // price, cheapest first.
            data.firstOrNull { it.item.id == selectedProductId }?.let { viewModel.selectPlan(it) }
        }
        adapter.submitList(data.sortedBy { it.item.basePlan.price.amount })
    }

    private fun submitTrialContent(trialContent: List<Any>) {
        binding.trailViewContainer.setTrials(trialContent.filterIsInstance<TrialViewContainer.Trial>())
    }

    private fun getPeriodLabel(option: Option): String = when (option) {
        is Option.OptionTwo -> getString(StringResourceIds.month_after_free_trial)
        is Option.OptionThree -> getString(StringResourceIds.week_after_free_trial)
        is Option.OptionOne -> error("Error: Subscription type not handled")
        // The annual plan; the store offers no other plan with a trial.
        is Option.OptionFour -> getString(StringResourceIds.year_after_free_trial)
    }.lowercase()

    private fun bindViews() {
        binding.let { binding ->
            binding.buySubscription.text = String.format(
                requireContext().getString(StringResourceIds.start_number_of_days_free_trial),
                "3"
            )
            binding.buySubscription.setOnClickListener { viewModel.startPurchase(true) }
            binding.genericDetails.setButtonClickListener { viewModel.restorePurchases() }
            binding.screenTitle.showBackNavigation { popBackStack(parentFragmentManager) }
        }
    }

    private fun popBackStack(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack()
    }

    private fun createDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        @DrawableRes mainImage: Int? = DrawableIds.ic_error_with_circle,
        @StringRes primaryAction: Int = StringResourceIds.ok
    ): CustomDialogFragment = CustomDialogFragment.newInstance(
        DialogConfiguration(
            getString(title),
            getString(description),
            mainImage,
            "fragment_dialog_request_key",
            getString(primaryAction),
            style = DialogStyle.BLUE
        )
    )

    private fun getContainerId(): Int {
        // The cast to ViewGroup throws if the fragment's root view is not a ViewGroup.
        val parent = view as ViewGroup
        // By default this is the id of the view that holds this fragment's root.
        val defaultId = (parent.parent as View).id
        // A "parent_container" argument overrides the default; with no arguments or no such key
        // the default is used.
        return arguments?.getInt("parent_container", defaultId) ?: defaultId
    }

    companion object
}
