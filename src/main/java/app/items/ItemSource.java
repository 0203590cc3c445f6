/*
 * Declares reading all items as a raw list and reading trials narrowed by a filter.
 */
package app.items;

import java.util.List;

import com.zalrozo.beam.subscription.ui.views.TrialViewContainer;

public interface ItemSource {
   List getAll();

   List<TrialViewContainer.Trial> getFiltered(TrialFlow.ItemFilter filter);
}
