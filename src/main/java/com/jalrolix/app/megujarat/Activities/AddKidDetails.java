/*
 * Collects a kid's details on the activity_edit_kid_details form and posts them as one multipart
 * request through the upload service. onCreate reads the stored user ID and sets up the fonts and
 * buttons. The submit click turns the checked radio button into the gender code, then calls
 * AddKid, whose delegate reacts to the server's reply. A 200 reply replaces this screen with the
 * home; any other outcome leaves the form open with what was typed. Back always leads to the
 * sign-in screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Opened after a sign-in whose isKit is not "2". Posts the kid's name, email, mobile and gender to
 * ADD_KID with the stored user ID, then opens ParentHomeWithNavDrawer.
 */
public class AddKidDetails extends AppCompatActivity {
    private ImageButton back;
    TextView toolBarTitle;
    private EditText kidNameEditText, mobileNoEditText, emailIdEditText;
    private Button submit;
    private String parentID;
    private RadioGroup genderGrp;
    private String addKidURL = APIStrings.ADD_KID;
    /**
     * The gender code sent to the server: 1 for male, 2 for female, as in EditKidDetails.
     */
    private int gender = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_kid_details);
        // Null when nothing is stored under userID. It is read only once, here, so a value stored
        // while this screen is open is not seen.
        parentID = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null);
        submit = findViewById(R.id.submit);
        genderGrp = findViewById(R.id.gender);
        kidNameEditText = findViewById(R.id.child_name);
        emailIdEditText = findViewById(R.id.editEmailId);
        mobileNoEditText = findViewById(R.id.editMobileNo);

        // The font is loaded from assets once and shared by every text view on the screen;
        // createFromAsset throws if the file is not in the assets.
        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);
        toolBarTitle.setText("Add Kid Details");
        kidNameEditText.setTypeface(custom_font);
        emailIdEditText.setTypeface(custom_font);
        mobileNoEditText.setTypeface(custom_font);
        submit.setTypeface(custom_font);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the onBackPressed override below, so the toolbar button and the
                // system back key both lead to LoginActivity.
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels of the layout's radio buttons decide the code. A label that is
                // neither Male nor Female leaves gender at its previous value, which is 1 until a
                // click changes it.
                RadioButton radioButton = findViewById(genderGrp.getCheckedRadioButtonId());
                if (radioButton.getText().equals("Male"))
                    gender = 1;
                else if (radioButton.getText().equals("Female"))
                    gender = 2;
                // AddKid reads the gender field rather than taking an argument, so the field must
                // be set before this call.
                AddKid();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default pop: LoginActivity is started and finish() drops this screen, so
        // back cannot reach it again.
        Intent launch = new Intent(AddKidDetails.this, LoginActivity.class);
        startActivity(launch);
        finish();
    }

    /**
     * Reads the fields at the moment of the call, so edits made after the click are not sent. The
     * gender code goes as text, so 2 is sent as "2". startUpload returns at once, and the outcome
     * arrives later on the delegate.
     */
    public void AddKid() {
        try {
            new MultipartUploadRequest(this, addKidURL)
                    .addParameter("UserId", parentID)
                    .addParameter("ContactName", kidNameEditText.getText().toString())
                    .addParameter("EmailId", emailIdEditText.getText().toString())
                    .addParameter("MobileNo", mobileNoEditText.getText().toString())
                    .addParameter("Gender", "" + gender)
                    .addParameter("ProjectId", APIStrings.APP_ID)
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
                                // Pulls the message out of the error body without a JSON parser.
                                // For {"error":"Email id already exists"}, part 1 is Email id
                                // already exists"}, and the replace strips the closing quote and
                                // brace. A body without that key gives one part and no toast.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}", ""), Toast.LENGTH_SHORT).show();
                                }
                                // The whole body is logged whether or not a message was found.
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Only exactly 200 counts as success; any other code keeps the form
                            // open for another try.
                            if (serverResponse.getHttpCode() == 200) {
                                Toast.makeText(context, "Kid Details Added Successfully..", Toast.LENGTH_SHORT).show();
                                Intent launch = new Intent(AddKidDetails.this, ParentHomeWithNavDrawer.class);
                                startActivity(launch);
                                // finish() removes the form, so back from the home cannot return
                                // to it.
                                finish();
                            } else {
                                Toast.makeText(context, "Submit Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Catches what is thrown while the request is built or started, such as the
            // constructor rejecting the URL. Failures after that arrive through the delegate
            // instead.
            Toast.makeText(this, "Submit Failed..", Toast.LENGTH_SHORT).show();
        }
    }
}
