/*
 * Turns the network results of auth requests into account-level result objects. Each
 * RequestDecorator override takes a NetworkRequest and casts its success value to the DTO type it
 * expects. It then wraps the mapped object in a new success result, while error, failed and
 * loading results come back unchanged. The public to… helpers turn numeric response codes into
 * status enums, with a catch-all value for any code not listed, and carry the server's message or
 * description along. Callers must pass each override the response type it casts to, because the
 * casts are checked only at runtime.
 */
package app.mapper

import com.zalrozo.beam.core.data.network.dto.SignInDto
import com.zalrozo.beam.core.data.network.dto.SignUpDto
import com.zalrozo.beam.core.data.network.dto.VerificationDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.LogoutDto
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.common.util.NetworkRequest.Error as ErrorResult
import com.zalrozo.common.util.NetworkRequest.Failed as FailedResult
import com.zalrozo.common.util.NetworkRequest.LoadingResult
import com.zalrozo.common.util.NetworkRequest.Success as SuccessResult
import app.account.EmailCheckResult
import app.account.EmailVerificationStatus
import app.account.ProfileStatus
import app.account.ResetStatus
import app.account.SignInResult
import app.account.SignUp
import app.account.VerificationCodeStatus
import auth.VerificationCodeResult
import app.account.VerificationStatus
import session.SessionToken

class AuthResultMapper: RequestDecorator  {

    override fun addLocale(dto: NetworkRequest<*>): NetworkRequest<*> {
        // Only the success branch builds a new result, and the other three variants are returned
        // as the same instance, so the caller's failure handling sees them as they came.
        return when (dto) {
            is SuccessResult<*> -> {
                // The cast throws ClassCastException if the success value is not a LogoutDto. Only
                // its response code is kept, and it becomes the SessionToken's value.
                val data = dto.value as LogoutDto
                SuccessResult(SessionToken(data.responseCode))
            }

            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    override fun addDeviceInfo(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is SuccessResult<*> -> {
                // For example, a SignUpDto whose success field is 428 becomes a success holding
                // SignUp(UNVERIFIED_USER, description).
                val data = dto.value as SignUpDto
                SuccessResult(toSignUpResult(data))
            }
            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    override fun addTimestamp(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is SuccessResult<*> -> {
                // Three overrides cast to VerificationDto, and this one reads the code as a
                // verification-code outcome, so the same response shape gives different results
                // depending on which override is called.
                val data = dto.value as VerificationDto
                SuccessResult(toVerificationCodeResult(data))
            }
            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    override fun addAuthHeader(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is SuccessResult<*> -> {
                val data = dto.value as SignInDto
                SuccessResult(toSignInResult(data))
            }
            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    override fun addCommonHeaders(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is SuccessResult<*> -> {
                // Same DTO as addTimestamp, but the response code is read as a password-reset
                // outcome.
                val data = dto.value as VerificationDto
                SuccessResult(toResetResult(data))
            }
            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    override fun addCacheControl(dto: NetworkRequest<*>): NetworkRequest<*> {
        return when (dto) {
            is SuccessResult<*> -> {
                // Same DTO again, here read as an email-verification outcome where only 200 counts
                // as success.
                val data = dto.value as VerificationDto
                SuccessResult(toEmailVerificationResult(data))
            }
            is ErrorResult, is FailedResult, is LoadingResult -> dto
        }
    }

    // Maps the HTTP status code of the response to a sign-in status
    fun toSignInResult(dto: SignInDto): SignInResult {
        // The code comes from the success field, not a separate status. 201 gives REFRESHED, apart
        // from 200's VERIFIED, and an unlisted code such as 500 gives ERROR.
        val status = when (dto.success) {
            200 -> SignInResult.SignInStatus.VERIFIED
            401 -> SignInResult.SignInStatus.INVALID_CREDENTIALS
            404 -> SignInResult.SignInStatus.USER_NOT_FOUND
            403 -> SignInResult.SignInStatus.UN_VERIFIED
            201 -> SignInResult.SignInStatus.REFRESHED
            else -> SignInResult.SignInStatus.ERROR
        }
        return SignInResult(
            status = status,
            description = dto.description,
            token = dto.accessToken,
            userDetails = dto.userDetails?.let { user -> toUserDetails(user) }
        )
    }

    fun toSignUpResult(dto: SignUpDto): SignUp {
        // A code of 422 means the email belongs to an already verified user. Any unlisted code,
        // such as 400, gives INVALID.
        val status = when (dto.success) {
            200 -> EmailCheckResult.SUCCESS
            422 -> EmailCheckResult.VERIFIED_USER
            428 -> EmailCheckResult.UNVERIFIED_USER
            else -> EmailCheckResult.INVALID
        }
        return SignUp(status, dto.description)
    }
    fun toUserDetails(dto: SignInDto.UserDetails): SignInResult.UserDetails {
        return SignInResult.UserDetails(
            userId = dto.id,
            name = dto.name,
            email = dto.email,
            profileUrl = dto.profileUrl
        )
    }
    fun toResetResult(dto: VerificationDto): VerificationStatus {
        // For example, 429 gives EXCEED_LIMIT and 500 falls through to INVALID. The message is
        // copied unchanged whatever the status.
        val status = when (dto.responseCode) {
            200 -> ResetStatus.SUCCESS
            404 -> ResetStatus.INVALID_EMAIL
            428 -> ResetStatus.UN_VERIFIED_USER
            429 -> ResetStatus.EXCEED_LIMIT
            else -> ResetStatus.INVALID
        }
        return VerificationStatus(status, dto.message)
    }
    fun toVerificationCodeResult(dto: VerificationDto): VerificationCodeResult {
        // 403 is read as an expired code and 409 as one already used. Everything other than 200
        // that is not listed becomes INVALID.
        val status = when (dto.responseCode) {
            200 -> VerificationCodeStatus.SUCCESS
            403 -> VerificationCodeStatus.EXPIRED
            409 -> VerificationCodeStatus.ALREADY_USED
            else -> VerificationCodeStatus.INVALID
        }
        return VerificationCodeResult(status, dto.message)
    }
    fun toEmailVerificationResult(dto: VerificationDto): ProfileStatus {
        val status = when (dto.responseCode) {
            200 -> EmailVerificationStatus.SUCCESS
            else -> EmailVerificationStatus.INVALID
        }
        return ProfileStatus(status, dto.message)
    }

}
