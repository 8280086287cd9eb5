/*
 * Starts the cloud function as soon as the object is constructed. cancel does not stop the call;
 * it only keeps the callback from running afterwards.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import com.parse.FunctionCallback
import com.parse.ParseCloud

/**
 * Runs a Parse cloud function; once cancelled, its result is dropped.
 */
class CancellableParseCallAdapter(
    functionName: String,
    params: HashMap<String, Any?>,
    callback: (results: Map<*, *>?, exception: Exception?) -> Unit
) : CancellableRequest {

    /**
     * Volatile, so that a cancel made on one thread is seen when the callback runs on another.
     */
    @Volatile
    private var cancelled = false

    init {
        ParseCloud.callFunctionInBackground(functionName, params, FunctionCallback<Map<*, *>> { result, exception ->
            if (!cancelled) callback(result, exception)
        })
    }

    override fun cancel() {
        cancelled = true
    }
}
