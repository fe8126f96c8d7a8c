/*
 * Keeps the signed-in user's session going. The activity switches bottom-navigation tabs in one
 * nav host and, each time it resumes, decrypts the stored token and posts it with app and device
 * details, sending the user to StartUpActivity when the server answers with any status other than
 * 200. The top-level functions are shared with other screens: three suspend POST helpers use one
 * OkHttpClient, and encryptAndStoreToken and retrieveAndDecryptToken keep the token encrypted
 * under an Android Keystore key, Base64-encoded in SharedPreferences. The login screen stores the
 * token with encryptAndStoreToken before starting this activity, which reads it back in onResume.
 */
package com.alneria

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.IOException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
    private val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    /**
     * Coroutines here start on the main thread, so starting StartUpActivity and calling finish()
     * need no thread switch. They end when this activity is destroyed.
     */
    private val coroutineScope = lifecycleScope
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()
        // Inside this class the member isNetworkAvailable is called, not the top-level one,
        // because a member wins over a top-level function of the same name. A missing connection
        // only shows a warning, and the screen still loads.
        if(!isNetworkAvailable(this)){
            Toast.makeText(this,"کاربر عزیز دستگاه شما به اینترنت متصل نیست",Toast.LENGTH_LONG).show()
        }
        // Each tab first goes up one level and then navigates to its fragment, so a tab reached
        // from another tab is popped before the next one is pushed. Returning true marks the
        // tapped item as selected. An unknown item id is still selected but navigates nowhere.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.setOnItemSelectedListener {item ->
            if (item.itemId==R.id.home_button){
                val controller = findNavController(R.id.fragmentContainerView2)
                controller.navigateUp()
                controller.navigate(R.id.homeFragment)
            }
            else if (item.itemId==R.id.panel_button){
                val controller = findNavController(R.id.fragmentContainerView2)
                controller.navigateUp()
                controller.navigate(R.id.panlFragment)
            }
            else if (item.itemId==R.id.land_button){
                val controller = findNavController(R.id.fragmentContainerView2)
                controller.navigateUp()
                controller.navigate(R.id.landFragment)
            }
            true

        }
    }

    override fun onStart() {
        super.onStart()
    }
    /**
     * This runs on every return to the foreground, not only on creation, so the session is checked
     * again after the app was in the background.
     */
    override fun onResume() {
        super.onResume()
        // If no token is stored, this gives an empty string, and that empty string is still sent
        // as the token.
        val token = retrieveAndDecryptToken(applicationContext)
        // Without a connection no check is made, and the user stays on this screen.
        if(isNetworkAvailable(applicationContext)){
            val versionCode = BuildConfig.VERSION_CODE.toString()
            val android_version = Build.VERSION.RELEASE
            val phone_model = Build.MODEL
            // The server sends the user back to start-up unless the token is accepted
            coroutineScope.launch{
                // The last argument fills download_source with a fixed value.
                val response = makeApiCallWithToken(token,versionCode,android_version,phone_model,"gelxycom")
                if (response != null) {
                    try {
                        val jsonResponse = JSONObject(response)
                        val accessStatus = jsonResponse.getInt("access-status")
                        // Any parsed status other than 200 sends the user to start-up. A failed
                        // request, a null reply or invalid JSON leaves the user on this screen.
                        if (accessStatus!=200){
                            val intent = Intent(this@MainActivity, StartUpActivity::class.java)
                            startActivity(intent)
                            finish()
                        }} catch (e: JSONException) { }
                }
            }
        }
    }
    /**
     * On Android 10 and later, the active network counts as available only if it has a cellular,
     * Wi-Fi or Ethernet transport. Older versions fall back to the connected flag of the
     * deprecated NetworkInfo. A null context gives false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }
}

/**
 * One client serves every request here, so its connection pool and threads are shared rather than
 * made per call.
 */
val client = OkHttpClient()

/**
 * Returns the raw response body whatever the HTTP status. A request that fails on the way, with an
 * IOException from execute, gives null.
 */
suspend fun makeApiCall(username: String, password: String): String? {
    // JSONObject builds and escapes the body, so quotes in a password cannot break the JSON.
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

    return try {
        // execute() blocks until the whole exchange ends, so it runs on the IO dispatcher.
        // string() reads the full body into memory, and a missing body also gives null.
        withContext(Dispatchers.IO) {
            val response: Response = client.newCall(request).execute()
            response.body?.string()
        }
    } catch (e: IOException) { null }
}

/**
 * Posts the session token with app and device details to the session endpoint. The result works as
 * in makeApiCall: the raw body for any HTTP status, or null on an IOException. A null token
 * removes the token key from the body, since JSONObject.put drops a null value.
 */
suspend fun makeApiCallWithToken(
    token: String?,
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

    return try {
        withContext(Dispatchers.IO) {
            val response: Response = client.newCall(request).execute()
            response.body?.string()
        }
    } catch (e: IOException) { null }
}


/**
 * Loads the keystore, which AndroidKeyStore needs before any lookup, and creates the AES key under
 * token_alias on first use. retrieveAndDecryptToken builds the same key spec, so whichever
 * function runs first creates the key. The cipher gets no IV here, so the Keystore supplies one.
 * The ciphertext is Base64-encoded so it can be kept as a preference string, and apply() writes it
 * in the background, replacing any earlier token.
 */
fun encryptAndStoreToken(context: Context, token: String) {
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

    val encryptedToken = cipher.doFinal(token.toByteArray())

    val sharedPreferences = context.getSharedPreferences("your_preferences_file_name", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()

    val encodedToken = Base64.encodeToString(encryptedToken, Base64.DEFAULT)
    editor.putString("token", encodedToken)
    editor.apply()
}

/**
 * Reads what encryptAndStoreToken wrote and returns the end of its plain text, or an empty string
 * when nothing is stored.
 */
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
    val encodedToken = sharedPreferences.getString("token", null)

    // With no stored token, as before any login, decryption is skipped and the empty string below
    // is returned.
    if (encodedToken != null) {
        val encryptedToken = Base64.decode(encodedToken, Base64.DEFAULT)
        val iv = ByteArray(16)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        val decryptedToken = cipher.doFinal(encryptedToken)
        val decryptedTokenString = String(decryptedToken)

        // Keep only the last 40 characters; shorter results give an empty string
        return if (decryptedTokenString.length > 39) {
            // For a 57-character result this is substring(17), and a result of exactly 40
            // characters is returned whole.
            decryptedTokenString.substring(decryptedTokenString.length - 40)
        } else {
            ""
        }
    }
    return ""
}


/**
 * Posts only the token to the panel endpoint. It gives null on an IOException, like the other
 * helpers.
 */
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

    return try {
        withContext(Dispatchers.IO) {
            val response: Response = client.newCall(request).execute()
            response.body?.string()
        }
    } catch (e: IOException) { null }
}


/**
 * This version serves callers outside MainActivity, such as the login screen. Unlike the member
 * version, it takes a non-null context and uses only the connected flag of the deprecated
 * NetworkInfo on every Android version.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
