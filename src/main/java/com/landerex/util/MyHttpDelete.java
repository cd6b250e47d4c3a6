/*
 * Apache HttpClient request that reports DELETE as its method but, through
 * HttpEntityEnclosingRequestBase, can still carry a body set with setEntity.
 */
package com.landerex.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 可携带请求体的 DELETE 请求
 */
public class MyHttpDelete extends HttpEntityEnclosingRequestBase{

	    public final static String METHOD_NAME = "DELETE";

	    /**
	     * @param uri 请求地址
	     */
	    public MyHttpDelete(String uri){
	        this();
	        // URI.create throws an unchecked IllegalArgumentException for a malformed address.
	        setURI(URI.create(uri));
	    }

	    public MyHttpDelete(final URI uri) {
	        super();
	        setURI(uri);
	    }

		public MyHttpDelete() {
		}

		@Override
		public String getMethod() {
			// This value becomes the method in the request line.
			return METHOD_NAME;
		}
	

}
