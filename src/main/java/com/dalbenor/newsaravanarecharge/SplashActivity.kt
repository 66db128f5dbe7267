/*
 * The launcher screen: it sends one version check to the server, and its two listeners take the
 * outcome.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

/**
 * The launcher. Fetches the app's theme from the server; SplashLoginResponseListener stores it and
 * opens MainActivity, or shows the update dialog when the server refuses this version.
 */
class SplashActivity : AppCompatActivity() {
    @JvmField val context: Context = this
    lateinit var viewModel: ThemeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        viewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
        // The URL is the domain_name resource with the path appended, so that resource must end
        // with "/".
        val url = resources.getString(R.string.domain_name) + "Android/AppSettings"
        val request = object : StringRequest(
            Request.Method.POST, url,
            SplashLoginResponseListener(this), SplashErrorListener(this)
        ) {
            // The version sent is this fixed literal, not one read from the installed package.
            override fun getParams(): MutableMap<String, String> = hashMapOf("version" to "5.0")
        }
        // The timeout is 30 s with one retry and a multiplier of 1, so the retry also waits 30 s;
        // the worst case is about 60 s before SplashErrorListener runs.
        request.retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)
        // Each launch makes its own queue, and the finished listener stops that queue once the
        // request completes, so its threads do not linger.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
    }
}
