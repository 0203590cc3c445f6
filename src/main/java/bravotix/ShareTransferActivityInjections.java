/*
 * Static setters that write dependencies straight into four ShareTransferActivity fields, one
 * setter per field. Each stores its value as given, with no null check, and a later call replaces
 * the value from an earlier one.
 */
package bravotix;

import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity;

import ad.controller.FullScreenAdManager;
import osversion.OsVersionChecker;
import app.permission.PermissionScreenProvider;
import app.share.FileSharer;

public abstract class ShareTransferActivityInjections {
  public static  void injectFileNavigator(ShareTransferActivity instance, FileSharer value){
        instance.fileNavigator = value;
    }
    public static  void injectFullScreenAdManager(ShareTransferActivity instance, FullScreenAdManager value) {
        instance.fullScreenAdManager = value;
    }

    /**
     * Unlike BravoTixActivityInjections, this class also sets an OS version checker.
     */
    public static   void injectOsVersionChecker(ShareTransferActivity instance, OsVersionChecker value){
        instance.osVersionChecker = value;
    }

    public static void injectPermissionScreenProvider(ShareTransferActivity instance, PermissionScreenProvider value)  {
        instance.permissionScreenProvider = value;
    }
}
