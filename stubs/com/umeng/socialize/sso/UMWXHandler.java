// Stand-in for the Umeng socialize SDK, which no registry serves: a WeChat platform that joins
// its config's platforms when added.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {

    private final SocializeConfig config;
    private final SHARE_MEDIA media;
    private String title;

    public UMWXHandler(SocializeConfig config, SHARE_MEDIA media) {
        this.config = config;
        this.media = media;
    }

    public void setWXTitle(String title) {
        this.title = title;
    }

    public void setCircleTitle(String title) {
        this.title = title;
    }

    public void addToSocialSDK() {
        config.addPlatform(media);
    }
}
