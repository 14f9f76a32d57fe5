// Stand-in for the JD sign-in SDK's URL parameter parser: the query and fragment parameters of a URL, URL-decoded.
package jd.joauth.sdk.net;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlParams {
  public static Bundle parse(String url) {
    Bundle values = new Bundle();
    int query = url.indexOf('?'), fragment = url.indexOf('#');
    if (query >= 0 && (fragment < 0 || query < fragment)) {
      putAll(values, url.substring(query + 1, fragment < 0 ? url.length() : fragment));
    }
    if (fragment >= 0) {
      putAll(values, url.substring(fragment + 1));
    }
    return values;
  }

  private static void putAll(Bundle values, String params) {
    for (String pair : params.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      values.putString(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
