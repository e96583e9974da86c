/*
 * Loads a URL in a full-screen WebView with JavaScript enabled and takes the activity title from
 * an intent extra. open writes the URL and title extras that onCreate reads back, and it does
 * nothing for a null context or a blank URL. Back presses go through the page history before the
 * activity closes.
 */
package com.nornelix.daqiandy.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra(URL)?.let { webView.loadUrl(it) }
    }
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
    companion object {
        private const val URL = "url"
        private const val TITLE = "title"
        fun open(context: Context?, url: String?, title: String?) {
            if (context == null || url.isNullOrBlank()) return
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(URL, url).putExtra(TITLE, title))
        }
    }
}
