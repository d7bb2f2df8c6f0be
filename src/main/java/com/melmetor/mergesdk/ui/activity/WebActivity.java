/*
 * Shows one web page. start packs a PublicBean into an explicit Intent, and onCreate reads it
 * back, titles the window and loads the address into a WebView.
 */
package com.melmetor.mergesdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.melmetor.mergesdk.bean.PublicBean;

/**
 * 网页页面：par[0] 为标题，par[1] 为地址。
 */
public class WebActivity extends BaseActivity {
    private static final String EXTRA_BEAN = "webBean";

    public static void start(Context context, PublicBean<String> bean) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the extra set by start, with at least two entries; a missing bean or a shorter
        // par throws here.
        @SuppressWarnings("unchecked")
        PublicBean<String> bean = (PublicBean<String>) getIntent().getSerializableExtra(EXTRA_BEAN);
        String[] par = bean.getPar();
        setTitle(par[0]);
        // Built in code and set as the whole content view, so it is the only child of the content
        // frame.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(par[1]);
    }
}
