/*
 * A checked exception that only carries a message string.
 */
package com.dorratia.android;

/**
 * 第三方登录或分享失败
 */
public class SocialException extends Exception {

	public SocialException(String message) {
		super(message);
	}
}
