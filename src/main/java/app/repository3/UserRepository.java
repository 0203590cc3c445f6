package app.repository3;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.data.model.ApiRequest;
import app.data.model.AppSettings;
import app.data.model.Category;

/**
 * Every method except getUserFlow is a suspend function; its Object result is either the value or
 * the coroutine suspension marker.
 */
public interface UserRepository {
    Object logout(Continuation continuation);

    Object verify(String str, Continuation continuation);

    Object fetchProfile(String str, Continuation continuation);

    Object register(String str, String str2, String str3, String str4, Continuation continuation);

    Object updateSettings(AppSettings appSettings, Continuation continuation);

    /**
     * Returns a Flow directly, so callers collect it instead of awaiting a result.
     */
    Flow getUserFlow();

    Object login(String str, Continuation continuation);

    Object submit(Category category2, Continuation continuation);

    Object sendRequest(ApiRequest apiRequest, Continuation continuation);

    Object deleteByKey(String str, Continuation continuation);
}
