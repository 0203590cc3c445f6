package app.storage4

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.SavedStateHandle
import app.biometric.BiometricAuthenticator
import app.clone.CloneBindings
import app.config2.BannerBaseBindings
import app.device.TelephonyInfoProvider
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.format3.ByteSizeFormatterImpl
import app.home2.DashboardBindings
import app.media3.ReminderTimestampStore
import app.packages.PackageChecker
import app.permission3.PermissionBindings
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockViewModel
import app.usage.ModuleUsageTracker
import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity
import com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel
import com.zalrozo.beam.melnolia.presentation.consent.ConsentScreenViewModel
import com.zalrozo.beam.melnolia.presentation.home.HomeStateStore
import com.zalrozo.beam.melnolia.presentation.home.HomeVM
import osversion.OsVersionChecker
import strings.StringResource

/** The storage cleaner's activity fields and view models, built from the app's singletons (the storage DI module). */
object StorageBindings {

    @JvmStatic
    fun inject(activity: StorageActivity) {
        StorageFieldInjector.setState(activity, BannerBaseBindings.fullScreenAdManager(activity))
        StorageFieldInjector.setPresenter(activity, PermissionBindings.screenProvider())
    }

    private fun permissions(c: AppSingletonComponent) = PermissionBindings.permissionManager(c.context(), c.appConfiguration())

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(StorageViewModel::class.java, ConsentScreenViewModel::class.java, HomeVM::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        val context = c.context()
        val strings = StringResource(context)
        val usage = ModuleUsageTracker(c.keyValueStore())
        val timestamps = ReminderTimestampStore(c.keyValueStore())
        return when (type) {
            StorageViewModel::class.java -> StorageViewModel(usage, CloneBindings.adRepository(c), c.keyValueStore())
            ConsentScreenViewModel::class.java -> ConsentScreenViewModel(permissions(c), c.experiments(), usage)
            HomeVM::class.java -> {
                val telephony = TelephonyInfoProvider(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
                    context.packageManager, context)
                val home = HomeStateStore(PackageChecker(context, OsVersionChecker()), strings, c.keyValueStore(),
                    ByteSizeFormatterImpl(), timestamps, telephony, OsVersionChecker(), BiometricAuthenticator(context))
                HomeVM(c.clutterFlyCore(), permissions(c), OsVersionChecker(), c.eventTracker(), home,
                    DashboardBindings.fileFlowProvider(c), DispatcherProvider(), c.keyValueStore(),
                    SetupLockViewModel(BiometricAuthenticator(context), SetupLockDialogProvider(strings), strings),
                    timestamps, usage, handle)
            }
            else -> throw IllegalArgumentException("No storage view model $type")
        }
    }
}
