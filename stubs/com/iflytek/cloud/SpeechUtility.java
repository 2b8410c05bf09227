// Stand-in for the iFlytek speech SDK, which no registry serves: there is no speech service to
// sign in to, so creating the utility only hands one back.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
