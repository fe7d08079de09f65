/*
 * Checks a TLS host name by passing it to the platform's default verifier, captured once when the
 * class loads, and returning that answer.
 */
package cn.rallera.ezfm.adpter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class IgnoreHostnameVerifier implements  HostnameVerifier  {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
