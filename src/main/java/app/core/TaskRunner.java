/*
 * Contract for a runner that exposes a SharedFlow and a suspending execute over an ApkFile array
 * with DispatchOptions.
 */
package app.core;

import app.apk.ApkFile;
import dispatch.DispatchOptions;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.SharedFlow;

public interface TaskRunner {
   SharedFlow getDispatcher();

   Object execute(ApkFile[] events, DispatchOptions fileInfo, Continuation continuation);
}
