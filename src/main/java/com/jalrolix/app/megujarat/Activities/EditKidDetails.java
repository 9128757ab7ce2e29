/*
 * Lets the signed-in user view and edit their profile contact details: name, email, mobile number
 * and gender. onCreate binds the form and calls GetProfileInfo, which posts the stored user ID
 * through the background upload service and, on HTTP 200, fills the fields and checks a gender
 * radio button from the returned data object. The submit handler turns the checked radio button
 * into a gender code and calls EditKid, which posts the edited values with the app ID. Both
 * requests share one ProgressDialog, shown from their progress callbacks and dismissed from their
 * error and completion callbacks.
 */
package com.jalrolix.app.megujarat.Activities;

import android.app.ProgressDialog;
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

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class EditKidDetails extends AppCompatActivity {
    private ImageButton back;
    TextView toolBarTitle;
    private EditText kidNameEditText,mobileNoEditText,emailIdEditText;
    /**
     * Shared by GetProfileInfo and EditKid; each shows it from onProgress and closes it when its
     * request finishes or fails.
     */
    private ProgressDialog progressDialog;
    private String schoolID = null;
    private Button submit;
    private String parentID, contactName,contactEmail,contactMobile;
    private RadioGroup genderGrp;
    private RadioButton radioMale,radioFemale;
    private String genderTxt;
    private String editKidURL = APIStrings.EDIT_KID;
    /**
     * Gender code sent to the server, 1 for male and 2 for female; it starts at 1 and keeps its
     * last value when the checked button's text matches neither label.
     */
    private int gender = 1;
    private ArrayList<String> schoolsNames = new ArrayList<String>();
    private String getProfileInfoURL = APIStrings.GET_PROFILE_INFO;
    private String schoolNameText, childID;
    private String[] schoolNamesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_kid_details);
        progressDialog = new ProgressDialog(this);
        // Null when no user ID was saved; this value identifies the profile in both the fetch and
        // the edit request.
        parentID = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null);
        submit = findViewById(R.id.submit);
        genderGrp  = findViewById(R.id.gender);
        kidNameEditText = findViewById(R.id.child_name);
        emailIdEditText = findViewById(R.id.editEmailId);
        mobileNoEditText = findViewById(R.id.editMobileNo);
        radioMale = findViewById(R.id.male);
        radioFemale = findViewById(R.id.female);

        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");

        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);
        radioMale.setTypeface(custom_font);
        radioFemale.setTypeface(custom_font);
        kidNameEditText.setTypeface(custom_font);
        emailIdEditText.setTypeface(custom_font);
        mobileNoEditText.setTypeface(custom_font);
        submit.setTypeface(custom_font);
        // Started before the click listeners are attached; the request finishes asynchronously and
        // overwrites the form fields when its reply arrives.
        GetProfileInfo();

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The checked button is matched by its visible text, so "Male" and "Female" here
                // have to match the layout's radio labels; choosing the female button sets gender
                // to 2 before EditKid sends it.
                int genderId = genderGrp.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(genderId);

                if(radioButton.getText().equals("Male"))
                    gender = 1;
                else if(radioButton.getText().equals("Female"))
                    gender = 2;
                EditKid();
            }
        });
    }

    /**
     * Asks the server for the stored user's profile; the reply's data object must hold
     * ContactName, EmailId, Gender and MobileNo, or parsing falls into the JSONException branch
     * below.
     */
    public void GetProfileInfo(){
        try {
            new MultipartUploadRequest(this, getProfileInfoURL)
                    .addParameter("UserId",parentID)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            progressDialog.dismiss();
                            // no response on network failures
                            if (serverResponse != null) {
                                // Shows the text after error":" with the trailing "} removed;
                                // bodies without that marker are only logged.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}",""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            if (serverResponse.getHttpCode() == 200) {
                                try {
                                    progressDialog.dismiss();
                                    // toString() turns a JSON null into the text "null", which
                                    // would then appear in the matching field.
                                    JSONObject object = new JSONObject(serverResponse.getBodyAsString());
                                    contactName = object.getJSONObject("data").get("ContactName").toString();
                                    contactEmail = object.getJSONObject("data").get("EmailId").toString();
                                    genderTxt = object.getJSONObject("data").get("Gender").toString();
                                    contactMobile = object.getJSONObject("data").get("MobileNo").toString();
                                    kidNameEditText.setText(contactName);
                                    emailIdEditText.setText(contactEmail);
                                    mobileNoEditText.setText(contactMobile);
                                    // Gender arrives as "1" or "2", the same codes EditKid posts;
                                    // any other value leaves the radio group as it was.
                                    if(genderTxt.equals("1"))
                                        ((RadioButton)genderGrp.findViewById(R.id.male)).setChecked(true);
                                    else if (genderTxt.equals("2"))
                                        ((RadioButton)genderGrp.findViewById(R.id.female)).setChecked(true);

                                    Log.d("response", object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Fetching School ID Failed..", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // A non-200 status gets the same toast as a reply that fails to
                                // parse.
                                progressDialog.dismiss();
                                Toast.makeText(context, "Fetching School ID Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload(); //Starting the upload
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Always goes to ParentHomeWithNavDrawer and finishes, so back never returns to the screen
     * that opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent launch = new Intent(EditKidDetails.this, ParentHomeWithNavDrawer.class);
        startActivity(launch);
        finish();
    }

    /**
     * Sends the current text of the three fields as typed, plus the gender code and APP_ID as
     * ProjectId; the server finds the profile by UserId.
     */
    public void EditKid(){
        try {
            new MultipartUploadRequest(this, editKidURL)
                    .addParameter("UserId",parentID)
                    .addParameter("ContactName",kidNameEditText.getText().toString())
                    .addParameter("EmailId",emailIdEditText.getText().toString())
                    .addParameter("MobileNo", mobileNoEditText.getText().toString())
                    .addParameter("ProjectId", APIStrings.APP_ID)
                    .addParameter("Gender", ""+gender)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            progressDialog.dismiss();
                            // no response on network failures
                            if (serverResponse != null) {
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}",""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Dismissed before the status check, so the dialog closes on both
                            // outcomes.
                            progressDialog.dismiss();
                            // On success the user stays on this screen with the edited values;
                            // every non-200 status is reported with the duplicate-email message,
                            // whatever its cause.
                            if (serverResponse.getHttpCode() == 200) {
                                    Toast.makeText(context, "Profile Details Modified Successfully..", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(context, "Email id already exists!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            // Cancelling the upload also closes the dialog so the form is usable
                            // again.
                            progressDialog.dismiss();
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Closes the dialog in case it is still showing from the profile fetch, then reports
            // that the request could not be started.
            progressDialog.dismiss();
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }

    }
}
