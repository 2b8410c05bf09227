package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * 充值卡(目前只作为参数类型使用)
 */
public class CardEntity implements Serializable {
}
