package app.core;

import app.apk.ApkFile;
import ec.InstallListener;

import kotlin.coroutines.Continuation;

import od0.e0_2;

/**
 * Shape of a Kotlin suspend function: the result is either the value or the coroutine suspension
 * marker.
 */
public interface TaskRunner {
   e0_2 getDispatcher();

   /**
    * Events are passed as an array and run against one file's state.
    */
   Object execute(ApkFile[] events, InstallListener fileInfo, Continuation continuation);
}
