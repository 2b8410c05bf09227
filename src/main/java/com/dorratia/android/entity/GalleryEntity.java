package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * 轮播图(目前只作为字段类型使用)
 */
public class GalleryEntity implements Serializable {
}
