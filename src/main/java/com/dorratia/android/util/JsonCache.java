/*
 * Keeps parsed ResponseEntity objects in memory keyed by URL, evicting the least recently used one
 * once the limit set in the constructor is reached; put ignores null entities.
 */
package com.dorratia.android.util;

import android.support.v4.util.LruCache;

import com.dorratia.android.entity.ResponseEntity;

public class JsonCache {

	/**
	 * 通过LruCache缓存JSON数据,实现客户端缓存功能
	 */
	private LruCache<String,ResponseEntity> cache;

	/**
	 * 通过LruCache缓存JSON数据,实现客户端缓存功能
	 */
	public  JsonCache() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// sizeOf is not overridden, so the limit counts entries rather than KB: a 65536 KB heap
		// gives 8192 entries.
		int cacheSize = maxMemory / 8;
		
		// 设置缓存容器的大小
		cache = new LruCache<String,ResponseEntity>(cacheSize);
	}

	/**
	 * 根据url获取缓存内容
	 * @param url
	 * @return
	 */
	public ResponseEntity get(String url){
		return cache.get(url);
	}

	/**
	 * 设置指定url的缓存内容
	 * @param url
	 */
	public void put(String url,ResponseEntity jsonEntity){
		if(jsonEntity!=null){
			cache.put(url, jsonEntity);
		}
	}

}
