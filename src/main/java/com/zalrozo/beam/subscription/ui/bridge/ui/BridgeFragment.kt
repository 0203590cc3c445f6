/*
 * Shows a subscription screen inside a child fragment and picks one of two injected installers by
 * an experiment flag. The expanded, enabled and selected callbacks only store their values. The
 * title callback builds a SubscriptionScreenConfiguration from those stored values, places the
 * chosen fragment in the container and hides the progress layout. The binding is set in
 * onViewCreated, so onTitleChanged must come after it.
 */
package com.zalrozo.beam.subscription.ui.bridge.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import app.bridge.BridgeFragmentBase
import app.ui.config.SubscriptionScreenConfiguration
import experiments.ExperimentFlag
import experiment.Experiments
import javax.inject.Inject
import app.ui.fragment.FragmentAttacher
import app.ui.fragment.FragmentInstaller
import app.ui.fragment.LayoutIds
import app.binding.ProgressContainerBinding

internal class BridgeFragment : BridgeFragmentBase(LayoutIds.fragment_bridge) {

    private var _binding: ProgressContainerBinding? = null
    /**
     * Throws NullPointerException if read before onViewCreated sets _binding or after it is
     * cleared.
     */
    private val binding get() = _binding!!
    @Inject lateinit var updatedUiProvider: FragmentInstaller
    @Inject lateinit var legacyUiProvider: FragmentAttacher
    @Inject lateinit var experiments: Experiments

    override fun onExpandedChanged(show: Boolean) {
        isExpanded = show
    }

    override fun onTitleChanged(name: String) {
        title = name
        // Each title change builds a fresh configuration from whatever flags were stored before
        // it, so flag changes that arrive later do not reach the screen until the next title.
        val configuration = SubscriptionScreenConfiguration(isEnabled, isExpanded, isSelected, false, title)

        if (experiments.isEnabled(ExperimentFlag.PreviewUpdatedSubscriptionUi)) {
            updatedUiProvider.installFragment(childFragmentManager, binding.fragmentContainer, configuration)
        } else {
            legacyUiProvider.attachFragment(childFragmentManager, binding.fragmentContainer, configuration)
        }

        // The progress layout stays visible until the first title arrives and a fragment has been
        // requested.
        binding.progressLayout.isGone = true
    }

    override fun onEnabledChanged(show: Boolean) {
        isEnabled = show
    }

    override fun onSelectedChanged(show: Boolean) {
        isSelected = show
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this._binding = ProgressContainerBinding.bind(view)
    }
}
