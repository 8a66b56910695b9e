/*
 * Downloads a file from a web URL to a local path as background work and reports the outcome to a
 * ResultReceiver. downloadMedia wraps a listener in a main-thread DownloadResultReceiver and
 * passes it to Router. Work queued by enqueue reaches onHandleWork, which reads the receiver, URL
 * and path from the intent extras. handleUrlResult streams the response body into the file, and
 * the receiver gets either the absolute path or an error, with a toast shown on failure.
 */
package com.evdenia.services.network.filedownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.Router;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.ErrorCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MediaDownloadIntentService extends JobIntentService {
    private final OkHttpClient client = new OkHttpClient();
    public static void enqueue(Context context, Intent intent) {
        // 0x02 is the job id given to JobIntentService; every enqueue for this class must use that
        // same id.
        JobIntentService.enqueueWork(context, MediaDownloadIntentService.class,
                0x02, intent);
    }
    /**
     * Two stages: this fetch gets the response, then handleUrlResult writes its body to disk. Both
     * run on the worker thread of onHandleWork, one work item after the other, and each item
     * carries its own url and path.
     */
    private void startDownload(ResultReceiver receiver, String sourceFileWebUrl, String destinationFilePath) {
        // execute() blocks until the response arrives. Try-with-resources closes the response only
        // after handleUrlResult has read the whole body, so the copy must stay inside this block.
        try (Response response = client.newCall(new Request.Builder().url(sourceFileWebUrl).build()).execute()) {
            // isSuccessful() is true only for 2xx codes. A 404, for example, gives isSuccess false
            // and SERVER_ERROR, which handleUrlResult reports without touching the file.
            handleUrlResult(receiver, response.isSuccessful(), response, destinationFilePath, response.isSuccessful() ? ErrorCodes.NONE : ErrorCodes.SERVER_ERROR);
        } catch (IOException | RuntimeException e) {
            AppContainer.getInstance().getLogger().error("MediaDownloadIntentService", "download failed: " + sourceFileWebUrl, e);
            // Network failures end here, as do malformed URLs that make the request builder throw.
            // The code is SERVER_ERROR while a connection exists and INTERNET_OFFLINE otherwise,
            // which selects the longer connectivity toast.
            sendError(receiver, AppContainer.getInstance().getCommonUtils().isConnected(this) ? ErrorCodes.SERVER_ERROR : ErrorCodes.INTERNET_OFFLINE);
        }
    }
    private void handleDownloadCallback(ResultReceiver receiver, boolean isSuccess, String data, String message, ErrorCodes responseCode, Throwable nativeError) {
        if(isSuccess){
            sendSuccess(receiver,data);
        }else{
            sendError(receiver,responseCode);
        }
    }
    /**
     * Any exception while saving, such as a null body, is reported as a failure with this
     * response's responseCode.
     */
    private void handleUrlResult(ResultReceiver receiver, boolean isSuccess, Response responseData, String destinationFilePath, ErrorCodes responseCode) {
        try {
            if (isSuccess){

                File file = new File(destinationFilePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // FileOutputStream replaces any existing file at the path. Both streams close
                // before the callback runs, so the file is complete when sendSuccess checks that
                // it exists.
                try (InputStream in = responseData.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
                    // A 20,000-byte body could arrive as 8192, 8192 and 3616 bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                handleDownloadCallback(receiver, true, file.getAbsolutePath(), null, ErrorCodes.NONE, null);

            }else{
                sendError(receiver, responseCode);
            }
        } catch (Exception ex) {
            // A part written before the failure is not left behind as if it were the file.
            AppContainer.getInstance().getLogger().error("MediaDownloadIntentService", "saving failed: " + destinationFilePath, ex);
            new File(destinationFilePath).delete();
            sendError(receiver, responseCode);
        }
    }

    /**
     * Checks the file again before reporting success. A null path or a missing file is sent as
     * RESULT_ERROR with the same message that sendError uses.
     */
    private void sendSuccess(ResultReceiver receiver, String strFilePath) {
        Bundle resultData = new Bundle();
        int resultCode = DownloadResultReceiver.RESULT_ERROR;
        if (strFilePath==null || !new File(strFilePath).exists()) {
            resultData.putSerializable("exception", "Error in file download.");
        } else {
            resultCode = DownloadResultReceiver.RESULT_SUCCESS;
            resultData.putSerializable("result", strFilePath);
        }
        receiver.send(resultCode, resultData);
    }
    /**
     * Only the toast depends on responseCode. The receiver always gets 666 with the same message.
     * The toast is posted to the main thread, as this runs on the worker thread.
     */
    private void sendError(ResultReceiver receiver, ErrorCodes responseCode) {
        new Handler(Looper.getMainLooper()).post(() -> showError(responseCode));
        Bundle resultData = new Bundle();
        resultData.putSerializable("exception", "Error in file download.");
        receiver.send(DownloadResultReceiver.RESULT_ERROR, resultData);
    }
    /**
     * INTERNET_OFFLINE gets the connectivity message as a long toast. Every other code, including
     * SERVER_ERROR, gets a generic short toast.
     */
    private void showError(ErrorCodes responseCode) {
        if(responseCode==ErrorCodes.INTERNET_OFFLINE){
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.please_check_your_internet_connectivity_and_try_again),
                    Toast.LENGTH_LONG
            ).show();
        }else {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
    /**
     * Static entry point for callers. The receiver's Handler uses the caller's main looper, so the
     * listener's callbacks run on the main thread.
     */
    public static void downloadMedia(
            Context context,
            App app,
            String sourceFileWebUrl,
            String destinationFilePath,
            DownloadResultReceiver.ResultListener<String> listener
    ){
        DownloadResultReceiver<String> mDownloadResultReceiver = new DownloadResultReceiver(new Handler(context.getMainLooper()));

        mDownloadResultReceiver.setListener(listener);
        Router.getInstance().downloadFile(
                context,
                app,
                mDownloadResultReceiver,
                sourceFileWebUrl,
                destinationFilePath
        );
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // With a null intent, or with no receiver in the extras, nothing is downloaded and no
        // result is sent.
        if (intent!=null){

            ResultReceiver receiver = intent.getParcelableExtra("RESULT_RECEIVER");

            if(receiver!=null) {
                String sourceFileWebUrl = intent.getStringExtra("SOURCE_FILE_WEB_URL");
                String destinationFilePath = intent.getStringExtra("DESTINATION_FILE_PATH");

                startDownload(receiver, sourceFileWebUrl, destinationFilePath);
            }
        }

    }

}
