package tests.profile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import com.zalrozo.profile.ui.activity.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.typeInto
import tests.waitForText

/** The profile's forgotten password and logout, from the profile link, against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordAndLogoutTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a password reset with the e-mailed code lets the user in, and logout ends the session`() {
        val root = openNewPasswordStep()
        root.typeInto("Password", "new#pass34")
        root.typeInto("Repeat password", "new#pass34")
        root.clickText("Save")
        root.waitForText("Your password has been changed. Please log in.")
        assertEquals("new#pass34", server.accounts.getValue("ada@mail.test").password)

        root.waitForText("Login")
        root.typeInto("Email", "ada@mail.test")
        root.typeInto("Password", "new#pass34")
        root.clickText("Login")
        root.waitForText("ada@mail.test")

        root.clickText("Logout")
        dialog().waitForText("LOGOUT")
        dialog().clickText("LOGOUT")
        root.waitForText("Forgot password?")
        val account = server.accounts.getValue("ada@mail.test")
        assertNull(account.token)
        assertEquals(listOf("phone-android-id"), account.loggedOutDevices)
    }

    @Test
    fun `a new password typed with a trailing space is accepted and saved trimmed`() {
        val root = openNewPasswordStep()
        root.typeInto("Password", "new#pass34 ")
        root.typeInto("Repeat password", "new#pass34 ")
        assertFalse(root.screenTexts().toString(), "Passwords do not match" in root.screenTexts())
        root.clickText("Save")
        root.waitForText("Your password has been changed. Please log in.")
        assertEquals("new#pass34", server.accounts.getValue("ada@mail.test").password)
    }

    /** Opens the profile link and goes through the forgotten password's e-mail and code to the new password. */
    private fun openNewPasswordStep(): View {
        server.accounts["ada@mail.test"] = ReplacementBackend.Account("7", "Ada", "ada@mail.test", "old#pass12", verified = true)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/profile"))
        val root = Robolectric.buildActivity(ProfileActivity::class.java, link).setup().get().window.decorView
        root.waitForText("Forgot password?")

        root.clickText("Forgot password?")
        root.waitForText("Enter the email of your account and we will send you a code.")
        root.typeInto("Email", "ada@mail.test")
        root.clickText("SEND CODE")
        root.waitForText("Verify")
        root.typeInto(null, server.accounts.getValue("ada@mail.test").code!!)
        root.clickText("Verify")
        root.waitForText("Repeat password")
        return root
    }

    private fun dialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
}
