package app.network

// 网络提供商
sealed interface NetworkProviders {
    /**
     * Singleton with no fields, used when there is no provider.
     */
    object NoProvider: NetworkProviders
    data class Provider(
        val network: String, // 网络
        val provider: String, // 提供商的名称
        val location: String, // 提供商所在的地址位置
        val speedTestUrl: String // 测试网络速度用的 URL
    ): NetworkProviders
}
