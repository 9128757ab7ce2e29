/*
 * Downloads a PDF from the URL passed in the intent and shows it in a PDFView with paging,
 * go-to-page and zoom controls. onCreate reads the kit id, URL and title extras plus user values
 * from "userIDPreference", then starts DownloadPdf. That task's result loads the viewer on the UI
 * thread and registers this activity for page changes. onPageChanged keeps the page box and total
 * label current and records totalPageCount, which goToPage needs before it will jump. Back returns
 * to ModuleActivity with the same kit id.
 */
package com.jalrolix.app.megujarat.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.jalrolix.app.megujarat.Items.TeacherStoriesItem;
import com.jalrolix.app.megujarat.R;
import com.jalrolix.app.megujarat.Utilities.APIStrings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ManualActivity extends AppCompatActivity implements OnPageChangeListener{

    private String childID;
    private String userID;
    private String isTeacher;
    public PDFView pdfView;
    EditText textGoTo;
    TextView textNoOfPage;
    private String contactName;
    private JSONObject data;
    private String kitID;
    private ListView listView;
    private String parentID;
    private String schoolDisplayName;
    ImageButton back;
    String PDFUrl;
    /**
     * Stays null until the first page change after the PDF loads, and goToPage does nothing while
     * it is null.
     */
    Integer totalPageCount;
    private String kidId;
    private String storiesListURL = APIStrings.GET_TEACHER_STORIES_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    private int position = 0;
    private ArrayList<TeacherStoriesItem> item = new ArrayList<TeacherStoriesItem>();
    /**
     * The zoom level is tracked here instead of being read back from the viewer. Each zoom method
     * steps it by 1, and 1.0 is as low as zoomOut takes it.
     */
    public float zoomValue = 1.0f;
    private String pageTitle;
    TextView textPageTitle;

    Intent moduleIntent;

    private String kitId;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        progressDialog = new ProgressDialog(this.getApplicationContext());

        Intent intent = getIntent();

        kitId = intent.getStringExtra("kitID");
        PDFUrl = intent.getStringExtra("PDFUrl");
        pageTitle = intent.getStringExtra("pageTitle");

        // Reads the user ID that LoginActivity stores in the same preference file.
        SharedPreferences mypreference = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = mypreference.getString("userID", null);
        isTeacher = mypreference.getString("isTeacher", null);

        kidId = mypreference.getString("kidId", null);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textGoTo = findViewById(R.id.editGoToPage);
        textNoOfPage = findViewById(R.id.lblTotalPage);

        pdfView = findViewById(R.id.pdfView);
        textPageTitle = findViewById(R.id.toolbar_title);
        textPageTitle.setText(pageTitle);

        new DownloadPdf().execute(PDFUrl);
    }

    /**
     * The page number shown counts from 1, and the total is pageCount. For a 5-page file the
     * pages show 1 to 5 and the total shows "/5".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

        page = page + 1;

        textGoTo.setText(""+page);
        textNoOfPage.setText("/" + pageCount);
        totalPageCount = pageCount;

        // A zero page count still shows "/1", so the label never reads "/0".
        if (totalPageCount == 0){
            textNoOfPage.setText("/1");
        }

        Log.e("Current Page", page+ "--" + pageCount);
    }

    /**
     * Input that is not a number is ignored. An entry n jumps to index n - 1. An entry above
     * totalPageCount is ignored: with 5 pages, 5 jumps to the last page and 6 does nothing.
     */
    public void goToPage(View view) {

        Integer pageText;
        try {
            pageText = Integer.parseInt(textGoTo.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        pageText = pageText - 1;

        if (totalPageCount != null && totalPageCount > pageText){
            // parseInt accepts "-2", but the regex rejects the minus sign, so entries below 1 are
            // ignored.
            if(pageText.toString().trim().matches("^[0-9]*$")){
                pdfView.jumpTo(pageText, false);
                pdfView.jumpTo(pdfView.getCurrentPage(), false);
                pdfView.loadPages();
                // Zoom in and back out so the pages are drawn again after the jump
                zoomValue += 1;
                pdfView.zoomTo(zoomValue);
                pdfView.loadPages();
                zoomValue -= 1;
                pdfView.zoomTo(zoomValue);
                pdfView.loadPages();
            }
        }
    }

    public void nextPage(View view) {
        //Move to next page
        pdfView.jumpTo(pdfView.getCurrentPage()+1, true);
        pdfView.loadPages();
    }

    public void prevPage(View view) {
        //Move to previous page
        pdfView.jumpTo(pdfView.getCurrentPage()-1, true);
        pdfView.loadPages();
    }

    public void zoomIn(View view) {
        //Zoom In
        zoomValue += 1;
        pdfView.zoomTo(zoomValue);
        pdfView.loadPages();
    }

    public void zoomOut(View view) {
        //Zoom Out
        if (zoomValue != 1){
            zoomValue -= 1;
            pdfView.zoomTo(zoomValue);
            pdfView.loadPages();
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens ModuleActivity with the kit id this screen was opened with, then finishes this
        // screen so back does not return here.
        moduleIntent = new Intent(ManualActivity.this,ModuleActivity.class);
        moduleIntent.putExtra("kitID",kitId);
        startActivity(moduleIntent);
        finish();
    }

    /**
     * Returns null when the response is not 200 or the connection fails; then a toast shows in
     * place of the PDF.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The body stream is taken only on a 200 response, and it is passed still open to
                // the viewer in onPostExecute; any other code leaves inputStream null.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {

            if (inputStream == null) {
                Toast.makeText(ManualActivity.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pages scroll vertically from the first page with 10 dp between them. Registering
            // this activity for page changes is what fills the page box and sets totalPageCount.
            pdfView.fromStream(inputStream).enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onPageChange(ManualActivity.this)
                    .spacing(10) // in dp
                    .load();
        }
    }
}
