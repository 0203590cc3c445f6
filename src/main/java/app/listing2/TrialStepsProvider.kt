package app.listing2

import android.content.Context
import app.items.TrialFlow
import app.resources3.R
import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer

/** The three days of the free trial as the legacy active-subscription screen shows them; the filter's day is the active one. */
class TrialStepsProvider(private val context: Context) : ItemProvider {

    override fun getItems(): List<TrialViewContainer.Trial> = steps(active = -1)

    override fun getItemsBy(filter: TrialFlow.ItemFilter): List<TrialViewContainer.Trial> = steps(active = filter.ordinal)

    private fun steps(active: Int) = listOf(
        Triple(R.string.trial_today_title, R.string.trial_today_description, R.drawable.ic_check_with_circle),
        Triple(R.string.trial_reminder_title, R.string.trial_reminder_description, R.drawable.ic_calendar),
        Triple(R.string.trial_billing_title, R.string.trial_billing_description, R.drawable.ic_calendar),
    ).mapIndexed { index, (title, description, image) ->
        TrialViewContainer.Trial(context.getString(title), context.getString(description), image, index == active)
    }
}
