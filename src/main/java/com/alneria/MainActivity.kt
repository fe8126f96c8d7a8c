package com.alneria

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.security.KeyStore
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
    private val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    /**
     * Coroutines here start on the main thread, so starting StartUpActivity and calling finish()
     * need no thread switch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()
        if(!isNetworkAvailable(this)){
            Toast.makeText(this,"کاربر عزیز دستگاه شما به اینترنت متصل نیست",Toast.LENGTH_LONG).show()
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)?.setOnItemSelectedListener {item ->
            if (item.itemId==R.id.home_button){
                val controller = findNavController(R.id.fragmentContainerView2)
                // The current entry is popped before the chosen tab is pushed, so switching tabs
                // replaces the top screen instead of stacking it.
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
            // Returning true marks the tapped item as selected, even when no branch matched it.
            true

        }
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
        // The token may be null, and it is passed on unchanged.
        val token: String? = retrieveAndDecryptToken(applicationContext)
        if(isNetworkAvailable(applicationContext)){
            // This is "8", and the toInt().toString() round trip below gives "8" again.
            val versionCode = 8.toString()
            val android_version = Build.VERSION.RELEASE
            val phone_model = Build.MODEL
            // The server sends the user back to start-up unless the token is accepted
            coroutineScope.launch{
                // This runs on every resume, so coming back from another screen checks the token
                // again.
                val response:Any? = makeApiCallWithToken(token,versionCode.toInt().toString(),android_version,phone_model,"gelxycom")
                if (response != null) {
                    try {
                        val jsonResponse = JSONObject(response as String)
                        val accessStatus = jsonResponse.getInt("access-status")
                        // Any parsed status other than 200 sends the user to start-up. A null
                        // reply or invalid JSON leaves the user on this screen.
                        if (accessStatus!=200){
                            val intent = Intent(this@MainActivity, StartUpActivity::class.java)
                            startActivity(intent)
                            finish()
                        }} catch (e: JSONException) { }
                }
            }
        }
    }
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 29 the check reads the active network's capabilities. Below that it uses
        // NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= 29) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                // Only cellular, Wi-Fi or Ethernet count as available. Any other transport returns
                // false.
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
