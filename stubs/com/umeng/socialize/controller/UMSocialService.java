// Stand-in for the Umeng socialize SDK, which no registry serves: openShare shares at once on
// the config's first platform and reports a success (code 200) to the registered listeners.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void openShare(Activity activity, boolean forceStaySsoAuth) {
        SocializeEntity entity = new SocializeEntity(shareContent);
        for (SocializeListeners.SnsPostListener listener : config.getListeners()) {
            listener.onStart();
            listener.onComplete(config.getPlatforms().get(0), 200, entity);
        }
    }
}
