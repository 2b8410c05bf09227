// Stand-in for the Umeng socialize SDK, which no registry serves: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, RENREN, DOUBAN, WEIXIN, WEIXIN_CIRCLE
}
