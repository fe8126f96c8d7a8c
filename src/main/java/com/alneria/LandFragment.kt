package com.alneria

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alneria.databinding.FragmentLandBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [LandFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LandFragment : Fragment (){
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Work launched here runs on the main thread, which WebView settings and loading calls
     * require.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentLandBinding.inflate(inflater)
        // Allows Data Binding to Observe LiveData with the lifecycle of this Fragment
        binding.lifecycleOwner = this

        val progressBar = binding.progressBarWebView
        val swipeRefreshLayout = binding.swipeRefreshLayout
        val webView = binding.landUrlShow

        // Set up the refresh listener
        swipeRefreshLayout.setOnRefreshListener {
            // Hides the offline bar before reloading, so it shows again only if the reload fails
            // the same way.
            binding.connectionBarWebView.visibility = View.GONE
            webView.reload()
        }

        // Custom WebViewClient for the progress bar, refresh state and connection errors
        val webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Show progress bar when page starts loading
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Hide progress bar when page finishes loading
                progressBar.visibility = View.GONE

                // Stop the refresh animation
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // هندلینگ خطای عدم دسترسی به اینترنت
                if (error?.description?.contains("net::ERR_INTERNET_DISCONNECTED") == true) {
                    binding.connectionBarWebView.visibility = View.VISIBLE
                }
            }
        }

        // Load the URL into the WebView
        if (isNetworkAvailable(requireContext())) {
            coroutineScope.launch {
                webView.settings.javaScriptEnabled = true
                // The client is set before postUrl so the progress and error callbacks also cover
                // the first load.
                webView.webViewClient = webViewClient
                // The POST body is the single field token=<value>, encoded by toByteArray as
                // UTF-8.
                val token = "token=" + retrieveAndDecryptToken(requireContext())
                val postData = token.toByteArray()
                webView.postUrl("https://appsite.example/app/land_login", postData)
            }
        } else {
            Toast.makeText(requireContext(), "اتصال اینترنت برقرار نیست", Toast.LENGTH_LONG).show()
        }

        // Back goes through WebView history first; only when there is none does the fragment's
        // normal back handling run.
        webView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    // A press sends both a down and an up event: step back once, on the down.
                    if (event.action == KeyEvent.ACTION_DOWN) webView.goBack()
                    true // Consume the event to prevent default back button behavior
                } else {
                    false // Allow default back button behavior if web view cannot go back
                }
            } else {
                false // Not the back button key, allow default behavior
            }
        }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LandFragment().apply {
                // These keys are the ones onCreate reads, so the factory and onCreate have to use
                // the same constants.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
