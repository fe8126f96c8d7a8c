package com.alneria

import android.content.Context
import android.net.ConnectivityManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * One client is shared by every call below, so they reuse its connection pool and threads.
 */
val client = OkHttpClient()

/**
 * Returns the raw response body whatever the HTTP status. Only a transport failure throws, as an
 * IOException from execute.
 */
suspend fun makeApiCall(username: String, password: String): String? {
    val jsonBody = JSONObject()
        .put("username", username)
        .put("password", password)
        .toString()
    val mediaType = "application/json; charset=utf-8".toMediaType()
    val requestBody = jsonBody.toRequestBody(mediaType)
    val request = Request.Builder()
        .url("https://app.example/apilogin/login")
        .post(requestBody)
        .build()

    // execute() blocks until the response arrives, so it runs on the IO dispatcher. A response
    // with no body gives null.
    return withContext(Dispatchers.IO) {
        val response: Response = client.newCall(request).execute()
        response.body?.string()
    }
}

/**
 * Same contract as makeApiCall: the body text for any status, null when there is no body.
 */
suspend fun makeApiCallWithToken(
    token: String,
    app_version: String,
    device_android_level: String,
    device_name: String,
    download_source: String
): String? {
    val jsonBody = JSONObject()
        .put("token", token)
        .put("app_version", app_version)
        .put("device_android_level", device_android_level)
        .put("device_name", device_name)
        .put("download_source", download_source)
        .toString()
    val mediaType = "application/json; charset=utf-8".toMediaType()
    val requestBody = jsonBody.toRequestBody(mediaType)
    val request = Request.Builder()
        .url("https://app.example/apilogin/data_session")
        .post(requestBody)
        .build()

    return withContext(Dispatchers.IO) {
        val response: Response = client.newCall(request).execute()
        response.body?.string()
    }
}


fun encryptAndStoreToken(context: Context, token: String) {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    // The Android keystore must be loaded, with no stream, before aliases can be queried.
    keyStore.load(null)

    // The same spec is used in retrieveAndDecryptToken, so whichever function runs first creates
    // the key the other one uses.
    if (!keyStore.containsAlias("token_alias")) {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                "token_alias",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
        )
        keyGenerator.generateKey()
    }

    // Android keystore keys take no password, hence null.
    val secretKey = keyStore.getKey("token_alias", null) as SecretKey
    cipher.init(Cipher.ENCRYPT_MODE, secretKey)

    // Kotlin encodes this with UTF-8, matching String(bytes) on the read side.
    val encryptedToken = cipher.doFinal(token.toByteArray())

    val sharedPreferences = context.getSharedPreferences("your_preferences_file_name", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()

    // DEFAULT inserts line breaks. Decoding with DEFAULT on the read side accepts them.
    val encodedToken = Base64.encodeToString(encryptedToken, Base64.DEFAULT)
    editor.putString("token", encodedToken)
    // apply() writes to disk in the background. A later read from the same preferences sees the
    // new value at once.
    editor.apply()
}

fun retrieveAndDecryptToken(context: Context): String {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    keyStore.load(null)

    if (!keyStore.containsAlias("token_alias")) {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                "token_alias",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
        )
        keyGenerator.generateKey()
    }

    val secretKey = keyStore.getKey("token_alias", null) as SecretKey
    cipher.init(Cipher.ENCRYPT_MODE, secretKey)

    val sharedPreferences = context.getSharedPreferences("your_preferences_file_name", Context.MODE_PRIVATE)
    // This is null when nothing has been stored yet, which leads to the empty result below.
    val encodedToken = sharedPreferences.getString("token", null)

    if (encodedToken != null) {
        val encryptedToken = Base64.decode(encodedToken, Base64.DEFAULT)
        val iv = ByteArray(16)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        val decryptedToken = cipher.doFinal(encryptedToken)
        val decryptedTokenString = String(decryptedToken)

        // Keep only the last 40 characters; shorter results give an empty string
        return if (decryptedTokenString.length > 39) {
            // For a 50-character result this keeps characters 10 through 49.
            decryptedTokenString.substring(decryptedTokenString.length - 40)
        } else {
            ""
        }
    }
    return ""
}


suspend fun makeApiCallWithTokenToPanel(token: String): String? {
    val jsonBody = JSONObject()
        .put("token", token)
        .toString()
    val mediaType = "application/json; charset=utf-8".toMediaType()
    val requestBody = jsonBody.toRequestBody(mediaType)
    val request = Request.Builder()
        .url("https://app.example/apilogin/panel")
        .post(requestBody)
        .build()

    return withContext(Dispatchers.IO) {
        val response: Response = client.newCall(request).execute()
        response.body?.string()
    }
}


/**
 * This is false without an active network. It is also false when a network exists but is not
 * connected.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
