// Stand-in for the JD sign-in SDK's code exchange: POSTs code=... to the activity's token URL and finishes it with the reply.
package jd.joauth.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class AuthCodeTask extends AsyncTask<String, Void, String> {

  final JDAuthActivity activity;
  private String error;

  AuthCodeTask(JDAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(String... params) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(
          activity.getIntent().getStringExtra(JDAuthActivity.EXTRA_TOKEN_URL)).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(("code=" + URLEncoder.encode(params[0], "UTF-8")).getBytes("UTF-8"));
      }
      int status = connection.getResponseCode();
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; in != null && (n = in.read(buffer)) > 0; ) {
        reply.write(buffer, 0, n);
      }
      if (status >= 400) {
        error = "HTTP " + status + ": " + reply.toString("UTF-8");
        return null;
      }
      return reply.toString("UTF-8");
    } catch (IOException | RuntimeException e) {
      error = e.toString();
      return null;
    }
  }

  @Override
  protected void onPostExecute(String reply) {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
    if (reply != null) {
      activity.setResult(Activity.RESULT_OK, new Intent().putExtra(JDAuthActivity.EXTRA_RESULT, reply));
    } else {
      activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra(JDAuthActivity.EXTRA_ERROR, error));
    }
    activity.finish();
  }
}
