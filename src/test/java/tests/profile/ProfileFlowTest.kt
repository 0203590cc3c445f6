package tests.profile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import backend.ReplacementBackend
import com.zalrozo.profile.ui.activity.ProfileActivity
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The profile module, opened by its link, against the replacement backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class ProfileFlowTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private lateinit var root: View

    @Before
    fun setUp() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/profile"))
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link, 0)
        assertEquals(ProfileActivity::class.java.name, resolved!!.activityInfo.name)
        root = Robolectric.buildActivity(ProfileActivity::class.java, link).setup().get().window.decorView
        waitFor("Login")
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `sign-up, the e-mailed code and login lead to the profile`() {
        click("Sign up")
        waitFor("Create an account to back up and restore your data.")
        type("Name", "Ada")
        type("Email", "ada@mail.test")
        type("Password", "secret#12")
        click("SIGN UP")

        waitFor("We sent a code to your email. Enter it below to verify your email.")
        type(null, server.accounts.getValue("ada@mail.test").code!!)
        click("Verify")
        waitFor("Your email is verified.")

        waitFor("Forgot password?")
        type("Email", "ada@mail.test")
        type("Password", "secret#12")
        click("Login", last = true)

        waitFor("Ada")
        assertTrue(texts().toString(), texts().containsAll(listOf("Ada", "ada@mail.test", "Logout", "Delete account")))
        assertTrue(server.accounts.getValue("ada@mail.test").verified)
    }

    @Test
    fun `a wrong password shows the login error`() {
        type("Email", "nobody@mail.test")
        type("Password", "wrong#123")
        click("Login", last = true)

        waitFor("Incorrect email or password. Please try again.")
        assertEquals("/st_backup_restore/v3/login.php", server.received.last().path)
    }

    @Test
    fun `deleting the account removes it on the server and leaves for the login`() {
        server.accounts["bo@mail.test"] = ReplacementBackend.Account("7", "Bo", "bo@mail.test", "secret#12", verified = true)
        type("Email", "bo@mail.test")
        type("Password", "secret#12")
        click("Login", last = true)
        waitFor("Bo")

        click("Delete account")
        waitFor("Your account and its backups will be deleted. Do you want to continue?")
        click("DELETE")
        waitFor("Your request to delete the account has been received. You will be logged out.")
        click("CONTINUE")
        waitFor("Forgot password?")
        assertTrue(server.accounts.isEmpty())
    }

    /** Lets the main looper and the requests run until [text] shows, for at most 20 s. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun waitFor(text: String) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            (roots(root) + windowsOfDialogs().flatMap { roots(it) }).forEach { it.measureAndLayoutForTest() }
            if (text in texts()) return
            Thread.sleep(50)
        }
        throw AssertionError("'$text' not shown; on screen: ${texts()}")
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> = roots(root.rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) } +
        windowsOfDialogs().flatMap { v -> roots(v).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) } }

    private fun windowsOfDialogs(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun texts() = nodes().flatMap { it.texts() + (it.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { t -> listOf(t) } ?: emptyList()) }

    private fun click(label: String, last: Boolean = false) {
        val matches = nodes().filter { n -> SemanticsActions.OnClick in n.config && all(n).any { label in it.texts() } }
        (if (last) matches.last() else matches.first()).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the field labelled [label], or into the only field when [label] is null. */
    private fun type(label: String?, text: String) {
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        val field = if (label == null) fields.single() else fields.first { n -> all(n).any { label in it.texts() } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
