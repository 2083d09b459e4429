/*
 * Built once per SystemTrustSocketFactory, which passes itself in and installs the result as the
 * only trust manager of its TLS context. The constructor can fail with NoSuchAlgorithmException or
 * KeyStoreException from the factory lookup or its init. That failure propagates out of the socket
 * factory's constructor, so no factory exists without a working delegate.
 */
package net.ixvatro.sqmk.android.lib.network.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager, so a chain the device's
 * trust store rejects throws CertificateException.
 */
final class SystemTrustManager implements X509TrustManager {

	/**
	 * Back-reference to the owning socket factory; it is set once in the constructor and is
	 * package-visible.
	 */
	final SystemTrustSocketFactory factory;

	/** Platform trust manager that validates the certificate chains */
	private final X509TrustManager systemManager;

	SystemTrustManager(SystemTrustSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(
				TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's installed CA certificates.
		tmf.init((KeyStore) null);
		// Throws ClassCastException if the first trust manager returned is not an
		// X509TrustManager.
		systemManager = (X509TrustManager) tmf.getTrustManagers()[0];
	}

	@Override
	public final void checkClientTrusted(
			X509Certificate[] cert, String authType)
			throws CertificateException {
		systemManager.checkClientTrusted(cert, authType);
	}

	@Override
	public final void checkServerTrusted(
			X509Certificate[] cert, String authType)
			throws CertificateException {
		// Server chains from TLS handshakes on this factory's sockets arrive here; a
		// CertificateException from the delegate aborts that handshake.
		systemManager.checkServerTrusted(cert, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns whatever array the delegate returns, so callers see the system's accepted
		// issuers.
		return systemManager.getAcceptedIssuers();
	}

}
