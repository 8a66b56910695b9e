package com.evdenia.services.network.filedownloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries MediaDownloadIntentService's answer back to its caller, on the handler's thread: code
 * 1100 with the saved path under "result", or 666 with a message (a String) under "exception".
 */
public class DownloadResultReceiver<T> extends ResultReceiver {
    public static final int RESULT_SUCCESS = 1100;
    public static final int RESULT_ERROR = 666;

    private ResultListener<T> listener;

    public interface ResultListener<T> {
        void onSuccess(T data);

        void onError(String error);
    }

    public DownloadResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener == null || resultData == null) {
            return;
        }
        if (resultCode == RESULT_SUCCESS) {
            listener.onSuccess((T) resultData.getSerializable("result"));
        } else if (resultCode == RESULT_ERROR) {
            listener.onError(String.valueOf(resultData.getSerializable("exception")));
        }
    }
}
