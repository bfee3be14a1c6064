/*
 * Shows a page of the cloud service in a WebView with JavaScript enabled. The intent's click flag
 * only picks the title: 1 gives the registration title, and any other value, including the default
 * 0, gives the password title. The same page loads in either case.
 */
package com.peldarel.dsair.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Constant;

/**
 * Registration (CLICK_FLAG 1) or password (CLICK_FLAG 0) page of the cloud service.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        int clickFlag = getIntent().getIntExtra(Constant.EXTRA_CLICK_FLAG, 0);
        ((TextView) findViewById(R.id.title_text)).setText(clickFlag == 1 ? R.string.register : R.string.forget_password);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than passing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // the only page of the service the code names
        webView.loadUrl("https://ha.vendor.example/register.aspx");
    }
}
