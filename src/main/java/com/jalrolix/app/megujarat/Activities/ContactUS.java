/*
 * Sends a support query from the user to the server and loads the list of query topics. onCreate
 * starts GetTopics, an AsyncTask that GETs the topics URL on a background thread, parses the reply
 * into two parallel lists of topic names and IDs, and then fills the labelled spinner with the
 * names on the UI thread. The submit button calls AddQuery, which posts the user ID, subject,
 * message and app identifiers through the background upload service and returns to the parent home
 * screen on HTTP 200. The topic lists are activity fields shared between the background parse and
 * the spinner update.
 */
package com.jalrolix.app.megujarat.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.satsuware.usefulviews.LabelledSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUS extends AppCompatActivity {

    private ImageButton back;
    private Button submit;
    private Intent data;
    private String userID;
    private EditText subject;
    private String activityID;
    private LabelledSpinner topicsSpinner;
    private String topicsGetURL = APIStrings.GET_TOPICS;
    /**
     * Parallel lists: index i of topics is the display name whose server ID sits at index i of
     * topicIDs, with index 0 holding the placeholder pair.
     */
    private ArrayList<String> topics = new ArrayList<String>();
    private ArrayList<String> topicIDs = new ArrayList<String>();
    private int positionSelected = 0;
    private EditText message;
    private String addQuery = APIStrings.ADD_QUERY;
    private EditText name, email, phone;
    TextView toolBarTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(custom_font);


        activityID = "";
        // Null when no user ID was saved; it is sent unchanged as the UserId parameter.
        userID = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE).getString("userID", null);
        data = getIntent();
        if(data.getStringExtra("activity") != null) {
            activityID = data.getStringExtra("activity");
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        topicsSpinner = findViewById(R.id.topicsSpinner);
        // Runs asynchronously, so the spinner stays empty until onPostExecute fills it while the
        // rest of the screen is set up below.
        new GetTopics().execute();

        subject = findViewById(R.id.subject);
        message = findViewById(R.id.message);

        subject.setTypeface(custom_font);
        message.setTypeface(custom_font);



        submit = findViewById(R.id.submit);
        submit.setTypeface(custom_font);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddQuery();
            }
        });

    }

    /**
     * Always replaces this screen with the home activity and finishes it, rather than popping back
     * to the caller.
     */
    @Override
    public void onBackPressed() {
        Intent launch = new Intent(ContactUS.this, ParentHomeWithNavDrawer.class);
        startActivity(launch);
        finish();
    }

    /**
     * The request is handed to the upload service and this method returns immediately; the result
     * arrives in the delegate callbacks, with up to two retries on failure.
     */
    public void AddQuery(){
        try {
            new MultipartUploadRequest(this, addQuery)
                    .addParameter("UserId",userID)
                    .addParameter("Subject",subject.getText().toString())
                    .addParameter("Message", message.getText().toString())
                    .addParameter("AppName", APIStrings.APP_NAME)
                    .addParameter("AppId", APIStrings.APP_ID)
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
                                // Shows the text after error":" with the trailing "} removed, e.g.
                                // {"error":"Bad subject"} gives Bad subject; bodies without that
                                // marker are only logged.
                                String[] errorParts = serverResponse.getBodyAsString().split("error\":\"");
                                if (errorParts.length > 1) {
                                    Toast.makeText(context, errorParts[1].replace("\"}",""), Toast.LENGTH_SHORT).show();
                                }
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // On 200 the confirmation toast is shown and the user goes back to the
                            // home screen, as onBackPressed does; any other status leaves the form
                            // in place so it can be sent again.
                            if (serverResponse.getHttpCode() == 200) {
                                Toast.makeText(context, "Your query has been sent to our team. We will respond within 48 hours.", Toast.LENGTH_SHORT).show();
                                Intent launch = new Intent(ContactUS.this, ParentHomeWithNavDrawer.class);
                                startActivity(launch);
                                finish();
                            }
                            else {
                                Toast.makeText(context, "Submit Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload(); //Starting the upload
        } catch (Exception exc) {
            // Reached only if building or starting the request throws.
            Toast.makeText(this, "Submit Failed..", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * doInBackground builds its URL from topicsGetURL instead of using the URL arguments, and
     * writes the parsed entries straight into the activity's topics and topicIDs fields rather
     * than through its return value.
     */
    public class GetTopics extends AsyncTask<URL, Void, ArrayList<String>> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can close it with back, but that does not stop
            // the background request or the later spinner update.
            pDialog = new ProgressDialog(ContactUS.this);
            pDialog.setMessage("Getting Topics...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(URL... urls) {
            URL url = createUrl(topicsGetURL);
            String jsonResponse = "";
            // Network failures inside makeHttpRequest come back as an empty string, and an
            // IOException from closing the stream is swallowed here, also leaving the response
            // empty.
            try {
                jsonResponse = makeHttpRequest(url);
            } catch (IOException e) {
            }
            try {
                // An empty response makes this constructor throw, so the placeholder is never
                // added and both lists stay empty.
                JSONObject obj = new JSONObject(jsonResponse);
                topics.add("Choose Topic");
                topicIDs.add("nullID");

                // Entries in data are keyed by the strings "1" to n, where n is the number of
                // keys; with three entries the loop reads "1", "2" and "3", so names land at
                // positions 1 to 3 after the placeholder. A missing key throws and leaves the
                // lists holding whatever was added before it.
                for(int i =1; i <= obj.getJSONObject("data").length(); i++){
                    topics.add(obj.getJSONObject("data").getJSONObject(""+i).get("TName").toString());
                    topicIDs.add(obj.getJSONObject("data").getJSONObject(""+i).get("TID").toString());
                }
                Log.d("ContactUS : ", obj.toString());

            } catch (JSONException e) {
                Log.e("ContactUS ; ", "Problem parsing the JSON results", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // Runs on the UI thread only after doInBackground has returned, so the spinner
            // receives every entry the background parse added.
            pDialog.dismiss();
            topicsSpinner.setItemsArray(topics);

        }

        /**
         * Returns null instead of throwing when the string is not a valid URL.
         */
        private URL createUrl(String stringUrl) {
            URL url = null;
            try {
                url = new URL(stringUrl);
            } catch (MalformedURLException exception) {
                Log.e("ParentHomeActivity : ", "Error with creating URL", exception);
                return null;
            }
            return url;
        }

        private String makeHttpRequest(URL url) throws IOException {
            String jsonResponse = "";
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            try {
                // Read timeout is 10 seconds and connect timeout 15 seconds; an IOException while
                // connecting or reading is dropped, so the caller gets an empty string rather than
                // an exception.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.addRequestProperty("x-api-key","12345");
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                jsonResponse = readFromStream(inputStream);

            } catch (IOException e) {
            } finally {
                // Disconnects and closes the stream whether or not reading succeeded, so only an
                // IOException from close() can leave this method.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return jsonResponse;
        }
        /**
         * Joins lines with no separator, which still parses as JSON because line breaks between
         * tokens are only whitespace; a null stream yields an empty string.
         */
        private String readFromStream(InputStream inputStream) throws IOException {
            StringBuilder output = new StringBuilder();
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = reader.readLine();
                while (line != null) {
                    output.append(line);
                    line = reader.readLine();
                }
            }
            return output.toString();
        }
    }
}
