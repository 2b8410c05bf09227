/*
 * Lazily created singleton that loads constants.properties from the classpath root into a static
 * Properties object and exposes getters for named keys. getInstance is synchronized, and the
 * private constructor runs init when the instance is first built. String getters return null for
 * an absent key and boolean getters return false. Int getters throw NumberFormatException on an
 * absent or non-numeric value.
 */
package com.dorratia.android.util;

import java.io.IOException;
import java.util.Properties;

public class Constants {
	/**
	 * 属性配置对象
	 */
	private static Properties props = null;
	private static Constants constants = null;

	public static synchronized Constants getInstance() {
		if (constants != null) {
			return constants;
		}
		constants = new Constants();
		return constants;
	}

	private Constants() {
		init();
	}

	/**
	 * init is public and replaces the static props, so calling it again reloads the file for every
	 * caller. An IOException is swallowed, and the getters then see only the keys read before the
	 * failure.
	 */
	public void init() {
		props = new Properties();
		try {
			// 加载配置文件constants.properties
			props.load(this.getClass().getResourceAsStream("/constants.properties"));
		} catch (IOException e) {

		}
	}

	public String getPropertites(String key) {
		return props.getProperty(key);
	}

	public boolean isDebug() {
		boolean result = false;
		try {
			// parseBoolean returns true only for "true", in any letter case; any other value, or
			// an absent key, gives false.
			result = Boolean.parseBoolean(props.getProperty("debug"));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 获取操作系统类型
	 */
	public String getOs() {
		return props.getProperty("os");
	}

	/**
	 * 应用类型
	 */
	public String getAppType() {
		return props.getProperty("appType");
	}

	/**
	 * 应用产品类型
	 */
	public String getProduct() {
		return props.getProperty("product");
	}

	/**
	 * 设备生厂商的网络服务标识
	 */
	public String getAgencyId() {
		return props.getProperty("agencyId");
	}

	/**
	 * 设备生厂商的网络服务标识key
	 */
	public String getAgencyKey() {
		return props.getProperty("agencyKey");
	}

	/**
	 * 是否加密
	 */
	public boolean getEncrypOpt() {
		return Boolean.parseBoolean(props.getProperty("encrypOpt"));
	}

	/**
	 * 网络连接超时设置
	 */
	public int getNetConnectTimeOut() {
		// Both timeout getters parse the raw text, so "5000" gives 5000.
		return Integer.parseInt(props.getProperty("netConnectTimeOut"));
	}

	/**
	 * 网络读取超时设置
	 */
	public int getNetReadTimeOut() {
		return Integer.parseInt(props.getProperty("netReadTimeOut"));
	}

	// 上传资源的类型
	public String getUResourceType() {
		return props.getProperty("uResourceType");
	}

	public String getGalleryClickID() {
		return props.getProperty("galleryClickID");
	}

	public String getBookBuyID() {
		return props.getProperty("bookBuy");
	}

	public String getBookClickID() {
		return props.getProperty("bookClick");
	}

	public String getBookDownloadID() {
		return props.getProperty("bookDownload");
	}

	public String getBookListenID() {
		return props.getProperty("bookListen");
	}

	public String getBookCollectID() {
		// Note that the key read here is bookCollent.
		return props.getProperty("bookCollent");
	}

	public String getBookSearchID() {
		return props.getProperty("bookSearch");
	}

	public String getZhuantiClickID() {
		return props.getProperty("zhuantiClick");
	}

	public String getBaoyueClickID() {
		return props.getProperty("baoyue");
	}

	public String getXinshuBangClickID() {
		return props.getProperty("xinshubangClick");
	}

	public String getReboBangClickID() {
		return props.getProperty("rebobangClick");
	}

	public String getHaopingBangClickID() {
		return props.getProperty("haopingbangClick");
	}

	public String getXiazaiBangClickID() {
		return props.getProperty("xiazaibangClick");
	}

	public boolean getUmengOpt() {
		return Boolean.parseBoolean(props.getProperty("umengOpt"));
	}
}
