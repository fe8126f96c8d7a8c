/*
 * A panel screen that is data-bound to AppViewModel and, when a connection is reported, does two
 * things. It observes the view model's property data and warns about an update whose version is
 * above 3.0. It also fetches panel data with a decrypted stored credential and writes the user's
 * name and income into the view. Each of these is gated by its own call to isNetworkAvailable. The
 * fetch runs in the view's lifecycle scope, so its result handler updates views directly.
 */
package com.alneria

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alneria.databinding.FragmentPanlBinding
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PanlFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Built on first use and scoped to this fragment by ViewModelProvider, so the same instance
     * survives configuration changes.
     */
    private val viewModel: AppViewModel by lazy {
        ViewModelProvider(this).get(AppViewModel::class.java)
    }

    /**
     * The Main dispatcher lets the result handler touch views. The network calls switch to IO
     * themselves. It is the view's scope, so it ends when the view is destroyed.
     */
    private val coroutineScope get() = viewLifecycleOwner.lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root is not attached here; the returned view is
        // attached by the fragment machinery.
        val binding = FragmentPanlBinding.inflate(inflater)
        val view = binding.root

        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel


        // The observer is only registered if a connection exists while the view is being created;
        // if offline at that point, the update check never runs for this view.
        if (isNetworkAvailable(context))
            viewModel.property.observe(viewLifecycleOwner, Observer {
                val propertyData = viewModel.property.value
                val version = propertyData?.version
                // For example, version 3.1 shows the red warning text and the dialog, while 3.0
                // changes nothing.
                if (version!! > 3.0 ){
                    binding.updateTextView.text = "یک بروزرسانی ضروری در دسترس است. از طریق سایت کهکشان نسخه جدید را دریافت کنید."
                    binding.updateTextView.setTextColor(Color.parseColor("#E24462"))


                    val builder = AlertDialog.Builder(requireContext())
                    builder.setTitle("نیاز به بروزرسانی")
                    builder.setMessage("یک بروزرسانی حیاتی برای کهکشان پیدا کردیم.  لطفا \u0623خرین نسخه برنامه را نصب کنید.")
                    // Opens the download page through ACTION_VIEW in whichever app handles the
                    // link.
                    builder.setPositiveButton("بروز رسانی") { dialog, which ->
                        // Handle positive button click
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://app.example/app/download")
                        startActivity(intent)
                    }
                    // Only dismisses, so the dialog appears again each time the observer fires
                    // with a version above 3.0.
                    builder.setNegativeButton("بعدا") { dialog, which ->
                        // Handle negative button click
                        dialog.dismiss()
                    }

                    val dialog = builder.create()
                    dialog.show()
                }
            })



        if (isNetworkAvailable(requireContext())) {


            coroutineScope.launch {

                // The decrypted credential is passed straight to the panel request; a null result
                // skips all view updates.
                val usernamepass = retrieveAndDecryptToken(requireContext())
                val result =
                    makeApiCallWithTokenToPanel(usernamepass)

                // Handle the result as needed (e.g., update UI)
                result?.let {
                    try {
                        val json = JSONObject(it)
                        // All three keys are read before the status check, so any missing or
                        // mistyped key throws JSONException, which is swallowed below and leaves
                        // the views unchanged.
                        val accessStatus = json.getInt("access-status")
                        val firstName = json.getString("first-name")
                        val userIncome = json.getString("user-income")

                        // Any status other than 200 leaves the name and income text as they were.
                        if (accessStatus == 200) {


                            binding.textView.text = "$firstName"
                            binding.textViewInCome.text = "$userIncome ریال"


                        }
                    } catch (e: JSONException) {


                    }
                }
            }
        }


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }


    /**
     * Null context gives false. On Android Q and later, true means the active network has a
     * cellular, Wi-Fi or Ethernet transport. Older versions use activeNetworkInfo.isConnected
     * instead.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        context ?: return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // If there is no active network, capabilities are null and the result is false.
            return capabilities?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } ?: false
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }

}
