/*
 * Runs X509 trust checks by passing client and server chains to the platform's default trust
 * manager, which is fetched again for each check. If that manager cannot be built, or the factory
 * yields no X509 one, the failure becomes a CertificateException, so the handshake sees a rejected
 * chain.
 */
package app.dialog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DefaultX509TrustManager implements X509TrustManager {
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// No issuers are listed; the checks above do not read this array.
		return new X509Certificate[0];
	}

	// Certificates are checked against the platform's default trust store.
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// The first X509 manager the factory returns is used, and any later ones are ignored.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Wraps NoSuchAlgorithmException or KeyStoreException so callers only ever see
			// CertificateException.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}
}
