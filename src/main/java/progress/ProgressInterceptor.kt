/*
 * Intercepts OkHttp calls and, when a request carries a ProgressInteractor tag, wraps a successful
 * response body in ProgressResponseBody. Other calls pass through unchanged.
 */
package progress

import okhttp3.Interceptor
import okhttp3.Response
import app.data.store.ProgressResponseBody
import upload.ProgressInteractor

/**
 * Интерсептор работает только в том случае, если передан [ProgressInteractor]
 *
 */
class ProgressInterceptor(private val progressInteractor: ProgressInteractor) :
    Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        
        val progressInteractor =
            request.tag(
                ProgressInteractor::class.java,
            )
        
        // The tagged interactor only decides whether to wrap, and the wrapper receives the
        // interceptor's own progressInteractor.
        return if (progressInteractor != null) {
            val originalResponse = chain.proceed(request)
            wrapResponse(originalResponse)
        } else {
            chain.proceed(chain.request())
        }
    }
    
    private fun wrapResponse(response: Response): Response {
        val builder: Response.Builder = response.newBuilder()
        
        // Failed responses keep their original body, and only successful ones get the progress
        // wrapper.
        if (response.isSuccessful) {
            builder.body(
                ProgressResponseBody(
                    response
                        .body!!,
                    progressInteractor,
                ),
            )
        }
        
        return builder.build()
    }
}
