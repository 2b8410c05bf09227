// Stand-in for the Umeng feedback SDK, which no registry serves: there is no feedback service
// here, so syncing replies and opening the feedback screen do nothing visible.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
