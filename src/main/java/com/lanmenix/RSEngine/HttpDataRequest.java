/*
 * Runs one HTTP request on an AsyncTask worker thread with Apache HttpClient and hands the outcome
 * to native code. args[0] picks GET, POST or DELETE, ignoring case, and args[1] is the URL. The
 * body given to the constructor is sent only with POST. Extra headers arrive as CRLF-separated
 * "name:value" lines. The response body, the headers joined back into the same format and the
 * status code are kept in fields. onPostExecute then passes them, with the request id, to
 * NativeInterface.nativeHttpRequestHandler on the UI thread.
 */
package com.lanmenix.RSEngine;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class HttpDataRequest extends AsyncTask<String, Void, Integer> {
	private static String TAG = "HttpDataRequest";

	/**
	 * rid is passed back unchanged to the native handler so it can match the reply to its request.
	 * extraHeaders and toSend may be null.
	 */
	public HttpDataRequest(String rid, String extraHeaders, byte[] toSend) {
		mRequestId = rid;
		mExtraHeaders = extraHeaders;
		mExtraData = toSend;
		mStatusCode = 0;
	}
	
	private String mRequestId = null;
	private String mExtraHeaders = null;
	private byte [] mExtraData = null;
	private int mStatusCode = 0;
	private byte[] mResponseData = null;
	private String mResponseHeaders;
	
    @Override
	protected Integer doInBackground(String... args) {
    	
    	BasicHttpParams httpParameters = new BasicHttpParams();
    	
		// Set the timeout in milliseconds until a connection is established.
    	int timeoutConnection = 30000;
    	// Both timeouts are 30000 ms, or 30 seconds: one for connecting and one for each wait for
    	// data.
    	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    	    		
		// Set the default socket timeout (SO_TIMEOUT) 
    	// in milliseconds which is the timeout for waiting for data.
    	int timeoutSocket = 30000;
    	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Reset first, so a request that fails before a body arrives reports a null body.
		mResponseData = null;
		
        try {
        	// Selecting GET/POST/DELETE requests
        	String targetMethod = args[0];
        	String targetURL = args[1];
        	
        	HttpUriRequest req = null;
        	if (targetMethod.compareToIgnoreCase("GET")==0) {
        		req = new HttpGet(targetURL);
        	} else if (targetMethod.compareToIgnoreCase("POST")==0) {
        		HttpPost p = new HttpPost(targetURL);
        		if (mExtraData != null ) {
        			p.setEntity(new ByteArrayEntity(mExtraData));
        		}
        		req = p;
        	} else if (targetMethod.compareToIgnoreCase("DELETE")==0) {
        		req = new HttpDelete(targetURL);
        	}
        	
        	try {
        		if (mExtraHeaders !=null) { 
        			// "Accept:text/plain\r\nX-A:b:c" gives two headers, Accept and X-A. X-A gets
        			// "b:c" because of the split limit. A line with no colon has no toks[1], which
        			// turns into the IOException below and a status of 0.
        			String[] headerKeyValuePairs = mExtraHeaders.split("\r\n");
        			for (String hcv : headerKeyValuePairs) {
        				// split at the first colon only, values may contain colons
        				String[] toks = hcv.split(":", 2);
        				req.addHeader(new BasicHeader(toks[0], toks[1]));
        			}
        		}
        	} catch (Exception parseErr) {
        		Log.e(TAG, "Error in extra headers: "+mExtraHeaders);
        		throw new IOException("Invalid header specified!");
        	}
        	
        	HttpResponse response = httpclient.execute(req);
        	StatusLine statusLine = response.getStatusLine();
        	mStatusCode = statusLine.getStatusCode();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	// A status such as 204 comes with no body, which is read as empty.
        	if (response.getEntity() != null)
        		response.getEntity().writeTo(out);
        	out.close();

        	// obtain response data & headers
			mResponseData = out.toByteArray();        	
			try {
				// Headers are joined in the request format: name:value pairs separated by CRLF. A
				// header with an empty value is written as its name alone, e.g. "A:1\r\nB".
				mResponseHeaders = "";
				for (Header h : response.getAllHeaders()) {
					if (!mResponseHeaders.isEmpty())
						mResponseHeaders += "\r\n"; // another value
					mResponseHeaders += h.getName();
					if (!h.getValue().isEmpty()) {
						mResponseHeaders += ":";
						mResponseHeaders += h.getValue();
					}
				}
			} catch (Exception ex) {
				Log.e(TAG, "Error parsing responseHeaders: "+ex.getMessage());
			}
        	
		} catch (ClientProtocolException e) {
			// failure is reported through the status code
			
		} catch (IOException e) {
			// failure is reported through the status code, 0 also when the body failed to arrive
			mStatusCode = 0;
		}  	
        // Runs after both success and the caught failures, so the client's connections are
        // released every time.
        httpclient.getConnectionManager().shutdown();
        
        return mStatusCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Success means exactly 200. A 201 or 204 is reported as false, but its body and headers
        // are still passed along.
        NativeInterface.nativeHttpRequestHandler(result==HttpStatus.SC_OK, mRequestId, result, null, mResponseData, mResponseHeaders);
    }
}
