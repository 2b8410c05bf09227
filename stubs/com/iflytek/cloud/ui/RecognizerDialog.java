// Stand-in for the iFlytek speech SDK, which no registry serves: a dictation dialog that, once
// shown, listens through the stand-in SpeechRecognizer, passes the result or error on to its
// listener after show() has returned, and dismisses itself.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {

    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Nothing is drawn inside this dialog, and onVolumeChanged below does nothing, unlike the
        // SDK's dialog, which shows its own recording panel that follows the voice volume.
        super.show();
        recognizer.startListening(new RecognizerListener() {
            public void onBeginOfSpeech() {
            }

            public void onError(SpeechError error) {
                dismiss();
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult results, boolean isLast) {
                if (isLast) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onResult(results, isLast);
                }
            }

            public void onVolumeChanged(int volume) {
            }

            public void onEvent(int eventType, int arg1, int arg2, String msg) {
            }
        });
    }

    @Override
    protected void onStop() {
        recognizer.cancel();
    }
}
