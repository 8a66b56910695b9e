/*
 * Shows an error screen chosen by the integer ERROR_CODE extra. Code 1, or no code at all (-1),
 * shows a reinstall message and a button that calls Router.rateApp. Code 2 reports lost
 * connectivity; its button restarts the drawer screen once a network is present and otherwise
 * shows an offline toast. Any other code keeps the layout's own texts and a button that does
 * nothing.
 */
package com.evdenia.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.Router;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;

public class ErrorActivity extends AppCompatActivity {
    TextView messageText;
    Button actionButton;

    /**
     * This static method is used to handel the action buttons on click event
     *
     * @param errorActivity
     * @param errorSrc
     */
    static void dispatchAction(ErrorActivity errorActivity, int errorSrc) {
        // Only forwards to runAction on the given activity.
        errorActivity.runAction(errorSrc);
    }


    private void runAction(int errorSrc) {
        // A missing code (-1) shows the same store text as 1, so its button acts the same.
        if (errorSrc == 1 || errorSrc == -1) {
            Router.getInstance().rateApp(ErrorActivity.this);
        } else if (errorSrc == 2) {

            boolean hasNetwork = AppContainer.getInstance().getCommonUtils().isConnected(ErrorActivity.this);

            if (hasNetwork) {
                // The error screen is finished so Back from the drawer screen does not return to
                // it.
                finish();
                Intent intent = new Intent(ErrorActivity.this, DrawerMenuActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(ErrorActivity.this, R.string.offline, Toast.LENGTH_LONG).show();
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);


        // -1 stands for an intent without ERROR_CODE and is treated below like code 1.
        final int errorSrc = getIntent().getIntExtra("ERROR_CODE", -1);

        messageText = (TextView) findViewById(R.id.txtErrorMessage);
        actionButton = (Button) findViewById(R.id.btnAction);

        if (errorSrc == 1 || errorSrc == -1) {
            messageText.setText("This version of our app does not support your device.\n " +
                    "       Please uninstall this version and download our app from Google Play directly.");

            actionButton.setText("Get App from Google Play");

        } else if (errorSrc == 2) {

            messageText.setText("Please check your internet connectivity!");
            actionButton.setText("Refresh App");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // errorSrc is final so this listener can capture it; the same code that picked the
                // texts also picks the action.
                ErrorActivity.dispatchAction(ErrorActivity.this, errorSrc);

            }
        });


    }
}
