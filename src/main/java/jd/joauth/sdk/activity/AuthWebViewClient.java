/*
 * Drives the sign-in web view for JDAuthActivity. Each finished page is checked against the
 * activity's redirect URL. The redirect's query either starts an AuthCodeTask with its "code"
 * value or ends the activity as cancelled, with the error in the result. Link loads are kept
 * inside the web view, and the activity's progress dialog is shown when a page starts loading and
 * dismissed once the flow settles.
 */
package jd.joauth.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jd.joauth.sdk.net.UrlParams;

class AuthWebViewClient extends WebViewClient {

  final JDAuthActivity activity;

  AuthWebViewClient(JDAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    System.out.println(url);

    if (url.startsWith(activity.redirectUrl)) {
      Bundle values = UrlParams.parse(url);

      String error = values.getString("error");
      // "error_type" is read only when "error" is absent. Either one ends the sign-in with it.
      if (error == null) {
        error = values.getString("error_type");
      }

      if (error == null) {
        String code = values.getString("code");
        new AuthCodeTask(activity).execute(code);
      } else {
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }
        activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra(JDAuthActivity.EXTRA_ERROR, error));
        activity.finish();
      }
    } else if (url.startsWith("https://passport.m.jd.com/user/home.action")) {
      // Landing on the account home page reloads the login URL, which sends the user back into the
      // authorization flow.
      activity.webView.loadUrl(activity.loginUrl);
    } else {
      if (activity.progressDialog != null) {
        activity.progressDialog.dismiss();
      }
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Log.e("url", url);
    // Loading the URL here and returning true keeps every link inside this web view.
    activity.webView.loadUrl(url);
    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, activity.loginUrl, favicon);

    if (activity.progressDialog != null) {
      activity.progressDialog.show();
    }
  }
}
