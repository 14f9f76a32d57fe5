package jd.joauth.sdk.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Delegates hostname checks to the platform's default verifier.
final class PlatformHostnameVerifier implements HostnameVerifier {
  @Override
  public boolean verify(String hostname, SSLSession session) {
    // Looks up the current default on every call, so later changes to it apply here.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
