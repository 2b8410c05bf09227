// Stand-in for the iFlytek speech SDK, which no registry serves: the sign-in listener.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onData(byte[] data);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle eventBundle);
}
