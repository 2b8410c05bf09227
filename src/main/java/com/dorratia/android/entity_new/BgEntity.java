/*
 * Pairs an image path with its Bitmap in two public fields, with no accessors or checks.
 */
package com.dorratia.android.entity_new;

import android.graphics.Bitmap;

public class BgEntity {
	
	public String path;
	public Bitmap bitmap;
}
