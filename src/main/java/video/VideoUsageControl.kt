/*
 * Keeps a thread-safe video usage count in an AtomicInteger. resetDirectly forces the count to
 * zero and logs the reset.
 */
package video

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class VideoUsageControl(private val executor: Executor) {
    // 视频通路使用的数量
    private val videoUsage = AtomicInteger(0)

    /**
     * 直接重置视频使用数量控制
     */
    fun resetDirectly() {
        videoUsage.set(0)
        androidx.camera.core.Logger.d("VideoUsageControl", "resetDirectly: mVideoUsage reset!")
    }

}
