/*
 * Performs blocking HTTP GET requests in three steps. sendRequest adds the key/code parameters and
 * a channel parameter, builds the query URL and opens a stream with configured timeouts. getJson
 * reads that stream into one string, and getResponseEntity parses the string into a
 * ResponseEntity. Failures are swallowed along the way, so callers of getResponseEntity get null
 * rather than an exception.
 */
package com.dorratia.android;

import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.StaticString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetConnectionUtil {
	public NetConnectionUtil(){}
	
	public InputStream sendRequest(String url, Map<String, String> param) {
		// A non-null caller map is filled in place, so the caller's params gain key and code.
		param = RequestParamFactory.getParamMap(param);
		//组装Url
		url = spliceUrl(url, param);
		URL realUrl;
		try {
			realUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			//设置网络连接超时
			conn.setConnectTimeout(Constants.getInstance().getNetConnectTimeOut());
			//设置网络数据读取超时
			conn.setReadTimeout(Constants.getInstance().getNetReadTimeOut());
			// Opening the input stream sends the request. A timeout or an HTTP error status
			// surfaces as an IOException, and the method then returns null.
			return conn.getInputStream();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return null;
	}
	
	/**
	 * 获取Json数据
	 * 
	 * @param url
	 * @param param
	 * @return
	 */
	public String getJson(String url, Map<String, String> param) {
		String jsonString = "";
			try {
				InputStream in = sendRequest(url, param);
				// 读取Json字符串
				InputStreamReader isReader = new InputStreamReader(in);
				BufferedReader reder = new BufferedReader(isReader);
				String inputLine;
				while ((inputLine = reder.readLine()) != null) {
					// readLine strips line breaks, so a multi-line body is joined without them.
					jsonString += inputLine;
				}
				isReader.close();
			} catch (IOException e) {
				
			}			
		return jsonString;
	}
	
	/**
	 * 获取ResponseEntity实体类
	 * @param url
	 * @param param
	 * @return
	 */
	public ResponseEntity getResponseEntity(String url, Map<String, String> param){
		ResponseEntity responseEntity = null;
		String jsonstring = null;
		try {
                jsonstring = getJson(url, param);
                // An empty body skips parsing and leaves the result null.
                if( (null!=jsonstring)&&(!jsonstring.equals("")) ){
                    responseEntity = JsonUtil.jsonToObject(jsonstring, ResponseEntity.class);
                }else{
                    responseEntity=null;
                }
		} catch (Exception e) {			
		}
		return responseEntity;
	}
	/**
	 * 链接url和参数以便获取链接字符串
	 * @param StringUrl	主机地址	
	 * @param map		传递参数
	 * @return
	 */
	private String spliceUrl(String StringUrl, Map<String, String> map) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put("canal", StaticString.UMENG_CHANNEL);
		String param = "";
		int i = 0;
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = map.get(key);
			// Keys and values are appended without URL encoding, in HashMap iteration order.
			param += key + "=" + value;
			// Adds & between pairs but not after the last, so three entries give a=1&b=2&c=3.
			if (i < map.size() - 1) {
				param += "&";
			}
			i++;
		}
		return StringUrl + "?" + param;
	}

}
