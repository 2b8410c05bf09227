/*
 * Builds request parameters. getParamMap adds key and code entries to a query map. The getParam
 * overloads wrap model data, plus common device parameters, into a JSON string nested under param,
 * alongside the same key and code. With the encryption option off, getParamMap sends an empty key
 * and a code that is just the fixed suffix.
 */
package com.dorratia.android;

import android.os.Build;

import com.dorratia.android.util.Constants;
import com.dorratia.android.util.JsonUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParamFactory {

	public static Map<String, String> getParamMap(Map<String, String> param) {
		if (param == null) {
			param = new HashMap<String, String>();
		}
		String key = "";
		String code = "";
		if (Constants.getInstance().getEncrypOpt()) {
			// The random key is the digits of a SecureRandom double after its leading "0.", so
			// 0.4821 gives 4821. A double printed in exponent form keeps its full text. The key
			// then encrypts itself through DESUtil to form code.
			key = (new SecureRandom().nextDouble()+"").replace("0.", "");
			DESUtil des = new DESUtil(key);
			code = des.ebotongEncrypto(key);
		}
		param.put("key", key);
		param.put("code", code + "syk");
		return param;
	}
	
	/**
	 * Wraps the list under the given key as the model parameters.
	 */
	public static String getParam(String key , List valueList){
		Map modelParam = new HashMap();
		modelParam.put(key,valueList);
		return getParamJson(modelParam);
	}
	
	public static String getParam(String key , Object value){
		Map modelParam = new HashMap();
		modelParam.put(key,value);
		return getParamJson(modelParam);
	}

	public static String getParam(Map modelParam) {
		return getParamJson(modelParam);
	}

	private static String getParamJson(Map modelParam) {
		String paramString = getDencrypParamJson(modelParam);
		Map paramMap = new HashMap();
		String key = null;
		String code = null;
		if (Constants.getInstance().getEncrypOpt()) {

			// With the option off, key stays null and string concatenation turns the null code
			// into the text null ahead of the suffix.
			key = (new SecureRandom().nextDouble()+"").replace("0.", "");
			DESUtil des = new DESUtil(key);
			code = des.ebotongEncrypto(key);
		}
		paramMap.put("key", key);
		paramMap.put("code", code + "syk");
		paramMap.put("param", paramString);
		/* 进行序列化 */
		String paramJson = null;
		try {
			paramJson = JsonUtil.toJson(paramMap);
		} catch (Exception e) {

		}
		return paramJson;
	}

	/**
	 * Nests commonParam and modelParam into one JSON string; the result is null if serialization
	 * throws.
	 */
	private static String getDencrypParamJson(Map modelParam) {
		Map commonParam = getCommonParam();
		Map param = new HashMap();
		param.put("commonParam", commonParam);
		param.put("modelParam", modelParam);
		String jsonString = null;
		try {
			jsonString = JsonUtil.toJson(param);
		} catch (Exception e) {

		}
		return jsonString;
	}

	/**
	 * 返回公共参数
	 * 
	 * @return
	 */
	private static Map getCommonParam() {
		// Device and agency fields sent with every JSON-wrapped request.
		Map comParam = new HashMap();
		comParam.put("os", Constants.getInstance().getOs());
		comParam.put("osVersion", Build.VERSION.RELEASE);
		comParam.put("sdk", Build.VERSION.SDK_INT);
		comParam.put("agencyId",  Constants.getInstance().getAgencyId());
		comParam.put("agencyKey",  Constants.getInstance().getAgencyKey());
		return comParam;
	}

}
