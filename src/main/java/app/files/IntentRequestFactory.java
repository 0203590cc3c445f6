/*
 * Builds IntentSenderRequest objects for deleting or trashing a list of items.
 */
package app.files;

import androidx.activity.result.IntentSenderRequest;

import java.util.List;

public interface IntentRequestFactory {

    IntentSenderRequest buildDeleteRequest(List items);

    IntentSenderRequest buildTrashRequest(List items);
}
