package tests.clone

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.clone.SenderDashboardBindings
import app.clone.navigation.CloneRoute
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import com.zalrozo.beam.clone.presentation.sender_dashboard.onEvent
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.internal.data.model.AppInfo
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.data.model.DeviceDiskSpace
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceModel
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import com.zalrozo.migration.internal.data.model.DeviceSoftware
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import backend.ReplacementBackend
import java.time.Duration
import transfer.TransferEvent

/** The old phone's category dashboard: the phone's categories with their counts, and picking them. */
@RunWith(RobolectricTestRunner::class)
class CloneDashboardTest {

    /** The old phone's contacts: three raw contacts. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)); addRow(arrayOf(2)); addRow(arrayOf(3)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).component as AppSingletonComponent

    @Before
    fun linkTheNewPhone() {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        newPhoneTold(component)
    }

    @After
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T> waitFor(what: String, read: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the main thread's delays pass too
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    private fun dashboard(): SenderDashboardViewModel = SenderDashboardBindings.senderDashboardViewModel(component)

    @Test
    fun theDashboardOffersTheCategoriesTheNewPhoneTakesWithThePhonesContactCount() {
        val vm = dashboard()

        val contacts = waitFor("contact count") {
            vm.state.value.capabilities.firstOrNull { it.capability == Capability.CONTACTS && it.description.isNotEmpty() }
        }
        assertEquals("3", contacts.description)
        assertEquals(listOf(Capability.CONTACTS, Capability.SMS, Capability.CALENDERS), vm.state.value.capabilities.map { it.capability })
    }

    @Test
    fun pickingContactsWithoutTheirPermissionAsksForItAndPicksNothing() {
        val vm = dashboard()
        val events = mutableListOf<NavigationCommand>()
        val collecting = MainScope().launch(Dispatchers.Main.immediate) { vm.events.collect { events += it } }

        runBlocking { vm.handleCapabilityToggle(Capability.CONTACTS) }

        val asked = waitFor("permission route") { events.filterIsInstance<NavigationCommand.Navigate>().firstOrNull() }
        val route = asked.destination as CloneRoute.Permission
        assertEquals(listOf(PermissionType.READ_CONTACT), route.permissionTypeArray)
        assertFalse(vm.state.value.capabilities.first { it.capability == Capability.CONTACTS }.isSelected)
        assertFalse(vm.state.value.isTransferEnabled)
        collecting.cancel()
    }

    @Test
    fun pickingContactsWithTheirPermissionEnablesSending() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val vm = dashboard()

        runBlocking { vm.handleCapabilityToggle(Capability.CONTACTS) }

        assertTrue(vm.state.value.capabilities.first { it.capability == Capability.CONTACTS }.isSelected)
        assertTrue(vm.state.value.isTransferEnabled)
        assertEquals(listOf(Capability.CONTACTS), vm.getSelectedCapabilities())
    }

    @Test
    fun whenTheNewPhoneRefusesAPermissionTheTransferWaitsBehindADialog() {
        val vm = dashboard()

        runBlocking { vm.handleRejectedPermissionCapabilities(listOf(Capability.SMS)) }

        assertNotNull(vm.state.value.dialogConfiguration)
        assertFalse(vm.state.value.isLoading)
    }

    @Test
    fun sendGoesOnToTheSendingScreenOnceTheNewPhoneGrantsAndIsReady() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val vm = dashboard()
        waitFor("contact count") { vm.state.value.capabilities.firstOrNull { it.description == "3" } }
        val events = mutableListOf<NavigationCommand>()
        val collecting = MainScope().launch(Dispatchers.Main.immediate) { vm.events.collect { events += it } }
        runBlocking { vm.handleCapabilityToggle(Capability.CONTACTS) }

        vm.refreshSelectedCapabilities() // Send
        val newPhone = component.dataSenderRepository()
        runBlocking {
            newPhone.emit(TransferEvent.CapabilityPermissionResponse(emptyList()))
            waitFor("the transfer ready") { vm.isTransferReady.takeIf { it } }
            newPhone.emit(TransferEvent.ReceiverIsReady)
        }

        val sending = waitFor("sending screen") { events.filterIsInstance<NavigationCommand.NavigateWithPop>().firstOrNull() }
        val route = sending.destination as CloneRoute.SenderTransferring
        assertEquals(listOf(CapabilityInfo(Capability.CONTACTS, 3L, 0L)), route.capabilityInfo)
        collecting.cancel()
    }

    @Test
    fun leavingSelectionModeUnpicksEveryCategory() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val vm = dashboard()
        runBlocking { vm.handleCapabilityToggle(Capability.CONTACTS) }

        vm.onEvent(SenderDashboardEvents.ResetSelectionMode)

        waitFor("nothing picked") { vm.state.value.capabilities.none { it.isSelected }.takeIf { it } }
        assertEquals(emptyList<Capability>(), vm.getSelectedCapabilities())
    }

    @Test
    fun backAsksBeforeEndingTheTransferAndConfirmingGoesBackToTheClonesStart() {
        val vm = dashboard()
        val events = mutableListOf<NavigationCommand>()
        val collecting = MainScope().launch(Dispatchers.Main.immediate) { vm.events.collect { events += it } }

        vm.onEvent(SenderDashboardEvents.OnBackPress)
        val asked = waitFor("end-transfer dialog") { vm.state.value.dialogConfiguration as? DialogConfiguration.ConfirmationDialog }
        asked.primaryAction.onClick()

        val home = waitFor("the clone's start") { events.filterIsInstance<NavigationCommand.Navigate>().firstOrNull() }
        assertEquals(CloneRoute.TypeSelection, home.destination)
        collecting.cancel()
    }
}

/** What the new phone told on connecting: the categories it takes. */
internal fun newPhoneTold(component: AppSingletonComponent) = component.packetDataHolder().saveDeviceInformation(DeviceInformation(
    DeviceModel("Pixel", "Pixel 8", "Pixel 8", "new-phone"), DeviceSoftware("Android", "14"),
    DeviceNetworkInterface("wlan0", "Home", null, "192.168.1.20", null), DeviceDiskSpace(64_000_000_000, 10_000_000_000, 54_000_000_000),
    AppInfo(true, true, true, "1", setOf(Capability.CONTACTS, Capability.SMS, Capability.CALENDERS))))
