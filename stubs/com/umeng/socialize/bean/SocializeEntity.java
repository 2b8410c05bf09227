// Stand-in for the Umeng socialize SDK, which no registry serves: what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String shareContent;

    public SocializeEntity(String shareContent) {
        this.shareContent = shareContent;
    }
}
