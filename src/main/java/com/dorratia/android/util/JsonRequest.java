/*
 * A Volley GET request that decodes the response body with the charset named in its headers and
 * parses it with JsonUtil into a ResponseEntity. The entity goes to the listener given in the
 * constructor, and parse failures go to the error listener.
 */
package com.dorratia.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorratia.android.entity.ResponseEntity;

import java.util.Map;

public class JsonRequest extends Request<ResponseEntity> {

	private final Response.Listener<ResponseEntity> listener;
	private final Class<ResponseEntity> clazz=ResponseEntity.class;
	private final Map<String, String> headers=null;

	public JsonRequest(String url,
			Response.Listener<ResponseEntity> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// headers is always null, so Volley's default headers are sent.
		return headers != null ? headers : super.getHeaders();
	}

	// 在适当的时候回调该函数（在主线程中执行），可以在此函数中调用注册的监听者方法，传递参数给相应的监听器
	@Override
	protected void deliverResponse(ResponseEntity response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<ResponseEntity> parseNetworkResponse(NetworkResponse response) {
		Response<ResponseEntity> result=null;
		try {
			String jsonString = new String(
					response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The response's cache headers decide how long Volley may keep this entry in its own
			// cache.
			result=Response.success(JsonUtil.jsonToObject(jsonString,clazz),HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any exception, such as a bad charset or malformed JSON, becomes a ParseError, so
			// deliverResponse is skipped.
			result=Response.error(new ParseError(e));
		} 
		return result;
	}
}
