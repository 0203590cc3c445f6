/*
 * Exposes three observable streams: recent and starred lists of titled media entries, and a trash
 * stream of analyzed media.
 */
package app.files;

import java.util.List;

import app.media.analysis.MediaWithAnalyzing;
import app.media.model.MediaWithTitleModel;
import com.zalrozo.storage.engine.api.old.model.MediaEntity;
import kotlinx.coroutines.flow.Flow;

public interface FileFlowProvider {

    Flow<List<MediaWithTitleModel<MediaEntity>>> getRecentFlow();

    Flow<List<MediaWithTitleModel<MediaEntity>>> getStarredFlow();

    Flow<MediaWithAnalyzing> getTrashFlow();
}
