package app.storage3;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.account.AccountUpdate;

public interface AccountApi {
    Object changePassword(String oldPassword, String newPassword, Continuation continuation);

    Object createAccount(String email, String password, Continuation continuation);

    Object deleteAccount(String token, Continuation continuation);

    Object fetchProfile(String token, Continuation continuation);

    Object login(String email, String password, Continuation continuation);

    /**
     * observeStatus is the only method here without a Continuation; it returns its kotlinx.coroutines.flow.Flow value
     * at once instead of suspending.
     */
    kotlinx.coroutines.flow.Flow observeStatus(String token, String userId);

    Object syncAccount(AccountUpdate accountUpdate, Continuation continuation);

    Object updateProfile(String token, String name, String email, Continuation continuation);

    Object uploadAvatar(String token, String userId, File file, Continuation continuation);
}
