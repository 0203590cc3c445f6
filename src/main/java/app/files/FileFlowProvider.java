package app.files;

import app.flow.Flow;

/**
 * Exposes recent, starred and trash items as separate Flows.
 */
public interface FileFlowProvider {

    Flow getRecentFlow();

    Flow getStarredFlow();

    Flow getTrashFlow();
}
