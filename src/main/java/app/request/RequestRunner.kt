/*
 * Starts loads for requests backed by an ApiRequest and returns the session at once. fetch matches
 * the request's routes through a resolver shared by every instance and takes the first available
 * endpoints. With none, it returns an Empty result with the resolved fields; otherwise it launches
 * a RequestSession's load in this runner's scope.
 */
package app.request

import app.dispatch.LoadDispatcher
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RequestRunner(
    private val config: RequestConfig = RequestConfig(),
    context: CoroutineContext = EmptyCoroutineContext,
) {

    /**
     * Later context elements replace earlier ones with the same key, so a dispatcher in the given
     * context overrides LoadDispatcher's. The SupervisorJob is a child of the caller's Job when
     * there is one, so cancelling that Job cancels pending loads, while one failed load leaves the
     * others running.
     */
    private var scope = CoroutineScope(
        exceptionHandler + LoadDispatcher.context() + context + SupervisorJob(context[Job])
    )

    fun fetch(
        request: FetchRequest,
        options: LoadOptions,
        onComplete: (Any?) -> Any?,
        fallback: (Any?) -> Any?,
    ): FetchResult? {
        // Any other source yields null rather than a FetchResult.
        if (request.source() !is ApiRequest) {
            return null
        }

        val (endpoints, fields) = firstAvailable(
            resolver.match((request.source() as ApiRequest).routes(), request.selector(), request.variant()),
            request,
            config,
            options,
            fallback
        )

        // Without a list left to load, the result is already final
        if (endpoints == null) {
            return FetchResult.Empty(fields)
        }

        return FetchResult.Success(
            RequestSession(endpoints, fields, request, config, onComplete, options).also {
                // UNDISPATCHED runs load on the calling thread until its first suspension, so the
                // session has already begun when fetch returns it.
                scope.launch(start = CoroutineStart.UNDISPATCHED) { it.load() }
            }
        )
    }

    private class IgnoringExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Uncaught failures from launched loads end here and are dropped.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
    }

    companion object {
        private val resolver = RouteResolver()
        private val exceptionHandler = IgnoringExceptionHandler(CoroutineExceptionHandler.Key)
    }
}
