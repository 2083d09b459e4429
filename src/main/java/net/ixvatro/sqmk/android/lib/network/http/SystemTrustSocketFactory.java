/*
 * Adapts the Apache HttpClient SSLSocketFactory so its TLS sockets come from a private SSLContext.
 * Host name checking still uses the base class's verifier. The constructor initializes the context
 * eagerly, so it is ready before any createSocket call.
 */
package net.ixvatro.sqmk.android.lib.network.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache SSLSocketFactory whose sockets come from a TLS context using SystemTrustManager, which
 * checks server chains against the platform's default trust store.
 */
public final class SystemTrustSocketFactory extends SSLSocketFactory {

	/**
	 * Set once in the constructor; both createSocket overrides take a fresh socket from its
	 * factory on every call.
	 */
	private SSLContext sslContext;

	public SystemTrustSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		// The passed truststore goes only to the superclass; the sockets returned below come from
		// sslContext alone.
		SystemTrustManager tm = new SystemTrustManager(this);
		sslContext = SSLContext
				.getInstance("TLS");
		// Null key managers and a null SecureRandom leave those to the provider's defaults; only
		// the trust side is customized.
		sslContext.init(null,
				new TrustManager[] { tm }, null);

	}

	@Override
	public final Socket createSocket()
			throws IOException {
		// Returns an unconnected socket, which the caller connects later.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket,
			String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over a socket that is already connected; autoClose decides whether closing
		// the TLS socket also closes the underlying one. The host name is checked as the base
		// factory does.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket,
				host, port, autoClose);
		// Runs before the socket is returned; on a mismatch the verifier throws an IOException and
		// the socket never reaches the caller.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
