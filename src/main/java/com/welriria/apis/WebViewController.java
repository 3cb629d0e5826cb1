/*
 * A fragment page that shows one web address: newInstance stores the address and a title in the
 * fragment's arguments, and onCreateView builds a new WebView in code that loads the stored
 * address.
 */
package com.welriria.apis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** A page that loads its URL in a WebView. */
public class WebViewController extends Fragment {

    public static WebViewController newInstance(String url, String pageTitle) {
        WebViewController f = new WebViewController();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("pageTitle", pageTitle);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Needs arguments holding "url", as newInstance sets; the stored pageTitle is not read
        // here.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
