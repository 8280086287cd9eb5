package co.belvirex.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of a Parse cloud function: {"result": ...}.
 */
class GenericResponse<T>(
    @SerializedName("result")
    @Expose
    val result: T? = null
)
