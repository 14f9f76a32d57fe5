// Stand-in for the JD sign-in SDK's login screen: shows the login page in a WebView; AuthWebViewClient and AuthCodeTask take it from there.
package jd.joauth.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class JDAuthActivity extends Activity {
  /** Intent extras: the login page, the redirect URL it returns the code to, and the token exchange URL. */
  public static final String EXTRA_LOGIN_URL = "login_url";
  public static final String EXTRA_REDIRECT_URL = "redirect_url";
  public static final String EXTRA_TOKEN_URL = "token_url";
  /** Result extras: the token exchange's reply on RESULT_OK, the failure on RESULT_CANCELED. */
  public static final String EXTRA_RESULT = "result";
  public static final String EXTRA_ERROR = "error";

  String redirectUrl;
  String loginUrl;
  WebView webView;
  ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loginUrl = getIntent().getStringExtra(EXTRA_LOGIN_URL);
    redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Loading...");

    Button close = new Button(this);
    close.setText(android.R.string.cancel);
    close.setOnClickListener(new FinishClickListener(this));
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new AuthWebViewClient(this));

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(close);
    layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(layout);

    webView.loadUrl(loginUrl);
  }

  @Override
  protected void onDestroy() {
    progressDialog.dismiss();
    super.onDestroy();
  }
}
