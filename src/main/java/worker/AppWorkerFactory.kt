package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Creates the app's workers that need more than a context and parameters, each by its class name;
 * for any other name it returns null and WorkManager creates the worker itself.
 */
class AppWorkerFactory(
    private val creators: Map<String, (Context, WorkerParameters) -> ListenableWorker>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = creators[workerClassName]?.invoke(appContext, workerParameters)
}
