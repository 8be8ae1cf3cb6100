/*
 * Shows a web dashboard inside a WebView with JavaScript, DOM storage, zoom and overview scaling
 * turned on. onCreate reads the database name, username and company id from shared preferences,
 * and onCreateView loads the dashboard page with those three values in its query string, the
 * username sent as URL-escaped Base64. A WebChromeClient reports load progress in the host
 * ActivityMain's action bar title, a swipe reloads the page, and onStop halts any load still
 * running.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FragmentDashboard extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    SwipeRefreshLayout swipeContainer;
    private SharedPreferences sharedPreferences;
    String db, username, company_id;
    private WebView webView;
    private String mParam1;
    private String mParam2;

    /**
     * Factory that places both parameters in the arguments bundle so they survive fragment
     * recreation.
     */
    public static FragmentDashboard newInstance(String param1, String param2) {
        FragmentDashboard fragment = new FragmentDashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        sharedPreferences = getActivity().getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);

        // All three values default to null when the key is missing.
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        company_id = sharedPreferences.getString("CompanyID", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(R.color.colorPrimaryLight);

        webView = (WebView) view.findViewById(R.id.webview);
        // Passing true also clears the disk cache, so the dashboard is fetched again rather than
        // served from an earlier visit.
        webView.clearCache(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Turning the indicator on and straight off again leaves it hidden; load progress is shown
        // in the title instead.
        swipeContainer.setRefreshing(true);
        swipeContainer.setRefreshing(false);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // reload() returns at once while the page loads in the background, so the swipe
                // spinner is dismissed immediately and progress appears through onProgressChanged.
                webView.reload();
                swipeContainer.setRefreshing(false);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                try {
                    ((ActivityMain)getActivity()).setActionBarTitle("Loading " + progress + "% ...");
                    // The activity progress scale runs from 0 to 10000, so the WebView's 0 to 100
                    // percent is multiplied by 100, e.g. 45 becomes 4500.
                    getActivity().setProgress(progress * 100); // A full progress value hides the bar once the page is loaded

                    if (progress == 100)
                        ((ActivityMain)getActivity()).setActionBarTitle("Dashboard");
                } catch (Exception ex) {
                    Log.e("AppDebug", "Error in Dashboard:" + ex.toString());
                }
            }
        });

        byte[] b = {}; // Create an Empty byte array
        try {
            b = username.getBytes("UTF-8"); // Encode into bytes
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // NO_WRAP keeps the Base64 text on a single line, because a line break would split the
        // query parameter.
        String base64 = android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP); // Get Base64 for encoding
        try {
            // Base64 output can contain '+', '/' and '=', which would otherwise be misread in a
            // query string; '=' for example becomes "%3D".
            base64 = URLEncoder.encode(base64, "UTF-8"); // Escape for use in the query string
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // db and company_id are concatenated as they are, so a null value appears in the URL as
        // the text "null".
        String msg = "https://dashboard.example/app/dashboard/index.php?db="+db+"&email="+base64+"&companyid="+company_id;
        try {
            webView.loadUrl(msg);
        } catch (Exception ex) {
           Log.e("AppDebug", ex.toString());
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts any page load in progress when the fragment is no longer visible.
        webView.stopLoading();
    }
}
