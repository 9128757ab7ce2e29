/*
 * Shows the signed-in user's learning kits and offers a navigation drawer. onCreate reads the
 * stored user ID, turns the toolbar's back button into the drawer opener, and wires the drawer
 * entries and kit clicks. It then calls GetLearningKits, which posts the ID, parses the reply into
 * the item list and sets a new adapter over that same list. The kit click handler reads the list
 * by position, so rows and kits stay aligned. Every screen change from here finishes this
 * activity.
 */
package com.jalrolix.app.megujarat.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.Adapters.LearningKitListAdapter;
import com.jalrolix.app.megujarat.Items.LearningKitItem;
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
 * The home: lists the stored user's learning kits, and a kit opens ModuleActivity with its kitID.
 * The drawer opens Edit Profile, Change Password and Contact Us.
 */
public class ParentHomeWithNavDrawer extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ListView kitsListView, drawerList;
    private ImageButton menu;
    TextView toolBarTitle;
    private String userID;
    private String learningKitsURL = APIStrings.GET_LEARNING_KITS;
    /**
     * Filled only by GetLearningKits, read by the kit click handler, and handed to each new
     * adapter, so a row's position is its index here.
     */
    private ArrayList<LearningKitItem> item = new ArrayList<LearningKitItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_home);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);
        toolBarTitle.setText("Learning Kits");

        // Null when no userID is stored; it is sent as read.
        userID = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null);
        drawerLayout = findViewById(R.id.drawerLayout);

        // The toolbar's button opens the drawer here, as the home has nothing to go back to.
        menu = findViewById(R.id.back);
        menu.setImageResource(R.drawable.ic_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GravityCompat.START opens the drawer on the layout's start edge, which is the
                // right side in right-to-left locales.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The entries follow R.array.drawer_items: Edit Profile, Change Password, Contact Us.
        final Class<?>[] drawerScreens = {EditKidDetails.class, ChangePassword.class, ContactUS.class};
        drawerList = findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // position indexes drawerScreens directly; for example, the second entry (position
                // 1) opens ChangePassword. A drawer item added without a matching class here would
                // throw ArrayIndexOutOfBoundsException.
                startActivity(new Intent(ParentHomeWithNavDrawer.this, drawerScreens[position]));
                finish();
            }
        });

        kitsListView = findViewById(R.id.kitsListView);
        kitsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ParentHomeWithNavDrawer.this, ModuleActivity.class);
                // position is the row's index in item, the list the adapter was built from, so the
                // kit clicked is the one passed on.
                i.putExtra("kitID", item.get(position).getKitID());
                startActivity(i);
                finish();
            }
        });

        // The list stays empty until the reply arrives, because GetLearningKits returns before the
        // server answers.
        GetLearningKits();
    }

    /**
     * Posts UserId to GET_LEARNING_KITS and lists the kits of "data", keyed "1".."n".
     */
    public void GetLearningKits() {
        try {
            new MultipartUploadRequest(this, learningKitsURL)
                    .addParameter("UserId", userID)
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
                                // For a body like {"error":"message"}, the split gives message"}
                                // as part 1, and the replace trims it to message. A body without
                                // that key shows no toast but is still logged.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}", ""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            if (serverResponse.getHttpCode() == 200) {
                                try {
                                    // Throws JSONException if the body is not JSON or has no data
                                    // object; the catch below then handles it.
                                    JSONObject kits = new JSONObject(serverResponse.getBodyAsString()).getJSONObject("data");
                                    // Cleared first so that a second call replaces the kits
                                    // instead of appending them after the old ones.
                                    item.clear();
                                    // Walks keys "1" to "n", where n is the number of keys in
                                    // data. For {"1":{...},"2":{...}} the length is 2, so i takes
                                    // 1 and then 2. If the keys are not consecutive from 1, say
                                    // "1" and "3", then getJSONObject("2") throws and the catch
                                    // ends the loop.
                                    for (int i = 1; i <= kits.length(); i++) {
                                        JSONObject kit = kits.getJSONObject("" + i);
                                        // Each kit must carry KitName, KitId and KitImg or
                                        // getString throws. The id becomes the kitID extra, and
                                        // the image is the cover the adapter loads.
                                        item.add(new LearningKitItem(kit.getString("KitName"), kit.getString("KitId"), kit.getString("KitImg")));
                                    }
                                    // A fresh adapter is set after each load, built over item
                                    // itself.
                                    kitsListView.setAdapter(new LearningKitListAdapter(item, ParentHomeWithNavDrawer.this));
                                } catch (JSONException e) {
                                    // A parse failure is only printed. The user sees no toast, and
                                    // the list keeps whatever adapter it had before.
                                    e.printStackTrace();
                                }
                            } else {
                                // Any code other than 200 shows this toast and leaves the list as
                                // it was.
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Covers exceptions thrown while the request is built or started. Failures after that
            // come through the delegate.
            Toast.makeText(this, "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }
}
