/*
 * Performs blocking HTTP and HTTPS GET and POST requests and returns either the raw stream with
 * its connection or the whole body as text. It also keeps a disk cache of GET bodies, keyed by a
 * hash of the URL from AppUtils.sha512. openGet and openPost open the connection and choose HTTPS
 * by the URL prefix; on any exception they show an error dialog and return null. The text and
 * cache methods build on them: they read the body, then close the stream and disconnect. Their
 * failures return an empty string rather than throwing, so callers cannot tell an error from an
 * empty body.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import cc.leet.free.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.commons.io.IOUtils;

public class HttpHelper {
	/**
	 * Timeout in milliseconds, 30 000, used for both connect and read by the convenience methods.
	 */
	public static int defaultTimeout = 30 * 1000;
	
	/**
	 *	Request url with GET method
	 */
	public static Response openGet(Activity activity, String url, int timeout) {
		Log.i("LEET", "Making request for: " + url);
		
		try {
			Response res = new Response();
	
			// The scheme is picked by the first five characters being exactly "https". A URL
			// shorter than five characters makes substring throw, and the catch turns that into an
			// error dialog and a null result.
			HttpURLConnection connection;
			
			/** Check if we are using HTTPS or HTTP **/
			if (url.substring(0, 5).equals("https")) {
				Log.i("LEET", "Making https request");
				
				/** Open HTTPS connection **/
				connection = (HttpsURLConnection) new URL(url).openConnection();
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
	
				/** Use a default TLS context **/
				SSLContext ctx = SSLContext.getInstance("TLS");
				// Null arguments make init fall back to the platform's default key managers, trust
				// managers and random source.
				ctx.init(null, null, null);
				httpsConnection.setSSLSocketFactory(ctx.getSocketFactory());
			
				/** Connect **/
				httpsConnection.setConnectTimeout(timeout);
				httpsConnection.setReadTimeout(timeout);
				
				// The timeouts are set before getInputStream because that call is what connects
				// and reads the response; values set afterwards would not govern this request.
				res.stream = httpsConnection.getInputStream();
				
			} else {
				Log.i("LEET", "Making http request");
				/** Open HTTP connection **/
				connection = (HttpURLConnection) new URL(url).openConnection();
				
				/** Connect **/
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				
				res.stream = connection.getInputStream();
			}
			// The connection is returned alongside the stream so the caller, which owns both, can
			// close the stream and then disconnect.
			res.connection = connection;
			
			return res;
			
		} catch (Exception e) {
			e.printStackTrace();
			/** Alert user **/
            ErrorDialogs.showError(activity,
            					   77542,
								   4,
								   "Failed to communicate with server",
								   e.getStackTrace().toString());
			// Callers receive null here and must check for it before touching stream or
			// connection.
			return null;
		}
	}
	
	/**
	 *	Request url with POST method
	 */
	public static Response openPost(Activity activity, String url, String data, String contentType, int timeout) {
		Log.i("LEET", "Making request for: " + url);
		
		try{
			Response res = new Response();
		
			HttpURLConnection connection;
			
			/** Check if we are using HTTPS or HTTP **/
			if (url.substring(0, 5).equals("https")) {
				Log.i("LEET", "Making https request");
				
				/** Open HTTPS connection **/
				connection = (HttpsURLConnection) new URL(url).openConnection();
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				
				httpsConnection.setRequestMethod("POST");
				httpsConnection.setRequestProperty("Content-Type", contentType);
		        // Output must be enabled before getOutputStream can be used to send the request
		        // body.
		        httpsConnection.setDoOutput(true);
		        
				/** Use a default TLS context **/
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, null, null);
				httpsConnection.setSSLSocketFactory(ctx.getSocketFactory());
			
				/** Connect **/
				httpsConnection.setConnectTimeout(timeout);
				httpsConnection.setReadTimeout(timeout);
				
		        OutputStream os = null;
		        try {
		            os = httpsConnection.getOutputStream();
		            // The body is sent as UTF-8 regardless of the charset named in contentType.
		            // The output stream is closed in the finally block before the response is
		            // read.
		            byte[] bytes = data.getBytes("utf-8");
		            os.write(bytes, 0, bytes.length);
		        } finally {
		            if (os != null) {
		                os.close();
		            }
		        }
		        
				// Reading the input stream only after the body is written completes the POST and
				// fetches the reply.
				res.stream = httpsConnection.getInputStream();
				
			} else {
				Log.i("LEET", "Making http request");
				
				/** Open HTTP connection **/
				connection = (HttpURLConnection) new URL(url).openConnection();
				
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", contentType);
		        connection.setDoOutput(true);
		        
				/** Connect **/
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				
		        OutputStream os = null;
		        try {
		            os = connection.getOutputStream();
		            byte[] bytes = data.getBytes("utf-8");
		            os.write(bytes, 0, bytes.length);
		        } finally {
		            if (os != null) {
		                os.close();
		            }
		        }
		        
				res.stream = connection.getInputStream();
			}
			res.connection = connection;
			
			return res;
			
		} catch (Exception e) {
			e.printStackTrace();
			/** Alert user **/
            ErrorDialogs.showError(activity,
					   77542,
					   4,
					   "Failed to communicate with server",
					   e.getStackTrace().toString());
			return null;
		}
	}
	
	public static String fetchText(Activity activity, String url) {
		Log.i("LEET", "Requesting: " + url);
		// Uses the 30-second default for both connect and read.
		return fetchTextWithTimeout(activity, url, defaultTimeout);
	}

	public static String fetchCached(Activity activity, String url, int expiry) {
		// Never forces a refresh; the cached copy is reused until it is expiry seconds old.
		return fetchCachedOrRefresh(activity, url, expiry, defaultTimeout, false);
	}
	
	/**
	 * 	Fetch file and cache for a specified number of seconds.
	 *  Set refresh to TRUE to ignore the cached data and force
	 *  a refresh.
	 */
	public static String fetchCachedOrRefresh(Activity activity, String url, int expiry, int timeout, boolean refresh) {
		/** Generate a unique filename for the file **/
		String filename = AppUtils.sha512(url, "");
		
		/** Get the file last modified time **/
		int lastModified = 0;
		try {
			// File.lastModified gives 0 for a missing file, so an uncached URL gets an age of the
			// whole epoch and is always fetched.
			lastModified = (int) (new File(activity.getCacheDir(), filename)
					.lastModified() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		/** Refresh cache **/
		int timeAfterLastModified = ((int) (System.currentTimeMillis() / 1000))
				- lastModified;
		// With expiry 3600 and a file written 100 seconds ago, the age is 100 and the cache is
		// used. An expiry of 0 refetches on every call.
		if (timeAfterLastModified >= expiry || refresh) {
			Log.i("LEET", "Making request (to be cached) for: " + url);
			
			/** Make the actual request **/
			Response res;
			try {
				res = openGet(activity, url, timeout);
				
				/** Update cached copy of request **/
				File file = new File(activity.getCacheDir(), filename);
				FileOutputStream cacheStream = new FileOutputStream(file);
			
			    // The new body overwrites the cached file before the stream and connection are
			    // released.
			    IOUtils.copy(res.stream, cacheStream);
				cacheStream.close();
				res.stream.close();
				res.connection.disconnect();
				
			} catch (Exception e1) {
				e1.printStackTrace();
				// A failed refresh returns "" without falling back to any older cached copy.
				return "";
			}
		} else {
			Log.i("LEET", "Using cache for: " + url);
		}
	
		/** Fetch data from cache **/
		try {
			/** Load cached file **/
			File file = new File(activity.getCacheDir(), filename);
			FileInputStream fis = new FileInputStream(file);
	
			/** Read data from stream **/
			String data = IOUtils.toString(fis);
			Log.i("LEET", "Output from " + url + ": " + data);
	
			/** Close the stream **/
			fis.close();
			
			/** Recovery mechanism: an empty cache entry is refreshed, but this call
			    still returns the empty data. **/
			if (data.length() == 0) {
				Log.i("LEET", "Length of cached data is zero, the cached data is broken, making new request");
				fetchCachedOrRefresh(activity, url, expiry, timeout, true);
			}
			
			return data;
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String postText(Activity activity, String url, String postData, String contentType) {
		Log.i("LEET", "Requesting: POST " + url);
		return postTextWithTimeout(activity, url, postData, contentType, defaultTimeout);
	}
		
	public static String postTextWithTimeout(Activity activity, String url, String postData, String contentType, int timeout) {
		// If openPost fails it returns null, and the catch below turns the resulting exception
		// into an empty string.
		Response res = openPost(activity, url, postData, contentType, timeout);
		
		try {
			String data = IOUtils.toString(res.stream);
			res.stream.close();
			res.connection.disconnect();
			
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 *  Accepts every hostname
	 */
	public static class AllowAllHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
		
	public static String fetchTextWithTimeout(Activity activity, String url, int timeout) {
		// A failed request yields null, and the catch below then returns an empty string.
		// IOUtils.toString reads the whole body using the platform default charset.
		Response res = openGet(activity, url, timeout);
		
		try {
			String data = IOUtils.toString(res.stream);
			res.stream.close();
			res.connection.disconnect();
			
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	// Holds the response stream together with its connection.
	public static class Response {
		/**
		 * The stream and connection belong to one request; close the stream before disconnecting
		 * the connection.
		 */
		public InputStream stream;
		public HttpURLConnection connection;
	}
}
