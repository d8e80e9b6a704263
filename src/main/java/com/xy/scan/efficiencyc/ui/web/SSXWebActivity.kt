/*
 * Shows a title bar and a WebView for the url and title extras that SSXWebHelper puts in the
 * intent. The back button closes the screen.
 */
package com.xy.scan.efficiencyc.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.util.FastStatusBarUtil

class SSXWebActivity : BaseSSXActivity() {

    override fun setLayoutId() = R.layout.duod_activity_web_sup

    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // With a WebViewClient set, links and redirects load inside this WebView instead of
        // leaving for another app.
        webView.webViewClient = WebViewClient()
        // Without a url extra nothing is loaded and the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
