/*
 * Shows a contact page inside a fragment by loading a fixed web address into the WebView from its
 * layout, with app cache, zoom and JavaScript turned on. A plain WebViewClient keeps followed
 * links inside the WebView instead of handing them to another app, and an anonymous
 * WebChromeClient forwards each load-progress report to a progress bar in the same layout.
 */
package com.db.mydreem.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.db.mydreem.R

class ContactUs : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() succeeds in the steps below because onViewCreated runs only after
        // onCreateView has returned a view.
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WebView>(R.id.webView).settings.setAppCacheEnabled(true)
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportZoom(true);
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // newProgress runs from 0 to 100 as the page loads and is written straight to the
                // bar, while the screen still has its view.
                this@ContactUs.view?.findViewById<ProgressBar>(R.id.progressBr)?.progress = newProgress
                //This Function is used for progress bar for Progress.
            }
        }

        // The page load starts only after both clients are set, so every progress update,
        // including the first, reaches the bar.
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl("https://shop.example/ContactUs")

    }

}
