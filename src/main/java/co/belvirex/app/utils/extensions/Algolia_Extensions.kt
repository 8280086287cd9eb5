/*
 * Runs an Algolia index search and turns its JSON answer into a typed object with Gson. Every
 * outcome goes to exactly one of the two callbacks, and when failure is null, errors are dropped
 * silently.
 */
package co.belvirex.app.utils.extensions

import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.algolia.search.saas.Request
import com.google.gson.Gson

/**
 * Searches the index and reads the JSON answer with Gson into [classType].
 */
fun <T> Index.searchAsync(query: Query, classType: Class<T>, success: (T) -> Unit, failure: ((Throwable) -> Unit)? = null): Request? =
    searchAsync(query, CompletionHandler { content, error ->
        when {
            // A reported error takes precedence, even if some content came back with it.
            error != null -> failure?.invoke(error)
            content == null -> failure?.invoke(IllegalStateException("Empty Algolia response"))
            else -> try {
                // The JSON is serialized back to text and parsed with a new Gson instance on each
                // call.
                success(Gson().fromJson(content.toString(), classType))
            } catch (e: Exception) {
                // Parse errors such as a JSON shape that does not match classType go to failure
                // instead of being thrown.
                failure?.invoke(e)
            }
        }
    })
