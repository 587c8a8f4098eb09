/*
 * Hosts a single WebView and loads the URL passed in the fragment arguments when the view is
 * created.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tr.com.ixtenia.ybpb2b.R;

/**
 * Shows the page at the "url" argument; links open in the same view.
 */
public class WebFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        WebView webView = view.findViewById(R.id.web_page);
        // Without a WebViewClient, a tapped link is handed to another app instead of loading here.
        webView.setWebViewClient(new WebViewClient());
        // The arguments must carry "url". With no arguments at all, getArguments() is null and
        // this throws.
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
