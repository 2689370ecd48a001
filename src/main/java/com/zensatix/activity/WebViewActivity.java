/*
 * Shows the web page named by the "url" and "title" Intent extras inside the base slide layout and
 * routes the links inside it. onCreate reads the extras and, on forum listing pages, adds an "Add"
 * menu that shows the login sheet or opens the question form in a new screen. It then configures
 * the WebView and loads the URL: PDFs go through an online document viewer, and other pages load
 * only when the network is available. The WebViewClient sends phone, mail, question-detail and
 * user-detail links to other screens or apps and loads the rest in place. The file chooser stores
 * its callback in uploadMessage, and onActivityResult completes and clears it.
 */
package com.zensatix.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class WebViewActivity extends BaseSlide {
    /**
     * Request code the file chooser starts with; onActivityResult matches on it to deliver the
     * picked files.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 1;
    WebView webView;
    ProgressBar progressBar;
    String url;
    String title = "";
    LinearLayout reloadLayout;
    ImageView reloadImage;


    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file callback from the page; at most one is held, and it is answered either with the
     * chooser result or with null and then cleared.
     */
    public ValueCallback<Uri[]> uploadMessage;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, only the chooser request is handled; parseResult gives the
            // picked URIs, or null when the user cancelled.
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(getApplicationContext().getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the screen only when there is nothing to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_webview, commonContainer);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        reloadLayout = findViewById(R.id.llRelaod);
        reloadImage = findViewById(R.id.ivReload);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        Bundle bundle = getIntent().getExtras();
        progressBar.setVisibility(View.VISIBLE);
        // url and title are set only when a "url" extra is present, and the title is read from the
        // same bundle.
        if (bundle != null) {
            if (bundle.getString("url") != null) {
                url = bundle.getString("url");
                title = bundle.getString("title");
            }
        }


        // Forum pages other than the add-question form and question detail get the Add button;
        // shouldOverrideUrlLoading also triggers this button for links to the add form.
        if (url.contains("/Forum/")) {
            if (!url.contains("/Forum/AddForumQuestion") && !url.contains("/Forum/ForumQuestionDetail")) {
                setNavigationRightMenu("Add");
                setRightMenuVisibility(true);
                getRightMenu().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A stored userId of "0" is treated as not logged in, so the login sheet
                        // is shown instead.
                        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                                .equalsIgnoreCase("0")) {
                            LoginBottomSheetFragment bottomSheetDialogFragment = new LoginBottomSheetFragment();
                            bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                        } else {
                            // Builds the question form address with the stored unique_id and sh=0
                            // and opens it in a new web screen titled ask_question.
                            String url = "https://www.dancehub.example/Forum/AddForumQuestion?id="
                                    + SharePreferenceSingleton.getSingletonInstance()
                                    .getValueFromPrefString("unique_id") + "&sh=0";
                            Lib.openWebView(WebViewActivity.this, url, getString(R.string.ask_question));
                        }
                    }
                });
            }
        }
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(title);
        setNavigationBack();
        setNavigationVisibility(true);

        // JavaScript is on, and wide viewport with overview mode makes pages fit the screen width;
        // zoom works by gesture because the on-screen zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg
                    , FileChooserParams fileChooserParams) {
                // A still-pending earlier request is answered with null first, so the page is not
                // left waiting, and then the new callback is stored.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = uploadMsg;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Returning true tells the WebView that a result will follow; if no app can
                    // pick files, the callback is cleared and false is returned so the WebView
                    // drops the request.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

        });
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        // Downloads are handed to whatever app handles ACTION_VIEW for the download URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        webView.setPadding(0, 0, 0, 0);
        // A URL ending in .pdf is loaded through the online viewer with the URL appended as its
        // query. Other URLs need a network; without one, pull-to-refresh is disabled and the
        // reload panel is shown.
        if (url.endsWith(".pdf")) {
            webView.loadUrl("https://docs.google.com/viewer?url=" + url);
        } else {
            if (!Lib.isNetworkAvailable(this)) {
                swipeRefreshLayout.setEnabled(false);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl(url);
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String request) {
                super.onPageFinished(view, request);
                // Each finished page clears the cache, including disk files because the argument
                // is true, and hides the progress bar.
                view.clearCache(true);
                webView.requestLayout();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load hides the reload panel left from an earlier error.
                reloadLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count; errors in images, scripts and other subresources
                // are ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                // For one particular host, only the progress bar is hidden; for any other URL, the
                // reload panel is shown.
                if (url.contains("www.nytimes.com")) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    reloadLayout.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                handler.proceed("", "");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load.
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String destinationUrl = request.getUrl().toString();
                if ((url.contains("/Forum/AddForumQuestion") && destinationUrl.startsWith("https://www.dancehub.example/Forum/index?id")) ||
                        url.startsWith("https://www.dancehub.example/Forum/ForumQuestionDetail?")
                                && destinationUrl.startsWith("https://www.dancehub.example/Forum/Index?id")) {
                    finish();
                    return true;
                }
                // Links to the add form reuse the Add button's click logic, including its login
                // check.
                if (destinationUrl.contains("/Forum/AddForumQuestion")) {
                    getRightMenu().performClick();
                    return true;
                }
                // Question-detail links get "&sh=0" appended and open in a new WebViewActivity
                // titled question_and_answer.
                if (destinationUrl.startsWith("https://www.dancehub.example/Forum/ForumQuestionDetail")) {
                    destinationUrl = destinationUrl + "&sh=0";
                    Lib.openWebView(WebViewActivity.this, destinationUrl, getString(R.string.question_and_answer));
                    return true;
                } else if (destinationUrl.startsWith("tel:")) {
                    Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(destinationUrl));
                    startActivity(in);
                    return true;
                } else if (destinationUrl.startsWith("mailto:")) {
                    // The part after "mailto:" becomes the recipient of a plain-text SEND intent.
                    String mailId = destinationUrl.replaceFirst("mailto:", "").trim();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain")
                            .putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});
                    startActivity(intent);
                    return true;
                } else if (destinationUrl.endsWith(".mp4")) {
                    return true;
                } else if (destinationUrl.startsWith("https://www.dancehub.example/User/Detail/")) {
                    Lib.parseZensatixURL(WebViewActivity.this, Uri.parse(destinationUrl),
                            progressBar, "");
                } else {
                    view.loadUrl(destinationUrl);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("dancehub.example/exit")) {
                    finish();
                    return true;
                }
                if (url.startsWith("https://www.dancehub.example/Forum/ForumQuestionDetail")) {
                    url = url + "&sh=0";
                    Lib.openWebView(WebViewActivity.this, url, getString(R.string.question_and_answer));
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(in);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    String mailId = url.replaceFirst("mailto:", "").trim();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain")
                            .putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(".mp4")) {
                    return true;
                } else if (url.startsWith("https://www.dancehub.example/User/Detail/")) {
                    Lib.parseZensatixURL(WebViewActivity.this, Uri.parse(url),
                            progressBar, "");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button always closes a screen titled "shop", ignoring case;
                // other screens walk the page history first.
                if (title.equalsIgnoreCase("shop") || !webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the network back, recreate reruns onCreate and so the whole load; otherwise
                // a network alert is shown.
                if (Lib.isNetworkAvailable(WebViewActivity.this)) {
                    swipeRefreshLayout.setEnabled(true);
                    recreate();
                } else {
                    CustomAlertDialog.showAlert(WebViewActivity.this, getString(R.string.network_problem));
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the page progress is shown by
                // progressBar through onPageStarted.
                swipeRefreshLayout.setRefreshing(false);
                webView.reload();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button follows the same history-first logic as back.
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
