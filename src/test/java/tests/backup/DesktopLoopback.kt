package tests.backup

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import injection.modules.AndroidContextHolder
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.transfer.takeAppPort

/**
 * The phone and a desktop on loopback, with the replacement backend: the desktop is played by the engine's own receiving
 * side, in an object graph (and on a link) of its own; both links are closed after each test.
 */
abstract class DesktopLoopback {

    protected val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    internal val app = ApplicationProvider.getApplicationContext<App>()
    protected val phone = app.component as AppSingletonComponent
    protected val desktop = AppSingletonComponent(AndroidContextHolder(app))
    protected val receiver = desktop.dataReceiverRepo()

    @Before
    fun takePort() {
        takeAppPort()
    }

    @After
    fun tearDown() {
        receiver.stopTransfer()
        phone.smartNetworkManager().stopTcpSocket()
        desktop.smartNetworkManager().stopTcpSocket()
        desktop.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        shadowOf(Looper.getMainLooper()).idle()
    }
}
