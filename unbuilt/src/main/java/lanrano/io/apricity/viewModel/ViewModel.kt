package lanrano.io.apricity.viewModel

import androidx.annotation.Keep
import lanrano.io.apricity.Apricity
import lanrano.io.apricity.exceptions.ApricityAttemptException
import lanrano.io.apricity.exceptions.ApricityFailedRequestException
import lanrano.io.apricity.exceptions.ApricityNoInternetException
import lanrano.io.apricity.exceptions.ApricityReleaseRequestBufferException
import lanrano.io.apricity.helper.BufferedRequest
import lanrano.io.apricity.helper.LogLevel
import lanrano.io.apricity.helper.NetworkConditionChecker
import lanrano.io.apricity.helper.PendingStates
import lanrano.io.apricity.helper.RequestConditions
import lanrano.io.apricity.helper.RequestError
import lanrano.io.apricity.manager.RequestBufferManager
import lanrano.io.apricity.manager.RetryManager
import lanrano.io.apricity.strategy.BufferReleaseStrategy
import lanrano.io.apricity.strategy.BufferableStrategy
import lanrano.io.apricity.strategy.ConsoleLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The BaseViewModel for the development of your application
 */
@Keep
open class ViewModel : androidx.lifecycle.ViewModel() {

    /**
     * Parent job of the coroutine scopes, cancelled when the view model is cleared
     * @suppress
     */
    private val jobWatcher = Job()

    /**
     * Coroutine scope on the UI thread
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + jobWatcher)

    /**
     * Background coroutine scope
     * @suppress
     */
    private val bgScope = CoroutineScope(Dispatchers.IO + jobWatcher)

    /**
     * Background coroutine dispatcher
     */
    val backgroundDispatcher = Dispatchers.IO + jobWatcher

    /**
     * Main Thread coroutine dispatcher
     * @suppress
     */
    private val mainDispatcher = Dispatchers.Main + jobWatcher

    /**
     * Clear out the list of
     * [lanrano.io.apricity.helper.BufferedRequest]
     */
    private fun clearRequestBuffer() {
        log("Clearing the entries in the request buffer")
        RequestBufferManager.instance.clearBuffer()
    }

    /**
     * Update the failure state for a request state
     * @param apiRequest    The request state
     * @param error         The information about the error
     */
    private fun <T> failUpdate(apiRequest: ApiRequest<T>, error: RequestError) {
        // FINISH is sent before the fail callback, so pending observers see the request end before
        // the error arrives.
        log("Fail state update: ${error}")
        pendingUpdate(apiRequest, PendingStates.FINISH)
        apiRequest.failCallback?.invoke(error)
    }

    /**
     * Log message with the option of selecting the logging severity
     * @param message      The information message
     * @param level        The log level enum
     * @see                LogLevel
     * @see                ConsoleLogger
     */
    fun log(message: String, level: LogLevel = LogLevel.VERBOSE) {
        val logLevel = Apricity.instance.consoleLogger?.logLevel()
        // A message passes when its level matches the logger's level or the logger is set to
        // VERBOSE; with no logger, logLevel is null and nothing passes.
        if (logLevel == level || logLevel == LogLevel.VERBOSE) {
            Apricity.instance.consoleLogger?.getTag()
            val info = message + " :: ${Thread.currentThread().id} / ${Thread.currentThread().name}"
        }
    }

