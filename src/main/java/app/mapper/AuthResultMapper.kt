package app.mapper

import com.zalrozo.beam.core.data.network.dto.SignInDto
import com.zalrozo.beam.core.data.network.dto.SignUpDto
import com.zalrozo.beam.core.data.network.dto.VerificationDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.LogoutDto
import com.zalrozo.common.util.NetworkRequest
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

/**
 * Each override takes a success payload of one specific DTO type and turns it into a domain
 * result. Error, failed and loading results pass through unchanged.
 */
class AuthResultMapper: RequestDecorator  {

    override fun addLocale(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // Unchecked cast: a success value of any other type throws ClassCastException. The
                // same rule holds for every override below.
                val data = dto.value as LogoutDto
                NetworkRequest.SuccessResult(SessionToken(data.token))
            }

            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    override fun addDeviceInfo(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val data = dto.value as SignUpDto
                NetworkRequest.SuccessResult(toSignUpResult(data))
            }
            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    override fun addTimestamp(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                // addTimestamp, addCommonHeaders and addCacheControl all cast to VerificationDto
                // but map it to different status types, so the caller must pick the override that
                // matches the request.
                val data = dto.value as VerificationDto
                NetworkRequest.SuccessResult(toVerificationCodeResult(data))
            }
            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    override fun addAuthHeader(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val data = dto.value as SignInDto
                NetworkRequest.SuccessResult(toSignInResult(data))
            }
            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    override fun addCommonHeaders(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val data = dto.value as VerificationDto
                NetworkRequest.SuccessResult(toResetResult(data))
            }
            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    override fun addCacheControl(dto: NetworkRequest): NetworkRequest {
        return when (dto) {
            is NetworkRequest.SuccessResult -> {
                val data = dto.value as VerificationDto
                NetworkRequest.SuccessResult(toEmailVerificationResult(data))
            }
            is NetworkRequest.ErrorResult, is NetworkRequest.FailedResult, is NetworkRequest.LoadingResult -> dto
        }
    }

    // Maps the HTTP status code of the response to a sign-in status
    fun toSignInResult(dto: SignInDto): NetworkRequest.SuccessResult {
        // `success` holds the HTTP status code. Any code not listed, including other 2xx codes,
        // maps to ERROR.
        val status = when (dto.success) {
            200 -> SignInResult.SignInStatus.VERIFIED
            401 -> SignInResult.SignInStatus.INVALID_CREDENTIALS
            404 -> SignInResult.SignInStatus.USER_NOT_FOUND
            403 -> SignInResult.SignInStatus.UN_VERIFIED
            // 201 is read as a refreshed session, distinct from a plain 200 sign-in.
            201 -> SignInResult.SignInStatus.REFRESHED
            else -> SignInResult.SignInStatus.ERROR
        }
        // userDetails stays null when the response carries none.
        val data = SignInResult(
            status = status,
            description = dto.description,
            token = dto.accessToken,
            userDetails = dto.userDetails?.let { user -> toUserDetails(user) }
        )
        return NetworkRequest.SuccessResult(data)
    }

    fun toSignUpResult(dto: SignUpDto): NetworkRequest.SuccessResult {
        // 422 and 428 both mean the email is taken, split by whether that user is verified.
        val status = when (dto.success) {
            200 -> EmailCheckResult.SUCCESS
            422 -> EmailCheckResult.VERIFIED_USER
            428 -> EmailCheckResult.UNVERIFIED_USER
            else -> EmailCheckResult.INVALID
        }
        return NetworkRequest.SuccessResult(SignUp(status, dto.description))
    }
    fun toUserDetails(dto: SignInDto.UserDetails): SignInResult.UserDetails {
        return SignInResult.UserDetails(
            userId = dto.id,
            name = dto.name,
            email = dto.email,
            profileUrl = dto.profileUrl
        )
    }
    fun toResetResult(dto: VerificationDto): NetworkRequest.SuccessResult {
        val status = when (dto.responseCode) {
            200 -> ResetStatus.SUCCESS
            404 -> ResetStatus.INVALID_EMAIL
            428 -> ResetStatus.UN_VERIFIED_USER
            // 429 (too many requests) maps to EXCEED_LIMIT.
            429 -> ResetStatus.EXCEED_LIMIT
            else -> ResetStatus.INVALID
        }
        return NetworkRequest.SuccessResult(VerificationStatus(status, dto.message))
    }
    fun toVerificationCodeResult(dto: VerificationDto): NetworkRequest.SuccessResult {
        // Codes mean different things per flow: 403 here is an expired code, while in sign-in it
        // means an unverified user.
        val status = when (dto.responseCode) {
            200 -> VerificationCodeStatus.SUCCESS
            403 -> VerificationCodeStatus.EXPIRED
            409 -> VerificationCodeStatus.ALREADY_USED
            else -> VerificationCodeStatus.INVALID
        }
        return NetworkRequest.SuccessResult(VerificationCodeResult(status, dto.message))
    }
    fun toEmailVerificationResult(dto: VerificationDto): NetworkRequest.SuccessResult {
        // Only 200 counts as success; every other code becomes INVALID.
        val status = when (dto.responseCode) {
            200 -> EmailVerificationStatus.SUCCESS
            else -> EmailVerificationStatus.INVALID
        }
        return NetworkRequest.SuccessResult(ProfileStatus(status, dto.message))
    }

}
