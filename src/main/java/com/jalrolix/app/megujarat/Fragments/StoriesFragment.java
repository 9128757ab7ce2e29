/*
 * Lists the stories of one learning kit and opens a tapped story in VideoPlayer. On each resume it
 * empties the list, shows a progress dialog and posts the user and kit IDs to the kit-info
 * endpoint. onCompleted parses section "1" of the reply's data into StoriesItem rows and sets a
 * new StoriesListAdapter. The click listener set in onCreateView reads from the same item list, so
 * a row's position must match its index there.
 */
package com.jalrolix.app.megujarat.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.Activities.VideoPlayer;
import com.jalrolix.app.megujarat.Adapters.StoriesListAdapter;
import com.jalrolix.app.megujarat.Items.StoriesItem;
import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesFragment extends Fragment {

    private String kitInfoURL = APIStrings.GET_LEARNING_KIT_INFO;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;

    private String parentID, userID, kitID, childID;
    private ProgressDialog progressDialog;

    private JSONObject data;

    private ListView listView;
    private int position = 0;

    /**
     * This one list backs both the adapter and the click handler; onResume empties it and
     * onCompleted appends to it.
     */
    private ArrayList<StoriesItem> item = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The IDs come from the activity's intent; either is null when its extra is absent.
        Intent i = getActivity().getIntent();
        parentID = i.getStringExtra("parentID");
        kitID = i.getStringExtra("kitID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared because GetStories appends; without this, each resume would add the stories
        // again. The list lets go of the cleared rows until the reply comes.
        item.clear();
        listView.setAdapter(null);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Awesome Content..");
        progressDialog.show();

        GetStories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stories, container, false);

        listView = view.findViewById(R.id.storiesListView);

        // onResume runs after onCreateView and replaces this dialog before any request is sent.
        progressDialog = new ProgressDialog(getContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used as an index into item, the list the adapter was built from. The
                // player receives the row's video ID, video URL and kit ID as extras.
                Intent i = new Intent(getContext(), VideoPlayer.class);
                i.putExtra("videoID", item.get(position).getVideoID());
                i.putExtra("videoURL", item.get(position).getVideoURL());
                i.putExtra("kitID", item.get(position).getKitID());

                startActivity(i);
            }
        });

        return view;
    }


    /**
     * Queues the kit-info request with the same parameters and headers as the rhymes list and
     * returns at once. Results arrive only through the delegate, and a failed send may be retried
     * up to two times.
     */
    public void GetStories() {

        try {
            new MultipartUploadRequest(getContext(), kitInfoURL)
                    .addParameter("UserId", parentID)
                    .addParameter("KitId", kitID)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {

                        // Progress does nothing here, so the dialog shown in onResume stays up
                        // until another callback dismisses it.
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

                            progressDialog.dismiss();
                            if (serverResponse != null) {
                                // Show the value of the "error" field from the JSON body, if it has one
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                // For {"error":"Kit not found"}, the second part, Kit not found"},
                                // is shown without its closing quote and brace. A body without an
                                // "error" key gives a single part and the generic text.
                                Toast.makeText(context, errorParts.length > 1 ? errorParts[1].replace("\"}", "") : "Something went wrong..", Toast.LENGTH_SHORT).show();

                                Log.e("ser", serverResponse.getBodyAsString());
                            } else {
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                                // Only HTTP 200 is parsed; any other code closes the dialog and shows a toast.
                                if (serverResponse.getHttpCode() == 200) {

                                    try {
                                        data = new JSONObject(serverResponse.getBodyAsString());

                                        // This is the same walk as for rhymes but over section
                                        // "1": with KitDetails holding "1" and "2", i takes 1 and
                                        // then 2. Only six fields are read from each entry.
                                        for (int i = 1; i <= data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length(); i++) {
                                            String thumbnail = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("ProductImg");
                                            String videoID = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoID");
                                            String storyName = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("TopicName");
                                            String noOfViews = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("NoOfView");
                                            String lastSeen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("LastSeen");
                                            String videoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoURL");

                                            // Each row takes the fragment's kitID, which the click
                                            // handler later passes to the player.
                                            item.add(new StoriesItem(thumbnail, storyName, videoID, noOfViews, lastSeen, videoURL, kitID));
                                        }

                                        // The adapter is set once, after the loop, so no rows show
                                        // while parsing.
                                        StoriesListAdapter adapter = new StoriesListAdapter(item, getActivity());
                                        listView.setAdapter(adapter);

                                        progressDialog.dismiss();

                                    } catch (JSONException e) {
                                        // A malformed body or a missing key ends up here. Rows
                                        // parsed before the failure stay in item with no adapter
                                        // set, and the next resume clears them.
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                    }

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // A cancel changes neither the dialog nor the list.
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();

        } catch (Exception e) {
            // Reached when building or queuing the request throws, so no callback runs for this
            // attempt.
            Toast.makeText(getContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

}
