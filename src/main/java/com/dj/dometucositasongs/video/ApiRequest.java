/*
 * Wraps Apache HttpClient for one request. The constructor fixes the URL with empty parameter and
 * header lists. send builds a GET, form POST or encoded POST from them, and execute runs it,
 * storing status, reason phrase and body in fields. The body comes back both as send's return
 * value and through getResponse. Network failures are never thrown: the body becomes a fixed
 * timeout message, or stays unchanged for other errors.
 */
package com.dj.dometucositasongs.video;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ApiRequest {
	byte[] data = null;
	private String url;
	private ArrayList<NameValuePair> queryParams;
	private ArrayList<NameValuePair> headers;
	private String responseBody;
	private int statusCode;
	private String reasonPhrase;
	/**
	 * Method codes accepted by send; 1 and 2 build identical requests.
	 */
	private final int METHOD_GET = 0;
	private final int METHOD_POST = 1;
	private final int METHOD_POST_ENCODED = 2;

	/**
	 * Constructor - Main API Request Class
	 * 
	 * @param url
	 *            - API URL
	 */
	public ApiRequest(String url) {
		this.url = url;
		this.queryParams = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
	}

	/**
	 * Each line is appended with "\n", so "\r\n" endings become "\n" and the result always ends
	 * with a newline when anything was read. The stream is closed even if reading fails.
	 */
	private static String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	private String execute(HttpUriRequest request, String urlString) {

		// 1200000 ms is 20 minutes for both connecting and waiting for data.
		int CONNECTION_TIMEOUT = 1200000;
		int SOCKET_TIMEOUT = 1200000;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECTION_TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

		// A new client is made for each request and shut down after it.
		HttpClient client = ApiRequest.createClient(httpParameters);
		HttpResponse httpResponse;
		try {
			try {

				httpResponse = client.execute(request);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
				HttpEntity entity = httpResponse.getEntity();

				// Without an entity, responseBody keeps its previous value.
				if (entity != null) {
					InputStream stream = entity.getContent();
					responseBody = readStream(stream);
					stream.close();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				responseBody = "Connection timeout.Please try after sometime.";
				throw e;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				responseBody = "Connection timeout.Please try after sometime.";
				throw e;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				responseBody = "Connection timeout.Please try after sometime.";
				throw e;

			} catch (ClientProtocolException ex) {
				responseBody = "Connection timeout.Please try after sometime.";

				ex.printStackTrace();
				throw ex;

			} catch (IOException ex1) {
				responseBody = "Connection timeout.Please try after sometime.";
				ex1.printStackTrace();
				throw ex1;

			}
		} catch (Throwable t) {
			// Errors are swallowed; the caller reads responseBody
		}

		// Shutdown client
		client.getConnectionManager().shutdown();
		// Other exceptions also reach the outer catch without touching responseBody, so a fresh
		// instance can return null.
		return responseBody;
	}

	/**
	 * Creates the HTTP client.
	 * 
	 * @param params
	 * @return HttpClient
	 */
	public static HttpClient createClient(HttpParams params) {
		// Both branches build the same client.
		try {
			return new DefaultHttpClient(params);
		} catch (Exception e) {
			return new DefaultHttpClient(params);
		}
	}

	/**
	 * Get Response Body
	 * 
	 * @return String
	 */
	public String getResponse() {
		// Null until a request has produced a body.
		return responseBody;
	}

	/**
	 * Execute the request
	 * 
	 * @param method
	 *            - The request method to use
	 */
	public String send(int method) {

		try {
			switch (method) {
			case METHOD_GET:

				String combinedParams = "";
				// After "?" the length is 1, so the first pair is appended bare and later ones get
				// "&": a=1 and b="x y" give "?a=1&b=x+y".
				if (!this.queryParams.isEmpty()) {
					combinedParams += "?";
					for (NameValuePair nvp : queryParams) {
						String paramString = nvp.getName() + "="
								+ URLEncoder.encode(nvp.getValue(), "UTF-8");
						if (combinedParams.length() > 1) {
							combinedParams += "&" + paramString;
						} else {
							combinedParams += paramString;
						}
					}
				}

				HttpGet request = new HttpGet(this.url + combinedParams);

				// add headers
				for (NameValuePair nvp : headers) {
					request.addHeader(nvp.getName(), nvp.getValue());
				}
				return this.execute(request, this.url);

			case METHOD_POST:

				HttpPost mpost = new HttpPost(this.url);
				// Add headers
				for (NameValuePair nvp : this.headers) {
					mpost.addHeader(nvp.getName(), nvp.getValue());
				}
				// The form body is attached only when there are parameters.
				if (!this.queryParams.isEmpty()) {
					mpost.setEntity(new UrlEncodedFormEntity(this.queryParams,
							"UTF-8"));
				}
				return this.execute(mpost, this.url);

			case METHOD_POST_ENCODED:

				HttpPost epost = new HttpPost(this.url);
				// Add headers
				for (NameValuePair nvp : this.headers) {
					epost.addHeader(nvp.getName(), nvp.getValue());
				}
				if (!this.queryParams.isEmpty()) {
					epost.setEntity(new UrlEncodedFormEntity(this.queryParams,
							"UTF-8"));
				}
				return this.execute(epost, this.url);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// An unknown method code returns null without sending anything.
		return null;
	}
}
