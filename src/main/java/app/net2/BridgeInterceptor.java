/*
 * Network interceptor that opens a new HTTP stream on the chain's stream allocation and passes the
 * request on with that codec and connection.
 */
package app.net2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;

/** Opens a stream for the request before passing it on down the chain. */
public final class BridgeInterceptor implements Interceptor
{

	public final OkHttpClient client;

	public BridgeInterceptor(OkHttpClient client)
	{
		this.client = client;
	}

	public Response intercept(Chain chain) throws IOException
	{
		// The chain must be okhttp's RealInterceptorChain, or this cast throws.
		RealInterceptorChain realChain = (RealInterceptorChain)chain;
		Request req = realChain.request();
		StreamAllocation allocation = realChain.streamAllocation();

		// True for any method other than GET; newStream takes it as its flag for extensive
		// connection health checks.
		boolean extParam = !req.method().equals("GET");
		HttpCodec codec = allocation.newStream(client, chain, extParam);
		return realChain.proceed(req, allocation, codec, allocation.connection());
	}

}
