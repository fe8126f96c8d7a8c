/*
 * Shows a login screen that sends the entered phone and password through makeApiCall on the
 * activity's lifecycle scope, then reads an "access-status" integer from the JSON reply. On 200 it
 * stores the token with encryptAndStoreToken and replaces itself with MainActivity. A 404, any
 * other status, a null reply or one that can't be parsed shows a toast and re-enables the button.
 * A second button opens WebViewActivity with a registration address in the "url" extra.
 */
package com.alneria

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    /**
     * Main dispatcher, so the button updates, toast and startActivity inside launch run on the UI
     * thread. It ends when this activity is destroyed.
     */
    private val coroutineScope = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        supportActionBar?.hide()
        val loginButton = findViewById<Button>(R.id.login_button)
        loginButton.setOnClickListener {
            loginButton.text = "صبر کنید"
            // The button stays disabled until a reply arrives; any outcome but status 200 below
            // turns it back on.
            loginButton.isClickable = false
            val editTextPhone = findViewById<EditText>(R.id.editTextPhone)
            // These hold the fields' live Editable text; toString at the call below turns them
            // into the strings that are sent.
            val phone = editTextPhone.text
            val editTextPassword = findViewById<EditText>(R.id.editTextPassword)
            val password = editTextPassword.text

            coroutineScope.launch {
                val loginAnswere = makeApiCall(phone.toString(), password.toString())
                if (loginAnswere != null) {
                    try {
                        val jsonObject = JSONObject(loginAnswere)
                        // getInt throws JSONException when "access-status" is missing or can't be
                        // read as a number. For example, {"token":"a"} or {"access-status":"x"}
                        // ends in the empty catch and reaches the generic error after it.
                        val loginstatus = jsonObject.getInt("access-status")
                        // A refusal may come without a token, so its absence still reaches the
                        // status check.
                        val token = "-----------------" + jsonObject.optString("token")
                        // On 200 the button is never re-enabled, because finish() drops this
                        // screen, so Back from MainActivity does not return to it.
                        if (loginstatus == 200) {
                            encryptAndStoreToken(applicationContext, token)
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else if (loginstatus == 404) {
                            Toast.makeText(
                                applicationContext,
                                "کاربر عزیز شماره یا رمز عبور اشتباه است",
                                Toast.LENGTH_LONG
                            ).show()
                            Log.e("loginstatus", "login failed")
                            println("login failed")
                            loginButton.text = "تلاش مجدد"
                            loginButton.isClickable = true
                        } else {
                            Toast.makeText(applicationContext, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show()
                            loginButton.text = "تلاش مجدد"
                            loginButton.isClickable = true
                        }
                        // Every parsed status has already updated the button and toast, so this
                        // return skips the shared error handling below and no second toast is
                        // shown.
                        return@launch
                    } catch (e: JSONException) {
                    }
                }
                // No reply, or one that can't be read: the user may try again.
                Toast.makeText(applicationContext, "خطا در اتصال به سرور", Toast.LENGTH_LONG).show()
                loginButton.text = "تلاش مجدد"
                loginButton.isClickable = true
            }
        }
        val regesterButton = findViewById<Button>(R.id.regester_button)
        regesterButton.setOnClickListener {
            val intent = Intent(applicationContext, WebViewActivity::class.java)
            val url = "https://app-portal.example/register"
            // WebViewActivity reads the address under the key "url".
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }
}
