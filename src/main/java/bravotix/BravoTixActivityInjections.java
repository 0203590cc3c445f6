package bravotix;

import com.zalrozo.beam.share.presentation.activity.BravoTixActivity;

import ad.controller.FullScreenAdManager;
import app.permission.PermissionScreenProvider;
import app.share.FileSharer;

/**
 * Static setters that write straight into BravoTixActivity fields. Each value is stored as given,
 * with no null check.
 */
public abstract class BravoTixActivityInjections {
   /**
    * The FileSharer is stored in the field named fileNavigator.
    */
   public   static void injectFileNavigator(BravoTixActivity instance, FileSharer value)  {
        instance.fileNavigator = value;
    }

    public static void injectFullScreenAdManager(BravoTixActivity instance, FullScreenAdManager value)  {
        instance.fullScreenAdManager = value;
    }

    public static void injectPermissionScreenProvider(BravoTixActivity instance, PermissionScreenProvider value) {
        instance.permissionScreenProvider = value;
    }
}
