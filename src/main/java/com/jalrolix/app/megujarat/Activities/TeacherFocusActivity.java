/*
 * Shows the topics of one kit as a list, each with a product image, video details, a view count
 * and a last-seen value fetched from a server endpoint. onCreate reads the kit id from the
 * launching intent and the user and child ids from shared preferences, then shows a progress
 * dialog and calls GetFocusList. GetFocusList posts those ids through the upload-service library.
 * On a 200 reply it turns the nested KitDetails objects into TeacherFocusItem rows behind the
 * ListView. Failures call GetFocusList again, capped by the requests counter, and both back paths
 * open ModuleActivity with the same kit id.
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

import com.jalrolix.app.megujarat.Adapters.TeacherFocusListAdapter;
import com.jalrolix.app.megujarat.Items.TeacherFocusItem;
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
public class TeacherFocusActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Taken from the launching intent's "kitID" extra and null if that extra is absent; sent as
     * KitId, copied into every row and handed back to ModuleActivity on leaving.
     */
    private String kitId;

    /**
     * Read from the "userIDPreference" store in onCreate and null when never saved; userID is sent
     * as UserId and kidId as ChildId, exactly as read.
     */
    private String userID;
    private String kidId;
    private String isTeacher;
    private ProgressDialog progressDialog;
    private String focusListURL = APIStrings.GET_TEACHER_FOCUS_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    ImageButton back;

    private String childID;
    private String parentID;
    private String schoolDisplayName;
    private String contactName;
    private String kitID;
    private int position = 0;
    /**
     * Counts calls to GetFocusList made while the screen is not closing; it is never reset, so the
     * cap covers the whole life of this screen.
     */
    private int requests = 0;
    /**
     * Last parsed reply body; only the success path reads it.
     */
    private JSONObject data;
    /**
     * Rows shown by the list; cleared and refilled on each 200 reply, then handed to a new
     * adapter.
     */
    private ArrayList<TeacherFocusItem> item = new ArrayList<TeacherFocusItem>();
    TextView toolBarTitle;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with a font scale of 1.0, whatever
        // the system text size is.
        adjustFontScale(getResources().getConfiguration(), 1.0f);
        setContentView(R.layout.activity_teacher_focus);
        listView = findViewById(R.id.focusListView);
        progressDialog = new ProgressDialog(TeacherFocusActivity.this);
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
        // The on-screen back button takes the same route as the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog.setMessage("Please wait...");
        // The dialog stays up until a reply is parsed or the last request fails.
        progressDialog.show();
        // Runs after the dialog is up, because the success path and the give-up path both dismiss
        // it.
        GetFocusList();
    }


    /**
     * Pins text scaling: scaledDensity, which turns sp into pixels, becomes fontScale times
     * density. With a scale of 1.0 on a density-2.0 display, one sp maps to 2 pixels, the same as
     * one dp. The changed configuration and metrics are then pushed into the base context's
     * resources.
     */
    public void adjustFontScale(Configuration configuration,float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Refills metrics in place from the default display before scaledDensity is derived from
        // its density.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Posts ChildId, UserId and KitId and fills the list from the reply. Each reply's rows
     * replace those of an earlier reply.
     */
    public void GetFocusList() {
        // The first request and at most two repeats after failures; then the failure shows.
        // Nothing is sent once the screen is closing.
        if (isFinishing()) {
            return;
        }
        // Pre-increment: sends happen with requests at 1, 2 and 3. The fourth call raises it to 4
        // and ends the chain with the dialog dismissed and a toast.
        if (++requests > 3) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Logs the kit, user and child ids at error level before each send.
            Log.e("Kit Id Info.",""+kitId+"-"+userID+"-"+kidId);
            // The library runs this POST in its background service and reports back through the
            // delegate below; the three ids go as multipart parameters.
            new MultipartUploadRequest(getApplicationContext(), focusListURL)
                    .addParameter("ChildId",kidId)
                    .addParameter("UserId", userID)
                    .addParameter("KitId", kitId)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "YOUR_API_KEY")

                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // no response on network failures
                            String resp = serverResponse != null ? serverResponse.getBodyAsString() : "";
                            String[] error = resp.split("error\":\"");
                            // A failed request starts a fresh one, as often as GetFocusList allows.
                            // This is on top of the library's own retries.
                            GetFocusList();
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                            // Any code other than 200 counts as a failure and takes the else
                            // branch.
                            int code = serverResponse.getHttpCode();
                            if (code == 200) {
                                try {
                                    // Expected shape: data, then "1", then KitDetails, then
                                    // numbered entries each holding the six string fields read
                                    // below. A missing key or field throws JSONException, which
                                    // leads to another request.
                                    data = new JSONObject(serverResponse.getBodyAsString());
                                    // Rows of a reply that failed part way are not kept.
                                    item.clear();
                                    // KitDetails entries are keyed "1".."n"
                                    for(int i=1;i<=data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length();i++){
                                        String productImg = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("ProductImg");
                                        String videoid = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoID");
                                        String topicname = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TopicName");
                                        String nooofview = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("NoOfView");
                                        String lastseen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("LastSeen");
                                        String videourl = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoURL");

                                        // Each row also carries the screen's kitId.
                                        item.add(new TeacherFocusItem(productImg, topicname, videoid,nooofview,lastseen,videourl, kitId ));
                                    }


                                    // A fresh adapter over the same list replaces any earlier one,
                                    // and the dialog is dismissed only after the list is set.
                                    TeacherFocusListAdapter listAdapter = new TeacherFocusListAdapter(item, getApplicationContext());
                                    listView.setAdapter(listAdapter);
                                    progressDialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that does not parse is handled like a failed request
                                    // and counts toward the cap.
                                    GetFocusList();
                                }
                            }
                            else {
                                // A run of non-200 replies shows one toast per reply, plus one
                                // more when the cap is reached.
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                GetFocusList();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(10)
                    .startUpload();


        } catch (Exception exc) {
            // Covers errors raised while building or starting the request; no repeat is made from
            // here.
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens ModuleActivity with the current kit id, and finish then closes this screen; after
        // that, isFinishing makes a repeat from any pending callback return at once.
        Intent intent = new Intent(getApplicationContext(),ModuleActivity.class);
        intent.putExtra("kitID",kitId);
        startActivity(intent);
        finish();

    }

}
