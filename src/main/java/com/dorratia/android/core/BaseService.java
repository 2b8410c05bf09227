/*
 * Android service with no behaviour of its own; onBind returns null, so clients cannot bind.
 */
package com.dorratia.android.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 新建BaseService类，继承Service，需要在Manifest.xml文件注册此Service */
public class BaseService extends Service {
 
 @Override
 public IBinder onBind(Intent intent) {
  
  return null;
 }
 
}
