/*
 * Lets a signed-in user change their password. onCreate wires the three password fields and a
 * submit button, and ChangePwd posts the old, new and confirmation values plus the stored profile
 * ID to the change-password endpoint through the background upload service. Results come back in
 * the delegate callbacks: a 200 response sends the user to LoginActivity and closes this screen,
 * other completed responses show a failure toast, and errors show the server's error text when it
 * can be pulled out. Both the toolbar back button and system back go to the parent home screen
 * instead of returning to the previous activity.
 */
package com.jalrolix.app.megujarat.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

public class ChangePassword extends AppCompatActivity {
    private ImageButton back;
    private Button submit;
    private EditText oldPwd, newPwd, confirmPwd;
    TextView toolBarTitle;
    private Intent data;
    private String activityID, parentID;
    private String changePasswordURL = APIStrings.CHANGE_PASSWORD;
    TextView textPasswordRule;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);


        activityID = "";
        // parentID is read from the "userID" entry of the "userIDPreference" shared preferences
        // and is null when no ID has been stored; it is later sent as ProfileID. activityID stays
        // an empty string unless the "activity" intent extra is present.
        parentID = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null);
        data = getIntent();
        if (data.getStringExtra("activity") != null) {
            activityID = data.getStringExtra("activity");
        }

        textPasswordRule= findViewById(R.id.textPasswordRule);
        textPasswordRule.setTypeface(custom_font);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        oldPwd = findViewById(R.id.oldPassword) ;
        oldPwd.setTypeface(custom_font);
        newPwd = findViewById(R.id.newPassword) ;
        newPwd.setTypeface(custom_font);
        confirmPwd = findViewById(R.id.confirmNewPassword) ;
        confirmPwd.setTypeface(custom_font);

        submit = findViewById(R.id.submit);
        submit.setTypeface(custom_font);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePwd();
            }
        });
    }

    /**
     * Always starts ParentHomeWithNavDrawer and finishes, so back never pops to whatever activity
     * opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent launch = new Intent(ChangePassword.this, ParentHomeWithNavDrawer.class);
        startActivity(launch);
        finish();
    }

    /**
     * The three typed strings are sent without local checks, so any matching of the new and
     * confirmation values is left to the server. The request runs in the upload service, so this
     * returns at once and the outcome arrives later in the delegate.
     */
    public void ChangePwd(){
        try {
            // Values travel as form parameters, and setMaxRetries(2) lets the upload service retry
            // a failed attempt twice before onError is called.
            new MultipartUploadRequest(this, changePasswordURL)
                    .addParameter("OldPassword",oldPwd.getText().toString())
                    .addParameter("NewPassword",newPwd.getText().toString())
                    .addParameter("ConfirmPassword", confirmPwd.getText().toString())
                    .addParameter("ProfileID", parentID)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // no response on network failures
                            if (serverResponse != null) {
                                // Pulls the message out of a body such as {"error":"Wrong
                                // password"}: splitting on error":" gives two parts, and removing
                                // "} from the second leaves Wrong password. Without the marker
                                // only the log line runs.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}",""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Only HTTP 200 counts as success; finishing after starting
                            // LoginActivity makes the user sign in again with the new password.
                            if (serverResponse.getHttpCode() == 200) {
                                Toast.makeText(context, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                                Intent loginIntent = new Intent(ChangePassword.this, LoginActivity.class);
                                startActivity(loginIntent);
                                finish();
                            }
                            else {
                                Toast.makeText(context, "Change Password Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload(); //Starting the upload
        } catch (Exception exc) {
            // Reached only if building or starting the request throws, in which case nothing is
            // sent.
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }

    }
}
