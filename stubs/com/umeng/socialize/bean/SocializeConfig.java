// Stand-in for the Umeng socialize SDK, which no registry serves: the platforms offered (Sina,
// Renren and Douban until removed, WeChat once its handler is added) and the share listeners.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(
            Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN));
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

    public void removePlatform(SHARE_MEDIA... media) {
        platforms.removeAll(Arrays.asList(media));
    }

    /**
     * The context, appId and contentUrl are ignored here, unlike the Umeng SDK, which uses the
     * WeChat app id to register the platform.
     */
    public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler(this, SHARE_MEDIA.WEIXIN);
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler(this, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void addPlatform(SHARE_MEDIA media) {
        if (!platforms.contains(media)) {
            platforms.add(media);
        }
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public List<SocializeListeners.SnsPostListener> getListeners() {
        return listeners;
    }
}
