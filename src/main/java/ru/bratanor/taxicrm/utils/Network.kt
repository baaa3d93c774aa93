package ru.bratanor.taxicrm.utils

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.bratanor.taxicrm.R

/**
 * Sends a request to the server at R.string.base_url, with the token, if any, as Api-Token, and
 * gives [onResult] the HTTP code (0 without an answer) and the body (null on an error).
 */
fun apiRequest(
    context: Context,
    method: Int,
    path: String,
    token: String?,
    body: String? = null,
    onResult: (code: Int, body: String?) -> Unit
) {
    var code = 0
    val request = object : StringRequest(
        method, context.getString(R.string.base_url) + path,
        { onResult(code, it) },
        { onResult(it.networkResponse?.statusCode ?: 0, null) }
    ) {
        override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
            code = response.statusCode
            return super.parseNetworkResponse(response)
        }

        override fun getHeaders() = if (token == null) emptyMap() else mapOf("Api-Token" to token)

        override fun getBody() = body?.toByteArray() ?: super.getBody()
    }
    Volley.newRequestQueue(context).apply { addRequestFinishedListener<String> { stop() } }.add(request)
}

inline fun <reified T> String.fromJson(): T = Gson().fromJson(this, object : TypeToken<T>() {}.type)
