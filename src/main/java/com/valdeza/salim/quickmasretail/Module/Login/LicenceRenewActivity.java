/*
 * Shows a licence renewal web page inside a WebView. onCreate inflates the layout, binds the
 * WebView through ButterKnife, and then onInit opens a waiting dialog and loads a fixed URL. The
 * WebViewClient keeps link navigation inside the WebView, closes the dialog when a page finishes,
 * and replaces failed loads with a blank page. The WebChromeClient grants geolocation only to
 * origins whose scheme, host and port match the loaded URL. Back presses step through the
 * WebView's history before the app's exit dialog is shown.
 */
package com.valdeza.salim.quickmasretail.Module.Login;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.Common;

public class LicenceRenewActivity extends AppCompatActivity {

    WebView webViewRenewHolder;

    public ProgressDialog progressDialog;
    private ValueCallback<Uri[]> abCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence_renew);
        // Binding must follow setContentView so the lookup finds web_view_renew_holder, and onInit
        // needs that field to be set.
        ButterKnife.bind(this);

        onInit();
    }

    private void onInit() {
        // The dialog is stored in a field so the WebViewClient's onPageFinished can close it
        // later.
        progressDialog = new ProgressDialog(this);
        webViewRenewHolder.setBackgroundColor(getResources().getColor(R.color.green_2));
        Common.startWaitingDialog(progressDialog, "Please Wait...", false);
        loadGatewayInWebView("https://www.vendor-portal.example/bd/remote/store/renew-now");
    }

    private void loadGatewayInWebView(String gatewayUrl) {

        webViewRenewHolder.setInitialScale(1);
        // History is cleared before the first load, so the renewal page becomes the bottom entry,
        // and onBackPressed cannot go back past it.
        webViewRenewHolder.clearHistory();
        webViewRenewHolder.clearFormData();
        webViewRenewHolder.clearCache(true);
        webViewRenewHolder.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webViewRenewHolder.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(false);

        webViewRenewHolder.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps clicked links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, including about:blank after an error, so the
                // dialog also closes when loading fails.
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Stops the failing load and shows about:blank in place of the WebView's own error
                // page.
                webViewRenewHolder.stopLoading();
                webViewRenewHolder.canGoBack();
                webViewRenewHolder.loadUrl("about:blank");
                super.onReceivedError(view, request, error);
            }
        });
        webViewRenewHolder.loadUrl(gatewayUrl);
        // The parsed URL is captured by the chrome client below as the one origin allowed
        // geolocation.
        final Uri gatewayUri = Uri.parse(gatewayUrl);
        webViewRenewHolder.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Passing false for retain means the grant or denial is not remembered, so later
                // requests prompt again.
                callback.invoke(origin, isGatewayOrigin(gatewayUri, origin), false);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (abCallback != null) {
                    abCallback.onReceiveValue(null);
                }
                return true;
            }
        });
    }

    private static boolean isGatewayOrigin(Uri gatewayUri, String origin) {
        if (origin == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        String scheme = gatewayUri.getScheme();
        String host = gatewayUri.getHost();
        return scheme != null && scheme.equalsIgnoreCase(originUri.getScheme())
                && host != null && host.equalsIgnoreCase(originUri.getHost())
                && gatewayUri.getPort() == originUri.getPort();
    }

    @Override
    public void onBackPressed() {
        // Steps back within the WebView while it has history, and only offers to exit the app once
        // it has none.
        if (webViewRenewHolder.canGoBack()) {
            webViewRenewHolder.goBack();
        }else {
            Apps.displayAppsExistDialog(this);
        }
    }
}
