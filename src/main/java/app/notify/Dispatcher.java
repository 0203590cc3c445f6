/*
 * Dispatches APK installs through a shared implementation. The INSTANCE constant builds a
 * PackageInstallerTask over the installer API from InstallerProvider. dispatch passes the APK
 * array, options and coroutine continuation to that task's install method and returns its result
 * unchanged.
 */
package app.notify;

import dispatch.DispatchOptions;

import app.apk.ApkFile;
import app.core.InstallerProvider;
import app.core.PackageInstallerTask;

import kotlin.coroutines.Continuation;

public interface Dispatcher {

    final class DispatcherImpl implements Dispatcher {

        public static final DispatcherImpl INSTANCE = new DispatcherImpl();

        public final PackageInstallerTask runner;

        public DispatcherImpl() {
            this.runner = new PackageInstallerTask(
                InstallerProvider.getInstallerApi()
            );
        }

        public Object dispatch(
            ApkFile[] apks,
            DispatchOptions fileInfo,
            Continuation continuation
        ) {
            return runner.install(apks, fileInfo, continuation);
        }
    }

    /**
     * Interface constant that refers to the same object as DispatcherImpl.INSTANCE.
     */
    DispatcherImpl instance = DispatcherImpl.INSTANCE;
}
