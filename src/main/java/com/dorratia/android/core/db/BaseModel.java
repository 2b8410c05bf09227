package com.dorratia.android.core.db;

import java.io.Serializable;

/**
 * 可序列化的公共实体基类
 * 
 */
public class BaseModel implements Serializable {

}
