package tests.backend

import androidx.test.core.app.ApplicationProvider
import app.account.AccountUpdate
import app.account.EmailCheckResult
import app.account.SignInResult
import app.account.SignUp
import app.account.VerificationCodeStatus
import app.account.VerificationCodeStatus2
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account calls as the app's component binds them (AccountApi), against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val api = (ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent).accountApi()

    /** The flow's values: loading first, then the one result. */
    private fun results(call: suspend () -> Flow<NetworkRequest<*>>) = runBlocking { call().toList() }

    private fun value(call: suspend () -> Flow<NetworkRequest<*>>): Any? {
        val all = results(call)
        assertEquals(NetworkRequest.LoadingResult, all.first())
        return (all.single { it is NetworkRequest.Success<*> } as NetworkRequest.Success<*>).value
    }

    @Test
    fun signUpVerifyAndLogin() {
        val signUp = value { api.syncAccount(AccountUpdate(name = "Ana", email = "ana@mail.test", password = "pw-1")) } as SignUp
        assertEquals(EmailCheckResult.SUCCESS, signUp.success)
        assertEquals(SignInResult.SignInStatus.UN_VERIFIED, (value { api.login("ana@mail.test", "pw-1") } as SignInResult).status)

        val code = server.accounts.getValue("ana@mail.test").code!!
        assertEquals(VerificationCodeStatus.SUCCESS, (value { api.createAccount(code, "ana@mail.test") } as VerificationCodeStatus2).success)
        assertEquals(VerificationCodeStatus.ALREADY_USED, (value { api.createAccount(code, "ana@mail.test") } as VerificationCodeStatus2).success)

        val login = value { api.login("ana@mail.test", "pw-1") } as SignInResult
        assertEquals(SignInResult.SignInStatus.VERIFIED, login.status)
        assertEquals("Ana", login.userDetails!!.name)
        assertEquals(SignInResult.SignInStatus.INVALID_CREDENTIALS, (value { api.login("ana@mail.test", "wrong") } as SignInResult).status)
        assertEquals(EmailCheckResult.VERIFIED_USER, (value { api.syncAccount(AccountUpdate(name = "A", email = "ana@mail.test", password = "x")) } as SignUp).success)
    }

    @Test
    fun unreachableBackendIsANetworkFailure() {
        server.stop()
        assertEquals(listOf(NetworkRequest.LoadingResult, NetworkRequest.Failed(true, null, null)), results { api.login("a@mail.test", "pw") })
        server.start()
    }
}
