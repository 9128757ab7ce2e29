/*
 * Collects the four account fields on a form and posts them, with the app's project id, to the
 * sign-up endpoint through the upload service. onCreate sets the font on the toolbar, the fields
 * and the button, and wires back and submit. Submit calls SignUp, which builds and starts the
 * request and leaves the outcome to its delegate. A failure keeps the form filled in so the user
 * can change a field and try again; back leaves for the sign-in screen.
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

/**
 * Creates an account from a name, e-mail, mobile number and password. The e-mail is the user name
 * that signs in. Only an HTTP 200 reply moves on, to LoginActivity.
 */
public class SignUpActivity extends AppCompatActivity {
    private ImageButton back;
    private Button submit;
    private EditText contactName, emailId, mobileNo, password;
    TextView toolBarTitle;
    private String signUpURL = APIStrings.SIGN_UP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);
        toolBarTitle.setText("Sign Up");

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed below, so the toolbar button and the system back key
                // leave the same way.
                onBackPressed();
            }
        });
        contactName = findViewById(R.id.contactName);
        contactName.setTypeface(custom_font);
        emailId = findViewById(R.id.emailId);
        emailId.setTypeface(custom_font);
        mobileNo = findViewById(R.id.mobileNo);
        mobileNo.setTypeface(custom_font);
        password = findViewById(R.id.password);
        password.setTypeface(custom_font);

        submit = findViewById(R.id.submit);
        submit.setTypeface(custom_font);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUp();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts LoginActivity and finishes instead of the default pop, so back never returns to a
        // screen that was below this one.
        Intent launch = new Intent(SignUpActivity.this, LoginActivity.class);
        startActivity(launch);
        finish();
    }

    /**
     * The fields are sent as typed. The server refuses an e-mail that an account already has,
     * which arrives in onError.
     */
    public void SignUp() {
        // The request is asynchronous: SignUp returns once the upload has started, and the
        // delegate runs when the server answers.
        try {
            // Every field is read now. An empty field goes as an empty string, and the server
            // decides whether to accept it.
            new MultipartUploadRequest(this, signUpURL)
                    .addParameter("ContactName", contactName.getText().toString())
                    .addParameter("EmailId", emailId.getText().toString())
                    .addParameter("MobileNo", mobileNo.getText().toString())
                    .addParameter("Password", password.getText().toString())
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
                                // For {"error":"Email id already exists"}, part 1 is Email id
                                // already exists"}, and the replace drops the trailing quote and
                                // brace before the toast. A body without the key gives one part
                                // and is only logged.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}", ""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Only 200 is success. Nothing from the reply body is stored, so the
                            // user still signs in on the next screen.
                            if (serverResponse.getHttpCode() == 200) {
                                Toast.makeText(context, "Signed up successfully. Please log in.", Toast.LENGTH_SHORT).show();
                                Intent loginIntent = new Intent(SignUpActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                                // finish() keeps back on the sign-in screen from returning to a
                                // completed form.
                                finish();
                            } else {
                                Toast.makeText(context, "Sign Up Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Covers exceptions thrown before the upload starts, such as the constructor rejecting
            // the URL; later failures come through onError.
            Toast.makeText(this, "Sign Up Failed..", Toast.LENGTH_SHORT).show();
        }
    }
}
