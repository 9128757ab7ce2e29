/*
 * Signs a user in with either a username and password or a Google account, and posts the
 * credentials as a multipart form request through the upload service to one of two server
 * endpoints. The password button validates both fields, reads the SIM serial when phone-state
 * permission is held, shows pDialog and calls Login. The Google button shows pDialog and opens the
 * Google sign-in screen; its result arrives in onActivityResult, which stores googleID and calls
 * LoginGoogle. On a 200 reply both paths store UserId and isKit in "userIDPreference", then open
 * ParentHomeWithNavDrawer when isKit is "2" and AddKidDetails otherwise.
 */
package com.jalrolix.app.megujarat.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Recomputed on every login click. Either empty field sets it false, and it goes back to true
     * only when both fields are filled, so an earlier incomplete click does not block a later
     * complete one.
     */
    private Boolean fieldsFilled = true;
    private Button login;
    private Button signUp;
    private EditText userName;
    private EditText password;
    private TextView forgotPassword;
    private GoogleApiClient googleApiClient;
    private ImageButton googleSignIn;
    
    /**
     * Set from the signed-in account in onActivityResult and sent by LoginGoogle; it stays empty
     * until a Google sign-in succeeds.
     */
    private String googleID = "";

    /**
     * Links the Google sign-in screen started in signInWithGoogle to its result in
     * onActivityResult; results with any other request code are ignored there.
     */
    private static final int REQ_CODE = 9001;
    /**
     * One dialog shared by both login paths. It is shown before a request starts and dismissed by
     * that request's callbacks, by a failure to start the request, or by a failed Google sign-in.
     */
    private ProgressDialog pDialog;

    /**
     * Sent as SIMNumber. It stays empty unless READ_PHONE_STATE was usable at some login click
     * (always the case below Android 6.0).
     */
    private String simNumber = "";
    private String LoginURL = APIStrings.LOGIN_URL;
    private String HelpURL = APIStrings.HELP_URL;

    private String deviceID = "";

    private ImageButton showPassword;

    private TextView FAQ;

    TextView txtOr;
    Button btnSignUp;
    TextView txtSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Loading
        pDialog = new ProgressDialog(this);

        // This one font asset is applied to the labels, fields and buttons below.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");

        // Asks for READ_PHONE_STATE as soon as the screen opens on Android 6.0 and later. The
        // returned flag is not used here, because the login click checks the permission again
        // itself.
        isPhoneStateGranted();

        signUp = findViewById(R.id.signUpButton) ;
        // Going to sign-up, or to forgot-password below, finishes this screen, so back from those
        // screens does not land here.
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signUpIntent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
                finish();
            }
        });

        txtOr = findViewById(R.id.or);
        // Looks up the same view as signUp and is used only to set its font.
        btnSignUp = findViewById(R.id.signUpButton);
        txtSignup = findViewById(R.id.signUp);

        txtOr.setTypeface(tf);
        btnSignUp.setTypeface(tf);
        txtSignup.setTypeface(tf);

        //Google Signin
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage connects and disconnects the client along with this activity's
        // lifecycle, and reports unresolved connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleSignIn = findViewById(R.id.signInGoogle);
        googleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed from LoginGoogle's upload callbacks, or when sign-in fails.
                pDialog.setMessage("Please wait..Logging in..");
                pDialog.show();
                signInWithGoogle();
            }
        });

        forgotPassword = findViewById(R.id.forgotPassword);
        forgotPassword.setTypeface(tf);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Captured by the login click listener, which reads the SIM serial from it only after the
        // permission check allows it.
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        userName = findViewById(R.id.userName);
        password = findViewById(R.id.password);
        password.setTypeface(tf);
        userName.setTypeface(tf);

        login = findViewById(R.id.signIn);
        login.setTypeface(tf);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks always run, so if both fields are empty both hints turn red on the
                // same click.
                if (userName.getText().toString().equals(null) || userName.getText().toString().equals("")){
                    fieldsFilled = false;
                    userName.setHintTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                if(password.getText().toString().equals(null) || password.getText().toString().equals("")){
                    fieldsFilled = false;
                    password.setHintTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                if (!userName.getText().toString().equals(null) && !userName.getText().toString().equals("") && !password.getText().toString().equals(null) && !password.getText().toString().equals("")){
                    fieldsFilled = true;
                }
                // Below Android 6.0 the permission is granted at install, so the serial is read
                // directly. From 6.0 on it is checked at runtime, and the serial is read before
                // Login only when the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                        if (fieldsFilled) {
                            simNumber = tMgr.getSimSerialNumber();
                            pDialog.setMessage("Please wait..Logging in..");
                            pDialog.show();
                            Login();
                        } else {
                            Toast.makeText(LoginActivity.this, "Enter the missing fields.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without the permission, a filled form still logs in, but simNumber keeps
                        // whatever an earlier granted click set (empty otherwise); the permission
                        // is then requested again with a toast. An empty form on this branch gets
                        // the permission prompt but no missing-fields toast.
                        if (fieldsFilled) {
                            pDialog.setMessage("Please wait..Logging in..");
                            pDialog.show();
                            Login();
                        }
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                                Manifest.permission.READ_PHONE_STATE,}, 1);
                        Toast.makeText(LoginActivity.this, "Please click the Allow button for accessing the mobile app", Toast.LENGTH_SHORT).show();
                    }
                } else if (fieldsFilled) {
                    simNumber = tMgr.getSimSerialNumber();
                    pDialog.setMessage("Please wait..Logging in..");
                    pDialog.show();
                    Login();
                } else {
                    Toast.makeText(LoginActivity.this, "Enter the missing fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the typed username and password, deviceID, simNumber and the project id to LoginURL
     * through the upload service, which runs the request off the UI thread and reports back
     * through the delegate. setMaxRetries(2) lets the service retry twice before onError. If
     * building or starting the request throws, a toast shows and the dialog is dismissed at once.
     */
    public void Login(){
        try {
            new MultipartUploadRequest(this, LoginURL)
                    .addParameter("UserName", userName.getText().toString())
                    .addParameter("Password", password.getText().toString())
                    .addParameter("DeviceId", deviceID)
                    .addParameter("ProjectId", APIStrings.APP_ID)
                    .addParameter("SIMNumber",simNumber)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadinfo) {

                        }
                        @Override
                        public void onError(Context context, UploadInfo uploadinfo,
                                            ServerResponse serverresponse, Exception exception) {
                            pDialog.dismiss();
                            // The response is missing when the request never reached the server
                            String body = serverresponse != null ? serverresponse.getBodyAsString() : "";
                            // Extracts the message from a body shaped like {"error":"..."} by
                            // splitting on the key and stripping the closing quote and brace. For
                            // example, {"error":"Wrong password"} gives Wrong password; a body
                            // without the key, including an empty one, falls back to the generic
                            // text.
                            String[] parts = body.split("error\":\"");
                            String errorMessage = parts.length > 1 ? parts[1].replace("\"}", "") : "Log in Failed..";
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            Log.e("ser", body);
                        }
                        @Override
                        public void onCompleted(Context context, UploadInfo uploadinfo,
                                                ServerResponse serverresponse) {
                            // Only HTTP 200 counts as success. The body must be JSON holding both
                            // UserId and isKit; otherwise the JSONException is only printed and
                            // the user stays on this screen with the dialog already dismissed.
                            if (serverresponse.getHttpCode() == 200){
                                try {
                                    pDialog.dismiss();
                                    JSONObject data = new JSONObject(serverresponse.getBodyAsString());
                                    String userID = data.get("UserId").toString().trim();
                                    String isKit = data.get("isKit").toString().trim();

                                    // ManualActivity reads "userID" from this same file.
                                    SharedPreferences mypreference = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mypreference.edit();
                                    editor.putString("userID", userID);
                                    editor.putString("isKit", isKit);
                                    // commit writes synchronously, so both values are stored
                                    // before the next screen starts and reads them.
                                    editor.commit();

                                    // isKit "2" leads to the parent home screen, and any other
                                    // value leads to AddKidDetails. Either way this screen
                                    // finishes, so back does not return to login.
                                    if (isKit.equals("2")){
                                        Intent i = new Intent(LoginActivity.this, ParentHomeWithNavDrawer.class);
                                        startActivity(i);
                                        finish();
                                    }else{
                                        Intent i = new Intent(LoginActivity.this, AddKidDetails.class);
                                        startActivity(i);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                pDialog.dismiss();
                                Toast.makeText(context, "Log in Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadinfo) {
                            // A cancelled upload only hides the dialog, with no message.
                            pDialog.dismiss();
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }

    /**
     * Sends only GoogleID and the project id to the Google login endpoint, with the same retries,
     * error parsing and success handling as Login. It writes the same preference keys, so later
     * screens cannot tell which way the user signed in.
     */
    public void LoginGoogle(){
        try {
            new MultipartUploadRequest(this, APIStrings.LOGIN_GOOGLE_URL)
                    .addParameter("GoogleID",googleID)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .addParameter("ProjectId", APIStrings.APP_ID)
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadinfo) {

                        }
                        @Override
                        public void onError(Context context, UploadInfo uploadinfo,
                                            ServerResponse serverresponse, Exception exception) {
                            pDialog.dismiss();
                            // The response is missing when the request never reached the server
                            String body = serverresponse != null ? serverresponse.getBodyAsString() : "";
                            String[] parts = body.split("error\":\"");
                            String errorMessage = parts.length > 1 ? parts[1].replace("\"}", "") : "Log in Failed..";
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            Log.e("ser", body);
                        }
                        @Override
                        public void onCompleted(Context context, UploadInfo uploadinfo,
                                                ServerResponse serverresponse) {
                            if (serverresponse.getHttpCode() == 200){
                                try {
                                    pDialog.dismiss();
                                    JSONObject data = new JSONObject(serverresponse.getBodyAsString());
                                    String userID = data.get("UserId").toString().trim();
                                    String isKit = data.get("isKit").toString().trim();

                                    SharedPreferences mypreference = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mypreference.edit();
                                    editor.putString("userID", userID);
                                    editor.putString("isKit", isKit);
                                    editor.commit();

                                    if (isKit.equals("2")){
                                        Intent i = new Intent(LoginActivity.this, ParentHomeWithNavDrawer.class);
                                        startActivity(i);
                                        finish();
                                    }else{
                                        Intent i = new Intent(LoginActivity.this, AddKidDetails.class);
                                        startActivity(i);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                pDialog.dismiss();
                                Toast.makeText(context, "Log in Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadinfo) {
                            pDialog.dismiss();
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }

    /**
     * Returns true when READ_PHONE_STATE is usable now. On Android 6.0 and later without the
     * permission, it starts a request with code 1 and returns false, so the result reflects only
     * the state before the user answers; a later grant is picked up by the check in the login
     * click.
     */
    public boolean isPhoneStateGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Ph State Permission: ","Permission is granted");
                return true;
            } else {
                Log.v("Ph State Permission: ","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Left empty, so a failed Google API connection shows nothing to the user.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Opens Google's account picker; the outcome comes back in onActivityResult under REQ_CODE.
     */
    public void signInWithGoogle(){
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent, REQ_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Only a successful sign-in continues to the server login. A screen closed before it
            // gave a result hands back no data, and so no result.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // getId gives the account's Google ID, which is logged and then sent by
                // LoginGoogle.
                googleID = account.getId();
                Log.e("Google Id", googleID);
                LoginGoogle();
            } else {
                // No request will run on this path to dismiss the dialog the Google button showed,
                // so it is dismissed here.
                pDialog.dismiss();
            }
        }
    }
}
