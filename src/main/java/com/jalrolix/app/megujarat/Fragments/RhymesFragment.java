/*
 * Shows the rhymes of one learning kit as a list. Each time the screen resumes, it clears the
 * list, shows a progress dialog and posts the user and kit IDs to the kit-info endpoint. The
 * delegate's callbacks then either fill the list from section "2" of the reply's data or close the
 * dialog and show a toast. parentID and kitID come from the host activity's intent in onCreate,
 * and listView is set in onCreateView. Both must exist before onResume sends the request, and the
 * fragment lifecycle order guarantees this.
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
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.app.megujarat.Adapters.RhymesListAdapter;
import com.jalrolix.app.megujarat.Items.RhymesItem;
import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class RhymesFragment extends Fragment {

    private String kitInfoURL = APIStrings.GET_LEARNING_KIT_INFO;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;

    private String parentID, kitID, childID;
    private ProgressDialog progressDialog;

    private JSONObject data;

    private ListView listView;
    private int position = 0;
    /**
     * Holds the rows for the list: GetRhymes' onCompleted appends to it, RhymesListAdapter is
     * given it, and onResume empties it.
     */
    private ArrayList<RhymesItem> item = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The IDs come from the activity's intent, not from fragment arguments, and either is null
        // when its extra is absent.
        Intent i = getActivity().getIntent();
        parentID = i.getStringExtra("parentID");
        kitID = i.getStringExtra("kitID");

        progressDialog = new ProgressDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rhymes, container, false);
        listView = view.findViewById(R.id.rhymesListView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GetRhymes appends to this list, so it is emptied on each resume; without this,
        // returning to the screen would list every rhyme twice. The list lets go of the cleared
        // rows until the reply comes.
        item.clear();
        listView.setAdapter(null);

        // A new dialog is made on each resume, replacing the one from onCreate; the callbacks
        // below act on whichever dialog this field holds when they run.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Awesome Content..");
        progressDialog.show();

        GetRhymes();
    }

    /**
     * Queues the kit-info request and returns at once, so results arrive only through the
     * delegate. UserId and KitId carry the values read in onCreate. setMaxRetries(2) asks the
     * upload service to retry a failed send up to two times.
     */
    public void GetRhymes() {

        try {
            new MultipartUploadRequest(getContext(), kitInfoURL)
                    .addParameter("UserId", parentID)
                    .addParameter("KitId", kitID)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "12345")
                    .setDelegate(new UploadStatusDelegate() {

                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            // Runs as the request goes out and re-shows the same dialog, so it
                            // stays visible while sending.
                            progressDialog.setMessage("Getting Awesome Content..");
                            progressDialog.show();
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

                            progressDialog.dismiss();
                            if (serverResponse != null) {
                                // Show the value of the "error" field from the JSON body, if it has one
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                // For a body such as {"error":"Kit not found"}, the split gives
                                // two parts, and the second, Kit not found"}, loses its closing
                                // quote and brace. A body without that key splits into one part,
                                // so the generic text is shown.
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

                                    // KitDetails is an object keyed "1", "2" and so on, so its
                                    // length bounds the loop. With three entries, i runs from 1 to
                                    // 3 and reads keys "1" to "3". A missing key or field throws
                                    // JSONException, which leaves the rows added so far in item
                                    // with no adapter set.
                                    for (int i = 1; i <= data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").length(); i++) {
                                        String thumbnail = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("ProductImg");
                                        String videoID = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoID");
                                        String rhymeName = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("TopicName");
                                        String noOfViews = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("NoOfView");
                                        String lastSeen = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("LastSeen");
                                        String taVideoID = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("TAVideoID");
                                        String uVideoID = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("UVideoID");
                                        String videoURL = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoURL");
                                        String uVideoURL = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("UVideoURL");
                                        String taVideoURL = data.getJSONObject("data").getJSONObject("2").getJSONObject("KitDetails").getJSONObject("" + i).getString("TAVideoURL");

                                        // The arguments follow the constructor's order, which puts
                                        // taVideoURL before uVideoURL, the reverse of the reads
                                        // above. The kitID stored on every row is the fragment's
                                        // own, not a value from the reply.
                                        item.add(new RhymesItem(thumbnail, rhymeName, videoID, noOfViews, lastSeen, taVideoID, uVideoID, videoURL, taVideoURL, uVideoURL, kitID));
                                    }

                                    // The adapter is set only after every entry has parsed, so the
                                    // list stays empty until the whole reply has been read.
                                    RhymesListAdapter adapter = new RhymesListAdapter(item, getActivity());
                                    listView.setAdapter(adapter);

                                    progressDialog.dismiss();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A cancel leaves the dialog and the list as they are.
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();

        } catch (Exception e) {
            // Reached when building or queuing the request throws, before any delegate callback
            // can run.
            Toast.makeText(getContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

}