    /**
     * Initialize the network connection on the selected api request
     * @suppress
     */
    private fun <T> networkCall(apiRequest: ApiRequest<T>, attempt: Int) {
        // The scope runs on Main, so every callback runs on the main thread; only exec and the
        // retry delay run on the IO dispatcher.
        uiScope.launch {
            var attemptCounter = attempt
            var response: Response<T>? = null
            log("Api request initialized", LogLevel.RESTRICTED)
            // Attempt 1 reports INITIALIZE_REQUEST; every retry reports FAILED_ATTEMPT instead.
            pendingUpdate(
                    apiRequest,
                    if (attemptCounter == 1) PendingStates.INITIALIZE_REQUEST else PendingStates.FAILED_ATTEMPT
            )
            // An offline request is buffered unless its strategy says it is not bufferable; with
            // no strategy it is always buffered. The caller still gets the NO_INTERNET failure, and a
            // later releaseRequestBuffer starts it again from attempt 1.
            if (NetworkConditionChecker.checkConnection(Apricity.instance.context) == RequestConditions.NETWORK_NOT_CONNECTED) {
                log("No internet connection", LogLevel.RESTRICTED)
                Apricity.instance.exceptionLogger?.logException(ApricityNoInternetException("No internet connection"))
                val strategy = apiRequest.strategy
                if (strategy != null) {
                    if (strategy.bufferable()) {
                        RequestBufferManager.instance.addToBuffer(
                                BufferedRequest(
                                        apiRequest
                                )
                        )
                    }
                } else {
                    RequestBufferManager.instance.addToBuffer(
                            BufferedRequest(
                                    apiRequest
                            )
                    )
                }
                failUpdate(apiRequest, RequestError(null, RequestError.NO_INTERNET, "No internet connection"))
                return@launch
            }
            // A retry limit of N lets attempts 1 through N run; attempt N+1 ends here with code
            // MAX_ATTEMPTS. The limit is checked after the connection check, so a request that finds no
            // connection is buffered rather than counted against its attempts.
            if (apiRequest.retryManager != null && apiRequest.retryManager!!.numberOfAttempts() < attempt) {
                log("Failed to load the data after $attempt attempts")
                Apricity.instance.exceptionLogger?.logException(ApricityAttemptException("Failed to load the data after $attempt attempts"))
                failUpdate(
                        apiRequest,
                        RequestError(null, RequestError.MAX_ATTEMPTS, "Failed to load the data after $attempt attempts")
                )
                return@launch
            }
            pendingUpdate(apiRequest, PendingStates.START_REQUEST)
            log("Request started")
            withContext(backgroundDispatcher) {
                try {
                    // Only retries wait; the first attempt runs at once.
                    if (attemptCounter != 1) {
                        log("Retry the request")
                        apiRequest.retryManager?.let { delay(it.attemptDelay()) }
                    }
                    log("Invoke response")
                    response = apiRequest.exec()
                } catch (e: Throwable) {
                    log("Request failed with exception message: ${e.message}\nStack trace: ${e.stackTraceToString()}")
                    Apricity.instance.exceptionLogger?.logException(ApricityFailedRequestException("Request failed with exception message: ${e.message}\nStack trace: ${e.stackTraceToString()}"))
                    val retryManager = apiRequest.retryManager
                    if (retryManager == null) {
                        // Switches back to Main so the fail callback runs on the same thread as
                        // the other callbacks.
                        withContext(mainDispatcher) {
                            failUpdate(
                                    apiRequest,
                                    RequestError(
                                            e,
                                            if (e is TimeoutException || e is SocketTimeoutException) RequestError.TIME_OUT else RequestError.NETWORK_ERROR,
                                            e.stackTraceToString()
                                    )
                            )
                        }
                    } else {
                        log("Retry the request")
                        // The next attempt also waits at the retry step above, so after a thrown
                        // exception two attempt delays pass before the request runs again.
                        delay(retryManager.attemptDelay())
                        // networkCall only launches a new coroutine on uiScope and returns, so
                        // this attempt finishes here while the retry runs on its own.
                        networkCall(apiRequest, ++attemptCounter)
                    }
                    // Leaves response null, so this attempt ends before the when below.
                    return@withContext
                }
            }
            if (response == null) return@launch

            when {
                // A successful response finishes the request, and reaches the success callback if
                // one is set. The cast is unchecked, and body() can be null.
                response?.isSuccessful == true -> {
                    log("Successful request status", LogLevel.RESTRICTED)
                    pendingUpdate(apiRequest, PendingStates.FINISH)
                    apiRequest.successCallback?.invoke(response?.body() as T)
                }
                response?.isSuccessful == false -> {
                    log("Unsuccessful HTTP code ${response?.code()}")
                    // A non-2xx response is retried with no check of its own; the attempt limit
                    // and delay are applied when the next attempt starts.
                    if (apiRequest.retryManager != null) {
                        networkCall(apiRequest, ++attemptCounter)
                    } else {
                        failUpdate(
                                apiRequest,
                                RequestError(
                                        null,
                                        RequestError.SERVER_ERROR,
                                        serverFailMessage = response?.headers(),
                                        serverCode = response?.code()
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * Update the pending state for a request
     * @param apiRequest    The request state
     * @param state         The pending state
     * @suppress
     */
    private fun <T> pendingUpdate(apiRequest: ApiRequest<T>, state: PendingStates) {
        log("Pending state update: $state")
        apiRequest.pendingCallback?.invoke(state)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared parent job stops every coroutine in both scopes; a request still
        // in flight then gets no further callback.
        jobWatcher.cancel()
    }

    /**
     * Release the buffered requests in [lanrano.io.apricity.helper.BufferedRequest]
     */
    fun releaseRequestBuffer() {
        val bufferSize = RequestBufferManager.instance.getBufferSize()
        // The size is read once; an empty buffer launches nothing.
        if (bufferSize > 0) {
            bgScope.launch {
                log("Release request buffer with $bufferSize requests in it")
                Apricity.instance.bufferStrategy?.timeBeforeReleasingBuffer()
                    ?.let { delay(it) }
                // Holds the lock addToBuffer takes, so a relaunched request that finds no
                // connection is buffered again only after the clear below.
                synchronized(RequestBufferManager.instance) {
                    try {
                        Apricity.instance.bufferStrategy?.bufferReleaseStrategy()?.let {
                            when (it) {
                                BufferReleaseStrategy.SEQUENTIAL -> {
                                    // Each networkCall only launches a coroutine, so the requests
                                    // still run at the same time; the strategy decides only the order
                                    // they are started in and whether the list or the set form is
                                    // read.
                                    RequestBufferManager.instance.getRequestBufferList().forEach { request ->
                                        networkCall(request.apiRequest, 1)
                                    }
                                }
                                BufferReleaseStrategy.NON_SEQUENTIAL -> {
                                    RequestBufferManager.instance.getRequestBufferSet().forEach { request ->
                                        networkCall(request.apiRequest, 1)
                                    }
                                }
                            }
                        } ?: RequestBufferManager.instance.getRequestBufferList().forEach { request ->
                            networkCall(request.apiRequest, 1)
                        }
                    } catch (e: Throwable) {
                        Apricity.instance.exceptionLogger?.logException(ApricityReleaseRequestBufferException("Issue while clearing the request buffer"))
                    }
                    // Runs after all requests are launched, and also after a failure above, so the
                    // buffer is emptied either way.
                    clearRequestBuffer()
                }
            }
        }
    }

    /**
     * Api request class for execution and callback state management
     * @see RetryManager
     */
    inner class ApiRequest<T>(
        val exec: suspend () -> Response<T>,
        val retryManager: RetryManager? = null,
        val strategy: BufferableStrategy? = null
    ) {

        /**
         * The success callback for the case of successful request execution
         * @suppress
         */
        var successCallback: ((response: T) -> Unit)? = null
            /**
             * Callbacks are set only through onSuccess, onPending and onFail.
             */
            private set

        /**
         * The pending callback used to provide client the current state of the request
         * @suppress
         */
        var pendingCallback: ((pendingStates: PendingStates) -> Boolean)? = null
            private set

        /**
         * The fail callback used to notify client if there is a request failure
         * @suppress
         */
        var failCallback: ((error: RequestError) -> Unit)? = null
            private set

        /**
         * Start the [networkCall] request execution
         */
        fun execute() = networkCall(this, 1)

        /**
         * Set the error callback
         * @param fail    The error callback lambda
         */
        fun onFail(fail: (error: RequestError) -> Unit): ApiRequest<T> {
            // Returns this so the callback setters can be chained before execute().
            this.failCallback = fail
            return this
        }

        /**
         * Set the pending callback
         * @param pending    The pending callback lambda
         */
        fun onPending(pending: (pendingStates: PendingStates) -> Boolean): ApiRequest<T> {
            this.pendingCallback = pending
            return this
        }

        /**
         * Set the success callback
         * @param success    The success callback lambda
         */
        fun onSuccess(success: (response: T) -> Unit): ApiRequest<T> {
            this.successCallback = success
            return this
        }
    }
}
