// Stand-in for the iFlytek speech SDK, which no registry serves: there is no microphone or speech
// service here, so listening hears the text that a run or a test has placed with placeText and
// delivers it, on the main looper, as one final dictation result; with none placed it reports
// that nothing was heard.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** iFlytek's code for "no speech heard". */
    private static final int ERROR_NO_SPEECH = 10118;
    private static String placedText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean listening;

    /** Places the text the next listening hears; null clears it. */
    public static synchronized void placeText(String text) {
        placedText = text;
    }

    private static synchronized String placedText() {
        return placedText;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void startListening(final RecognizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        listening = true;
        final String text = placedText();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listening = false;
                if (text == null) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "没有听到说话"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                try {
                    JSONObject word = new JSONObject().put("w", text);
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                    JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
                            .put("ws", new JSONArray().put(ws));
                    listener.onResult(new RecognizerResult(result.toString()), true);
                } catch (JSONException e) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, e.toString()));
                }
            }
        });
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listening = false;
    }
}
