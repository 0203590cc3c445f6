package app.files;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes recent, starred and trash items as separate Flows.
 */
public interface FileFlowProvider {

    Flow getRecentFlow();

    Flow getStarredFlow();

    Flow getTrashFlow();
}
