/*
 * Screen with a back button and a WebView that displays a local HTML page and reports back taps to
 * its delegate. The inflate, view lookup and listener hooks override BaseView, and the controller
 * then calls loadLocalHtml with an asset URL. A back tap reaches onClickListener, which calls
 * onClickBack only when the delegate implements MfrmNetworkTipDetailViewDelegate.
 */
package com.mobile.device.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MfrmNetworkTipDetailView extends BaseView {
    private ImageView backImg;
    private WebView webview;

    public MfrmNetworkTipDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout to it, so the findViewById
        // calls in initViews search this layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_network_detailtip_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        webview = (WebView) findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    public void initData(Object... extras) {
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(String fileUrl) {
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled before loadUrl so that scripts in the loaded page can run.
        settings.setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.loadUrl(fileUrl);
    }

    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            // A null delegate, or one of another type, fails this check, so the tap is ignored.
            if (delegate instanceof MfrmNetworkTipDetailViewDelegate) {
                ((MfrmNetworkTipDetailViewDelegate) delegate).onClickBack();
            }
        }
    }

    public interface MfrmNetworkTipDetailViewDelegate {
        void onClickBack();
    }
}
