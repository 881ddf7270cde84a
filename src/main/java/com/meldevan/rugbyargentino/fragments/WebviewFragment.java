/*
 * Displays one URL in a JavaScript-enabled WebView, with a spinner while it loads and a "no page"
 * text if the load reported an error. createFragment stores the URL both in the field and in the
 * arguments; onCreateView reads it back from the arguments and binds the views, and onViewCreated
 * installs the client and starts the load. The client shares the pageCharge flag between its error
 * and finish callbacks and sends the page back to the stored URL once a Facebook login completes.
 */
package com.meldevan.rugbyargentino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldevan.rugbyargentino.R;

public class WebviewFragment extends Fragment{

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mNoPage;
    private boolean pageCharge = true;
    /**
     * Empty until set; onCreateView replaces it with the url argument whenever arguments exist, so
     * a fragment with arguments loads that value rather than one given only through setUrl.
     */
    private String mUrl = "";


    /**
     * The URL is kept in the arguments too, so a fragment the system recreates loads it again.
     */
    public static WebviewFragment createFragment(String url){
        WebviewFragment result = new WebviewFragment();
        result.setUrl(url);
        result.setArguments(new Bundle());
        result.getArguments().putString("url", url);
        System.out.println("Webview url: " + url);
        return result;
    }

    public WebviewFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        if (getArguments() != null) {
            // Read before the view is returned, so onViewCreated loads the URL a recreated
            // fragment gets back from its arguments.
            mUrl = getArguments().getString("url");
        }

        mWebView = (WebView)view.findViewById(R.id.webView);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progress);
        mNoPage = (TextView) view.findViewById(R.id.notwebpage);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation whose URL contains the Facebook login-success address is not
                // followed; the view reloads mUrl instead, and returning true tells the WebView
                // this load was handled.
                if(url.contains("https://m.facebook.com/plugins/login_success.php?refsrc=https")) {
                    view.loadUrl(mUrl);
                    return true;
                }else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if( pageCharge ) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mNoPage.setVisibility(View.GONE);
                }else{
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    mNoPage.setVisibility(View.VISIBLE);
                }
                // Reset for the next page, which shows unless it fails too.
                pageCharge = true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Cleared until this page finishes, which then shows the "no page" message.
                pageCharge = false;
            }
        });
        // The client is set first so errors from this load reach onReceivedError.
        mWebView.loadUrl(mUrl);
    }

    /**
     * Changes only the field: a view already created keeps the page it loaded, and the arguments
     * still hold the earlier URL.
     */
    public void setUrl(String url){
        mUrl  = url;
    }
}
