/*
 * Declares the account operations, from login and account creation to profile, avatar and password
 * changes, deletion and sync, in the shape Kotlin suspend functions take when seen from Java.
 * Every method but observeStatus takes a Continuation as its last argument and returns Object,
 * which is either the finished Flow of NetworkRequest values or the coroutine suspension marker
 * when the call suspends. Callers collect the returned Flow to get each request's progress and
 * outcome.
 */
package app.storage3;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.account.AccountUpdate;

import com.zalrozo.common.util.NetworkRequest;

import kotlinx.coroutines.flow.Flow;

public interface AccountApi {
    Object changePassword(String email, String activationType, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object createAccount(String activationCode, String email, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object deleteAccount(String token, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object fetchProfile(String token, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object login(String email, String password, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    /**
     * observeStatus is the only method here without a Continuation; it returns its kotlinx.coroutines.flow.Flow value
     * at once instead of suspending.
     */
    Flow<NetworkRequest<?>> observeStatus(String userId, String deviceId);

    /**
     * Unlike the other calls, which take plain strings, the account data arrives here as one
     * AccountUpdate object.
     */
    Object syncAccount(AccountUpdate accountUpdate, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object updateProfile(String email, String password, String verificationCode, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);

    Object uploadAvatar(String token, String name, File file, Continuation<? super Flow<? extends NetworkRequest<?>>> continuation);
}
