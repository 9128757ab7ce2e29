/*
 * Shows the topics of one kit as a list, each with a product image, two video ids and URLs, a view
 * count and a last-seen value fetched from a server endpoint. onCreate reads the kit id from the
 * launching intent and the user and child ids from shared preferences, then shows a progress
 * dialog and calls GetNewFocusList. That method posts the ids plus an app id through the
 * upload-service library. On a 200 reply it reads entry "14" of the data object into
 * TeacherNewFocusItem rows for the ListView. Errors and non-200 replies request again up to the
 * requests cap, but a reply that fails to parse ends the chain.
 */
package com.jalrolix.app.megujarat.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.Adapters.TeacherNewFocusListAdapter;
import com.jalrolix.app.megujarat.Items.TeacherNewFocusItem;
import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state the request callbacks write to: the request counter, the last parsed reply and
 * the row list behind the adapter.
 */
public class TeacherNewFocusActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Taken from the launching intent's "kitID" extra and null if that extra is absent; sent as
     * KitId, copied into every row and passed back to ModuleActivity.
     */
    private String kitId;

    /**
     * Read from the "userIDPreference" store in onCreate and null when never saved; userID is sent
     * as UserId and kidId as ChildId.
     */
    private String userID;
    private String kidId;
    private String isTeacher;
    private ProgressDialog progressDialog;
    private String newFocusListURL = APIStrings.GET_TEACHER_NEWFOCUS_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    ImageButton back;
    /**
     * Sent as the appId parameter with every request.
     */
    private String appId = APIStrings.APP_ID;

    private String childID;
    private String parentID;
    private String schoolDisplayName;
    private String contactName;
    private String kitID;
    Intent moduleIntent;
    private int position = 0;
    /**
     * Counts calls to GetNewFocusList made while the screen is not closing; it is never reset, so
     * the cap spans the screen's whole life.
     */
    private int requests = 0;
    private JSONObject data;
    /**
     * Rows behind the list. They are appended on a 200 reply and not cleared first, so a reply
     * that throws part way leaves its earlier rows in the list.
     */
    private ArrayList<TeacherNewFocusItem> item = new ArrayList<TeacherNewFocusItem>();
    TextView toolBarTitle;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so inflation uses a font scale of 1.0 regardless of the
        // system text size.
        adjustFontScale(getResources().getConfiguration(), 1.0f);
        setContentView(R.layout.activity_teacher_newfocus);
        listView = findViewById(R.id.newFocusListView);
        progressDialog = new ProgressDialog(TeacherNewFocusActivity.this);
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(typeface);
        Intent intent = getIntent();
        kitId = intent.getStringExtra("kitID");
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = prefs.getString("userID", null);
        isTeacher = prefs.getString("isTeacher", null);
        kidId = prefs.getString("kidId", null);
        back = findViewById(R.id.back);
        // The on-screen back button goes the same way as the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog.setMessage("Please wait...");
        // A parsed 200 reply, or a failure that is not repeated, dismisses this dialog.
        progressDialog.show();
        // Called once the dialog is showing, because the success, parse-failure and give-up paths
        // each dismiss it.
        GetNewFocusList();
    }


    /**
     * Fixes scaledDensity, the sp-to-pixel factor, at fontScale times density. For example, a
     * scale of 1.0 at density 3.0 gives 3 pixels per sp, matching dp. The configuration and
     * metrics are then applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration, float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Loads the default display's real metrics into the same object before density is used.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    public void GetNewFocusList() {
        // The first request and at most two repeats after failures; then the failure shows.
        // Nothing is sent once the screen is closing.
        if (isFinishing()) {
            return;
        }
        // Pre-increment: sends go out with requests at 1, 2 and 3. The call that makes it 4
        // dismisses the dialog, shows a toast and sends nothing.
        if (++requests > 3) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The library performs this POST in its background service and reports through the
            // delegate below; the four values go as multipart parameters.
            new MultipartUploadRequest(getApplicationContext(), newFocusListURL)
                    .addParameter("ChildId", kidId)
                    .addParameter("UserId", userID)
                    .addParameter("KitId", kitId)
                    .addParameter("appId", appId) // app id
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "YOUR_API_KEY")

                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // An error sends a new request, as often as GetNewFocusList allows. The
                            // server response is not inspected.
                            GetNewFocusList();
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                            // Only 200 is treated as success; every other code toasts and requests
                            // again.
                            int code = serverResponse.getHttpCode();
                            if (code == 200) {
                                try {

                                    // Expected shape: data, then "14", then KitDetails, then
                                    // numbered entries with eight string fields each. A missing
                                    // key or field throws JSONException into the catch below.
                                    data = new JSONObject(serverResponse.getBodyAsString());
                                    // KitDetails entries are keyed "1".."n"
                                    for (int i = 1; i <= data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").length(); i++) {
                                        // Logs the ids once per row because it sits inside the
                                        // loop.
                                        Log.e("Kit Id Info.", "" + kitId + "-" + userID + "-" + kidId);

                                        String productImg = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("ProductImg");
                                        String videoid = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoID");
                                        String topicname = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("TopicName");
                                        String nooofview = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("NoOfView");
                                        String lastseen = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("LastSeen");
                                        String videourl = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoURL");
                                        String rvideoid = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("RVideoID");
                                        String rvideourl = data.getJSONObject("data").getJSONObject("14").getJSONObject("KitDetails").getJSONObject("" + i).getString("RVideoURL");
                                        // Logs the full reply body once per row, so a long list
                                        // repeats it many times.
                                        Log.e("kit json",serverResponse.getBodyAsString());
                                        // Each row gets the eight fields plus the screen's kitId.
                                        item.add(new TeacherNewFocusItem(productImg, topicname, videoid, nooofview, lastseen, videourl, rvideoid, rvideourl,kitId));
                                    }


                                    // The adapter is built only after the whole loop succeeds, so
                                    // a reply that throws part way shows nothing.
                                    TeacherNewFocusListAdapter listAdapter = new TeacherNewFocusListAdapter(item, getApplicationContext());
                                    listView.setAdapter(listAdapter);
                                    progressDialog.dismiss();
                                } catch (JSONException e) {
                                    // Unlike an HTTP error, a parse failure does not request
                                    // again.
                                    e.printStackTrace();
                                    // No further request follows a parse failure, so the dialog
                                    // has to be closed here.
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A run of non-200 replies toasts once per reply and once more at
                                // the cap.
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                GetNewFocusList();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(10)
                    .startUpload();


        } catch (Exception exc) {
            // Catches errors while building or starting the request; nothing is repeated and the
            // counter keeps its value.
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to ModuleActivity with the current kit id, then finishes this screen so that
        // repeats from pending callbacks stop at the isFinishing check.
        moduleIntent = new Intent(this, ModuleActivity.class);
        moduleIntent.putExtra("kitID",kitId);
        startActivity(moduleIntent);
        finish();

    }
}
