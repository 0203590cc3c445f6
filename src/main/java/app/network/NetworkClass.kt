package app.network

// 网络类
data class NetworkClass(
    val frequency: String?, // 频率
    val encryption: String?, // 加密
    val name: String?, // 名称
    val ipAddress: String? // IP 地址
)
