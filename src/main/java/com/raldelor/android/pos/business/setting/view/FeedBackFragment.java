/*
 * Hosts a web page inside the fragment: onCreateView inflates the layout, turns on JavaScript and
 * zoom for the WebView, starts loading the url field and drives the progress bar from load
 * progress. Links clicked inside the page open in the same WebView. The lifecycle overrides pass
 * pause and resume on to the WebView and, on destroy, detach it from its parent and destroy it.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

/**
 * Shows the feedback page in an embedded WebView under a title bar whose back action calls
 * removeSelf.
 */
public class FeedBackFragment extends BaseFragment {

    /**
     * Page that onCreateView loads. setUrl replaces it, but only a value set before onCreateView
     * runs reaches loadUrl.
     */
    private String url = "http://feedback.example/H5/Bfeed_back2";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment_layout, container, false);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        titleBar.setTitle("意见反馈");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                removeSelf();
            }
        });
        webView = (WebView) view.findViewById(R.id.wvFeedBack);
        progressBar = (ProgressBar) view.findViewById(R.id.pbFeedBack);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);  //支持缩放

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Once progress reaches 100 the bar is set to GONE, and nothing in this class
                // makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that this callback handled the URL, so it does
                // not start its own load as well.
                view.loadUrl(url);   //当打开新链接时，使用当前的WebView，不会使用系统其他浏览器
                return true;
            }
        });
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public void onPause() {
        super.onPause();
        // webView is assigned only in onCreateView, so this check covers lifecycle calls that
        // arrive before a view exists.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView == null) {
            return;
        }
        // The view is taken out of its parent before destroy() so the layout no longer holds a
        // destroyed WebView.
        ViewGroup parentView = ((ViewGroup) webView.getParent());
        if (parentView != null) {
            parentView.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }


}
