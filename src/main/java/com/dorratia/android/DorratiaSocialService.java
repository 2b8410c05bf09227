/*
 * Single entry point for social login: a lazily created singleton that picks a per-platform
 * ISocialService handler. It forwards authorization checks, login and logout to that handler. Only
 * QQ maps to a handler, so a null media yields no handler and the forwarding call throws
 * NullPointerException.
 */
package com.dorratia.android;

import android.app.Activity;
import android.content.Context;

public class DorratiaSocialService {

  private static DorratiaSocialService socialService;
  private Context context;

  private DorratiaSocialService(Context applicationContext) {
    this.context = applicationContext;
  }

  /**
   * Not synchronized. Once the instance exists, later calls ignore their context argument.
   */
  public static DorratiaSocialService getSocialService(Context applicationContext) {
    if (socialService == null) {
      socialService = new DorratiaSocialService(applicationContext);
    }
    return socialService;
  }

  private ISocialService getHander(ShareMedia shareMedia) {
    ISocialService hander = null;
    if (ShareMedia.QQ == shareMedia) {
      hander = QQHander.getInstance(context);
    } 
    return hander;
  }

  public boolean isOauthed(ShareMedia shareMedia) {
    return getHander(shareMedia).isOauthed();
  }

  public void doOauthVerify(Activity activity, ShareMedia shareMedia, LoginListener loginListener) {
    getHander(shareMedia).doOauthVerify(loginListener, activity);
  }

  public void removeOauth(ShareMedia shareMedia) {
    getHander(shareMedia).removeOauth();
  }

  /**
   * Logs out of QQ, the only platform this service maps.
   */
  public void removeAllOauth() {
    ISocialService hander = getHander(ShareMedia.QQ);
    hander.removeOauth();
  }

  public interface LoginListener {
    public void loginSuccess(UserBean userInfo);

    public void loginFail(Exception ex);

    public void loginCancel();
  }

  public interface ShareListener {
    public void shareSuccess();

    public void shareFail(Exception ex);
  }
}
