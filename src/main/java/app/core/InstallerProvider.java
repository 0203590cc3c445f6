/*
 * Returns the shared PackageInstallerApi21.INSTANCE, typed only as a TaskRunner.
 */
package app.core;

import com.zalrozo.apk.installer.impl.installer.PackageInstallerApi21;

public abstract class InstallerProvider {
   public static final TaskRunner getInstallerApi() {
      return PackageInstallerApi21.INSTANCE;
   }
}
