package app.compose.runtime

import androidx.compose.runtime.internal.ComposableLambda

/**
 * Builds the composable lambda singletons that compiled composables keep in static fields. The
 * key identifies the lambda's group; tracked lambdas recompose their readers when replaced.
 */
object ComposableLambdas {
    @JvmStatic
    fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda =
        androidx.compose.runtime.internal.composableLambdaInstance(key, tracked, block)

    /** Same as composableLambdaInstance. */
    @JvmStatic
    fun create(key: Int, tracked: Boolean, block: Any): ComposableLambda =
        composableLambdaInstance(key, tracked, block)

    /** Same as composableLambdaInstance. */
    @JvmStatic
    fun lambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda =
        composableLambdaInstance(key, tracked, block)
}
