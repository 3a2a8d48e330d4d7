/*
 * Shows one web page in a WebView. The URL comes from the "data" extra that launch sets, and each
 * page title reported by the WebView becomes the activity title.
 */
package com.fentatec.ekg.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;

/**
 * @ClassName: WebViewActivity
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public String url;

    /**
     * onReceivedTitle fires as pages load, so the title follows any navigation inside the view.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    };

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setupToolbar(true, null);

        webView = findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(webChromeClient);
        url = intent.getStringExtra("data");
        // A missing or empty extra leaves the WebView blank instead of loading a page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
