/*
 * Shows a start-up layout with the action bar hidden and defines suspend functions that post small
 * JSON bodies to login endpoints through one shared OkHttp client. Each function returns the raw
 * response body text or null, and each request blocks on Dispatchers.IO. send_phone_to_server and
 * check_captcha first test connectivity with the Context; when offline or on any exception, they
 * toast an error on Dispatchers.Main and return null. verify_phone and confirm_phone turn only an
 * IOException into null, and generate_captcha catches nothing, so its failures reach the caller.
 */
package com.alneria

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import org.json.JSONObject

class StartUpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_up)
        supportActionBar?.hide()
    }
}

/**
 * All these functions reuse this one client, so their calls share its connection pool and
 * dispatcher; because it is a var, reassigning it changes the client for every later request.
 */
var okclient = OkHttpClient()

suspend fun send_phone_to_server(phone : String, context: Context): String? {

    try {

        if (!isNetworkAvailable(context)) {
            // Toasts must be shown on the main thread, hence the switch, and no request is built
            // when the check fails.
            withContext(Dispatchers.Main) { Toast.makeText(context, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show() }
            return  null
        }

        val json = JSONObject().put("phone_number", phone).toString()

        val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
        val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

        val request = Request.Builder().url("https://backend.example/apilogin/check_phone").post(requestBody).build()


        return withContext(Dispatchers.IO) {

            // execute blocks until a response arrives, which is why it runs on IO; an HTTP error
            // status still returns its body text rather than throwing, and a missing body gives
            // null.
            return@withContext okclient.newCall(request).execute().body?.string()
        }
    } catch (e: Exception) {
        // A cancelled caller gets no message: withContext throws its cancellation again at once.
        withContext(Dispatchers.Main) { Toast.makeText(context, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show() }
        return  null

    }
}



/**
 * This has no network check. A request that fails on the way gives null, as in confirm_phone.
 */
suspend fun verify_phone(phone : String, password : String): String? {

    val json = JSONObject().put("phone_number", phone).put("password", password).toString()
    val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

    val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

    val request = Request.Builder().url("https://backend.example/apilogin/verify_phone").post(requestBody).build()

    // Only IOException is caught here, so any other exception, cancellation included, still
    // reaches the caller.
    return try {
        withContext(Dispatchers.IO) {

            return@withContext okclient.newCall(request).execute().body?.string()
        }
    } catch (e: IOException) { null }
}


suspend fun confirm_phone(phone : String, password : String, code: String, type : String): String? {

    // Sends the code together with the same phone and password, plus the type.
    val json = JSONObject().put("phone_number", phone).put("password", password).put("code", code).put("type", type).toString()
    val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

    val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

    val request = Request.Builder().url("https://backend.example/apilogin/confirm_phone").post(requestBody).build()

    return try {
        withContext(Dispatchers.IO) {

            return@withContext okclient.newCall(request).execute().body?.string()
        }
    } catch (e: IOException) { null }
}

suspend fun generate_captcha(): String? {

    val json = ""
    val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

    val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

    val request = Request.Builder().url("https://backend.example/apilogin/generate_captcha").post(requestBody).build()

    // With no try here, a network failure on this call is thrown to the caller instead of becoming
    // null.
    return withContext(Dispatchers.IO) {

        return@withContext okclient.newCall(request).execute().body?.string()
    }
}


suspend fun check_captcha(hash : String, code: String, context: Context): String? {

    try {

        if (!isNetworkAvailable(context)) {
            withContext(Dispatchers.Main) { Toast.makeText(context, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show() }
            return  null
        }

        // The code parameter is sent under the key captcha_code, next to hash.
        val json = JSONObject().put("hash", hash).put("captcha_code", code).toString()

        val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
        val requestBody = json.toRequestBody(MEDIA_TYPE_JSON)

        val request = Request.Builder().url("https://backend.example/apilogin/check_captcha").post(requestBody).build()


        return withContext(Dispatchers.IO) {

            return@withContext okclient.newCall(request).execute().body?.string()
        }
    } catch (e: Exception) {
        // A cancelled caller gets no message: withContext throws its cancellation again at once.
        withContext(Dispatchers.Main) { Toast.makeText(context, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show() }
        return  null

    }
}
