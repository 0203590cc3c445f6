package app.network

// 网络使用
data class NetworkUsage(
    val appName: String, // 应用名称
    val apkPath: String, // APK 路径
    val usageTime: Long, // 使用时间
    val usedBytes: Long, // 使用的字节数
    val usedBytesFormatted: String // 格式化后的使用的字节数
)
