/*
 * Shows a fixed web page, whose address comes from the tweet_tv_url string resource, in a
 * JavaScript-enabled WebView, with a spinner until the page finishes and a "no page" text in its
 * place if loading reported an error. onCreate records a preference, onCreateView binds the three
 * views, and onViewCreated installs the client and starts the load, so the views are bound before
 * any client callback runs. The client's error and finish callbacks share the pageCharge flag.
 */
package com.meldevan.rugbyargentino.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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

public class TweetFragment extends Fragment {

    private WebView mWebView;
    ProgressBar mProgressBar;
    private TextView mNoPage;
    private boolean pageCharge = true;
    SharedPreferences prefs;
	SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes 3 under the activ key of the app's private preferences on each creation; commit
        // writes synchronously, so the value is stored before the view is built.
        prefs     = getActivity().getSharedPreferences("com.meldevan.rugbyargentino.sprefs", Context.MODE_PRIVATE);
        edit    = prefs.edit();
        edit.putInt("com.meldevan.rugbyargentino.activ", 3);
        edit.commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tweet_fragment, container, false);

        mWebView = (WebView) view.findViewById(R.id.webv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        mNoPage = (TextView) view.findViewById(R.id.notwebpage);

        return view;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.setWebViewClient(new WebViewClient() {
            @Override
		    public void onPageFinished(WebView view, String url) {			
			    super.onPageFinished(mWebView, url);
			    // pageCharge is cleared by onReceivedError and reset below once the page has
			    // finished, so only a page that failed shows the "no page" view.
			    if( pageCharge ) {
			        mProgressBar.setVisibility(View.GONE);
			        mWebView.setVisibility(View.VISIBLE);
			        mNoPage.setVisibility(View.GONE);
		        }else{
			        mProgressBar.setVisibility(View.GONE);
			        mWebView.setVisibility(View.GONE);
			        mNoPage.setVisibility(View.VISIBLE);
                }
			    pageCharge = true;
		    }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageCharge = false;
            }
	    });

        // Loading starts only after the client is set, so onPageFinished and onReceivedError see
        // this first load too.
        mWebView.loadUrl(getResources().getString(R.string.tweet_tv_url));
    }
}
