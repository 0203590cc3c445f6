/*
 * Declares suspend operations keyed by an access code: fetching a token, saving TransferData
 * entries, updating one entry and clearing the session, each returning Object through a
 * Continuation.
 */
package app.data.remote;

import app.transfer5.TransferData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SessionRepository {

    Object fetchToken(String accessCode, Continuation continuation);

    Object saveEntries(List<TransferData> list, String accessCode, Continuation continuation);

    Object updateState(String accessCode, TransferData transferData, Continuation continuation);

    Object clearSession(String accessCode, Continuation continuation);
}
