package app.net2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

/**
 * Handles the connection spec for a call to see if it should be considered for retry and goes about
 * applying the spec to the SSLSocket.
 */
public final class ConnectionSpecSelector
{
	private final List<ConnectionSpec> specs;
	/**
	 * nextIndex only moves forward, so each spec is offered at most once per selector.
	 */
	private int nextIndex = 0;
	private boolean fallbackPossible;
	private boolean fallback;

	public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecList)
	{
		this.specs = connectionSpecList;
	}

	/**
	 * Picks the next connection spec compatible with the socket and applies it to the socket;
	 * throws if no remaining spec is compatible.
	 */
	public ConnectionSpec selectConnectionSpec(SSLSocket socket) throws UnknownServiceException
	{
		//
		//	 Find next compatible spec
		//

		ConnectionSpec spec = null;
		int size = specs.size();
		// Scanning resumes after the last chosen spec: with three specs and spec 0 chosen earlier,
		// the next call checks only 1 and 2.
		for (int i = nextIndex; i < size; i++)
		{
			ConnectionSpec s = specs.get(i);
			if (s.isCompatible(socket))
			{
				spec = specs.get(i);
				nextIndex = i + 1;
				break;
			}
		}

		// fail
		if (spec == null)
		{
			// Thrown once no spec from nextIndex onward fits; the message lists the fallback flag,
			// all specs and the socket's enabled protocols.
			throw new UnknownServiceException("Unable to find acceptable protocols. isFallback="
					+ fallback + ", modes=" + specs + ", supported protocols=" + Arrays.toString(
					socket.getEnabledProtocols()));
		}

		//
		//	 check if fallback options are possible
		//
		{
			// Must run after nextIndex advances, so only specs after the chosen one count as
			// fallbacks.
			boolean fallbackPossible = hasFallbackSpec(socket);
			this.fallbackPossible = fallbackPossible;
		}

		//
		// init connection spec
		//
		{
			// fallback is false on the first call and true after any shouldRetryConnection call.
			Internal.instance.apply(spec, socket, fallback);
			return spec;
		}
	}

	/**
	 * Returns true if a later spec in the list is also compatible with the socket.
	 */
	private boolean hasFallbackSpec(SSLSocket sslSocket)
	{
		for (int i = this.nextIndex, s = specs.size(); i < s; i++)
		{
			if (specs.get(i).isCompatible(sslSocket))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if the connection should be retried with a fallback spec after the given failure.
	 */
	public boolean shouldRetryConnection(IOException e)
	{
		// Set before any check, so the next selection is marked as fallback even when this returns
		// false.
		fallback = true;

		// no fallback spec left to try
		if (!fallbackPossible)
			return false;

		if (e instanceof ProtocolException)
			return false;

		// don't retry after a timeout or interruption
		if (e instanceof InterruptedIOException)
			return false;

		// certificate failures won't be fixed by a fallback
		if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException)
			return false;

		if (e instanceof SSLPeerUnverifiedException)
			return false;

		// SSLException is the parent of the other two types, so any remaining SSLException leads
		// to a retry.
		return e instanceof SSLHandshakeException || e instanceof SSLProtocolException || e instanceof SSLException;
	}
}
