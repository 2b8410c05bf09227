package com.dorratia.android.util;

/**
 * 图片模糊处理(目前只作为字段类型使用)
 */
public class StackBlurManager {
}
