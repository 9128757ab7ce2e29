/*
 * Shows a list of teacher story entries for one kit. onCreate reads the kit id from the intent and
 * the user and kid ids from shared preferences, shows a progress dialog and calls GetStories.
 * GetStories posts those ids plus the app id through the upload service. Its delegate parses the
 * JSON reply into TeacherStoriesItem objects, binds them with TeacherStoriesListAdapter and closes
 * the dialog. Both onError and a reply code other than 200 call GetStories again, and the
 * activity-wide requests counter caps the total. Leaving the screen opens ModuleActivity with the
 * same kit id.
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

import com.jalrolix.app.megujarat.Adapters.TeacherStoriesListAdapter;
import com.jalrolix.app.megujarat.Items.TeacherStoriesItem;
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
 * Keeps the ids, the request count and the parsed entries between onCreate, GetStories and the
 * delegate callbacks that fire once a request ends.
 */
public class TeacherStoriesActivity extends AppCompatActivity {
    
    private ListView listView;
    private String storiesListURL = APIStrings.GET_TEACHER_STORIES_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    /**
     * Sent as the appId form parameter with each request.
     */
    private String appId = APIStrings.APP_ID;
    /**
     * Assigned only in onBackPressed, where it carries the kit id to ModuleActivity.
     */
    Intent moduleIntent;
    private ProgressDialog progressDialog;
    TextView toolBarTitle;
    ImageButton back;
    private String userID,childID,parentID;
    private String kitID;
    private String kitId,isTeacher,kidId,schoolDisplayName,contactName;
    private int position = 0;
    /**
     * Counts calls to GetStories that got past the isFinishing check. It is never reset, so
     * repeats from onError and from replies other than 200 share one cap of three.
     */
    private int requests = 0;

    /**
     * Created with the activity and only appended to by onCompleted, in the order of the reply's
     * numbered keys.
     */
    private ArrayList<TeacherStoriesItem> item = new ArrayList<TeacherStoriesItem>();
    /**
     * Holds the last parsed reply body; only onCompleted reads it.
     */
    private JSONObject data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called before setContentView so the inflated views get font scale 1.0 regardless of the
        // system text-size setting.
        adjustFontScale(getResources().getConfiguration(), 1.0f);
        setContentView(R.layout.activity_teacher_stories);
        listView = findViewById(R.id.storiesListView);
        progressDialog = new ProgressDialog(this);
        final Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(typeFace);

        // Null when the intent has no kitID extra. It is still sent as KitId, stored on each item
        // and handed back to ModuleActivity.
        kitId = getIntent().getStringExtra("kitID");
        // userID and kidId become null when missing from the userIDPreference file and are sent as
        // they are.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = sharedPreferences.getString("userID",null);
        isTeacher = sharedPreferences.getString("isTeacher",null);
        kidId = sharedPreferences.getString("kidId",null);


        back = findViewById(R.id.back);
        // The toolbar button calls onBackPressed, so both back paths lead to ModuleActivity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressDialog.setMessage("Please wait...");
        // Shown before the request starts, until a reply is parsed or the requests fail.
        progressDialog.show();

        GetStories();

    }

    /**
     * Sets fontScale on the passed configuration and reloads the display metrics. It then sets
     * scaledDensity to fontScale times density, e.g. 1.0 × 3.0 = 3.0, so sp sizes equal dp sizes,
     * and writes both into the base context's resources.
     */
    public void adjustFontScale(Configuration configuration, float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Starts one request and returns without waiting; success or failure arrives later on the
     * delegate.
     */
    public void GetStories(){
        // The first request and at most two repeats after failures; then the failure shows.
        // Nothing is sent once the screen is closing.
        if (isFinishing()) {
            return;
        }
        // Pre-increment: calls one to three send, and the fourth sees 4 > 3, closes the dialog,
        // shows a toast and sends nothing.
        if (++requests > 3) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Log.e("Kit Id Info.",kitId+"-"+userID+"-"+kidId);
            // Same form fields and headers as the rhymes request, plus appId. setMaxRetries sets
            // the service's retries within this single request.
            new MultipartUploadRequest(getApplicationContext(), storiesListURL)
                    .addParameter("ChildId",kidId)
                    .addParameter("UserId",userID)
                    .addParameter("KitId",kitId)
                    .addParameter("appId", appId)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // The upload service makes up to 10 retries before this fires. A new
                            // request with its own retries then starts, as often as GetStories
                            // allows.
                            GetStories();
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse)  {
                            if(serverResponse.getHttpCode() == 200) {

                                try {
                                    data = new JSONObject(serverResponse.getBodyAsString());
                                    // Reads data, then "1", then KitDetails, whose entries must be
                                    // keyed "1", "2" and on up. i runs from 1 to the entry count,
                                    // so four entries read keys 1 to 4. A missing key throws
                                    // JSONException.
                                    for(int i=1; i<=data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length(); i++){
                                        String productImg = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("ProductImg");
                                        String videoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoID");
                                        String topicName = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TopicName");
                                        String noOfViews = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("NoOfView");
                                        String lastSeen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("LastSeen");
                                        String cpVideoUrl = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoURL");
                                        // Story entries carry CP and M video id and URL pairs.
                                        // VideoURL and CPVideoURL land in cpVideoUrl and
                                        // cpVideoURL, names that differ only in case.
                                        String cpVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("CPVideoID");
                                        String cpVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("CPVideoURL");
                                        String mVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("MVideoID");
                                        String mVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("MVideoURL");
                                        // Each item also gets the kit id taken from the intent.
                                        item.add(new TeacherStoriesItem(productImg,topicName,videoId,noOfViews,lastSeen,cpVideoUrl,cpVideoId,cpVideoURL,mVideoId,mVideoURL,kitId));
                                    }

                                    // Bound only after the loop ends, so a parse failure part way
                                    // leaves the list without an adapter.
                                    TeacherStoriesListAdapter adapter = new TeacherStoriesListAdapter(item, getApplicationContext());
                                    listView.setAdapter(adapter);
                                    progressDialog.dismiss();
                                } catch (JSONException e) {
                                    // Items parsed before the failing key stay in item, but no
                                    // adapter is set.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // Every reply other than 200 shows this toast. When the cap is
                                // reached, the next GetStories call closes the dialog and adds one
                                // more toast.
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                // Unlike the rhymes screen, a response other than 200 also starts
                                // the request again, as often as GetStories allows.
                                GetStories();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(10)
                    .startUpload();
        } catch (Exception e) {
            // When the request cannot be built or started, only a toast appears. The dialog stays
            // and the count is not retried.
            Toast.makeText(getApplicationContext(),"Something went wrong..",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        moduleIntent = new Intent(this, ModuleActivity.class);
        moduleIntent.putExtra("kitID", kitId);
        startActivity(moduleIntent);
        finish();
    }



}
