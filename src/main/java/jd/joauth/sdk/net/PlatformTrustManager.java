/*
 * Wraps an X509 trust manager taken from the default TrustManagerFactory and forwards client and
 * server chain checks to it.
 */
package jd.joauth.sdk.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Delegates certificate checks to the platform's default trust manager.
final class PlatformTrustManager implements X509TrustManager {
  /**
   * Looked up once per instance, and stays null if the factory throws or offers no X509 manager.
   */
  private final X509TrustManager platformTrustManager = findPlatformTrustManager();

  private static X509TrustManager findPlatformTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted certificates.
      factory.init((KeyStore) null);
      // The first X509 manager found is used, and any later ones are ignored.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      return null;
    }
    return null;
  }

  @Override
  public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
    // With no platform manager, every check throws, so no chain is accepted.
    if (platformTrustManager == null) {
      throw new CertificateException("No platform trust manager available");
    }
    platformTrustManager.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
    if (platformTrustManager == null) {
      throw new CertificateException("No platform trust manager available");
    }
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return null;
  }
}
