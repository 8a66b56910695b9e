package com.evdenia.services.network.filedownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.google.android.branddesign.SaveFileTask;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ApiError;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ApiResponse;
import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.ErrorCodes;

import java.io.File;

/**
 * Background job that downloads sourceFileWebUrl to destinationFilePath and reports back through
 * the intent's ResultReceiver. Success is code 1100 with the path under "result". Failure is code
 * 666 with "exception".
 */
public class MediaDownloadIntentService extends JobIntentService {
    /**
     * Set from each intent in onHandleWork before startDownload reads them, so every work item
     * overwrites the previous values.
     */
    String sourceFileWebUrl,destinationFilePath;
    public static void enqueue(Context context, Intent intent) {
        // JobIntentService expects one fixed job id per service class, so every enqueue for this
        // service must keep 0x02.
        JobIntentService.enqueueWork(context, MediaDownloadIntentService.class,
                0x02, intent);
    }
    private void startDownload(ResultReceiver receiver) {
        // Two stages: this fetch gets the response, then handleUrlResult hands its body to
        // SaveFileTask to write to disk.
        AppContainer.getInstance().networkManager().fetchFile(this,this.sourceFileWebUrl,this.destinationFilePath, (isSuccess, data, message, responseCode, nativeError)->{
            handleUrlResult(receiver, isSuccess, data, message, responseCode, nativeError);
        });
    }
    private void handleDownloadCallback(ResultReceiver receiver, boolean isSuccess, String data, String message, ErrorCodes responseCode, ApiError nativeError) {
        if(isSuccess){
            sendSuccess(receiver,data);
        }else{
            sendError(receiver,responseCode);
        }
    }
    /**
     * Any exception while starting the save, such as a null responseData, is reported as a failure
     * with this callback's responseCode.
     */
    private void handleUrlResult(ResultReceiver receiver, boolean isSuccess, ApiResponse responseData, String message, ErrorCodes responseCode, ApiError nativeError) {
        try {
            if (isSuccess){

                new SaveFileTask(responseData.getBody(), destinationFilePath, (isSuccessDown, data, messageDown, responseCodeDown, nativeErrorDown)->{
                    handleDownloadCallback(receiver, isSuccessDown, data, messageDown, responseCodeDown, nativeErrorDown);
                }).execute();

            }else{
                sendError(receiver, responseCode);
            }
        } catch (Exception ex) {
            sendError(receiver, responseCode);
        }
    }

    private void sendSuccess(ResultReceiver receiver, String strFilePath) {
        Bundle resultData = new Bundle();
        int resultCode = 666;
        // A successful save still counts as failure when the path is null or the file is missing;
        // then 666 is sent, not 1100.
        if (strFilePath==null || !new File(strFilePath).exists()) {
            resultData.putSerializable("exception", "Error in file download.");
        } else {
            resultCode = 1100;
            resultData.putSerializable("result", strFilePath);
        }
        receiver.send(resultCode, resultData);
    }
    /**
     * Only the toast depends on responseCode. The receiver always gets 666 with the same message.
     */
    private void sendError(ResultReceiver receiver, ErrorCodes responseCode) {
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
        Bundle resultData = new Bundle();
        resultData.putSerializable("exception", "Error in file download.");
        receiver.send(666, resultData);
    }
    public static void downloadMedia(
            Context context,
            App app,
            String sourceFileWebUrl,
            String destinationFilePath,
            DownloadResultReceiver.ResultListener<String> listener
    ){
        // A main-looper Handler makes the receiver deliver its results, and so call the listener,
        // on the UI thread.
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
        // With no intent, or no "RESULT_RECEIVER" extra, the work is dropped and nothing is ever
        // sent back.
        if (intent!=null){

            ResultReceiver receiver = intent.getParcelableExtra("RESULT_RECEIVER");

            if(receiver!=null) {
                this.sourceFileWebUrl = intent.getStringExtra("SOURCE_FILE_WEB_URL");
                this.destinationFilePath = intent.getStringExtra("DESTINATION_FILE_PATH");

                startDownload(receiver);
            }
        }

    }

}
