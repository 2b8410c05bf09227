// Stand-in for the iFlytek speech SDK, which no registry serves: the engine's start-up listener
// (the app always passes null).
package com.iflytek.cloud;

public interface InitListener {
}
