/*
 * Binds TeacherNewFocusItem records to rows of the teacher_newfocus_item layout, showing a name,
 * last-viewed text, a view count and a Picasso thumbnail. Each row has a listen button that opens
 * AppVideoPlayer and a read button that opens ManualActivity. getView inflates only when no
 * recycled view is given, keeps the child views in a ViewHolder stored as the tag, and before
 * inflating pins the resources' font scale to 1.0 through adjustFontScale. On every call it
 * rebinds the text, image, read-button visibility and both listeners. The displayed name has the
 * "(Free Story)" marker removed, while the read screen receives the unchanged name.
 */
package com.jalrolix.app.megujarat.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.AppVideoPlayer;
import com.jalrolix.app.megujarat.Activities.ManualActivity;
import com.jalrolix.app.megujarat.Items.ChildItems;
import com.jalrolix.app.megujarat.Items.TeacherNewFocusItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherNewFocusListAdapter extends ArrayAdapter<TeacherNewFocusItem> implements View.OnClickListener {

    private ArrayList<TeacherNewFocusItem> dataSet;
    /**
     * The same context given to super. It is used to start both activities and in adjustFontScale.
     */
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnListen;
        Button btnRead;
        Button btnMiming;
        Button btnAddFreeStory;
        View viewSpacer;
    }

    /**
     * data is the backing list that getItem reads; rows are inflated from teacher_newfocus_item
     * inside getView.
     */
    public TeacherNewFocusListAdapter(ArrayList<TeacherNewFocusItem> data, Context context) {
        super(context, R.layout.teacher_newfocus_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Expects an Integer position tag; a null tag throws on unboxing.
        int position=(Integer) v.getTag();

        ChildItems dataModel=(ChildItems) getItem(position);

    }

    /**
     * Overwritten with the current item's name on every getView call, so it carries nothing from
     * one row to the next.
     */
    private String fullText;
    private String singleWord;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final TeacherNewFocusItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // The font is created per call but set only on freshly inflated rows.
        final Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Runs before inflate so the layout's sp text sizes resolve at a scale of 1.0. It
            // alters the shared Resources of the context.
            adjustFontScale(getContext().getResources().getConfiguration(), 1.0f);
            convertView = inflater.inflate(R.layout.teacher_newfocus_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage= convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            viewHolder.btnListen = convertView.findViewById(R.id.btnListen);
            viewHolder.btnRead = convertView.findViewById(R.id.btnRead);

            result = convertView;

            // The tag lets recycled rows reach their child views without calling findViewById
            // again.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        fullText = dataModel.getStoryName();
        String singWrd = "(Free Story)";
        // Removes every "(Free Story)" occurrence but keeps the surrounding spaces, so "Lion (Free
        // Story)" becomes "Lion " with a trailing space. getStoryName must be non-null.
        String newFullTxt = fullText.replace(singWrd,"");

        // After the marker is stripped, each "null" substring is replaced, so "null" shows as "-".
        viewHolder.storyName.setText(newFullTxt.replace("null", "-"));

        // getLastSeen must be non-null. An empty value becomes "-" through replace("", "-"), shown
        // as "|  Last Viewed : -".
        if (dataModel.getLastSeen().equals("")) {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("", "-"));
        } else {

            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        }

        // Empty counts follow the same rule and show as "Views : -".
        if (dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else {
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL()) // thumbnail url goes here
                .into(viewHolder.storyImage);

        // getRVideoId must be non-null. GONE also frees the button's space. Both branches are
        // needed, because a recycled row may still carry GONE from an earlier item that had no id.
        if (dataModel.getRVideoId().equals("")){
            viewHolder.btnRead.setVisibility(View.GONE);
        } else{
            viewHolder.btnRead.setVisibility(View.VISIBLE);
        }

        // Listeners are set on each bind and capture the final dataModel, so a recycled row
        // launches the item it shows now.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getVideoID());
                intent.putExtra("videoURL", dataModel.getVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                // fromID is sent as the String "14", so the receiver must read it as a string
                // extra.
                intent.putExtra("fromID", "14");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        viewHolder.btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL for ManualActivity comes from getRVideoURL and is sent as PDFUrl.
                // pageTitle uses the raw getStoryName, so "(Free Story)" can appear in that title
                // even though the row hides it.
                Intent intent = new Intent(mContext, ManualActivity.class);
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("PDFUrl", dataModel.getRVideoURL());
                intent.putExtra("pageTitle",dataModel.getStoryName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Sets fontScale to scale, reloads the metrics from the default display, and computes
     * scaledDensity as fontScale × density; for density 3.0 and scale 1.0 that is 3.0, making 1sp
     * equal 1dp. updateConfiguration writes the result into mContext's Resources.
     */
    public void adjustFontScale(Configuration configuration, float scale) {

        configuration.fontScale = scale;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        mContext.getResources().updateConfiguration(configuration, metrics);

    }
}
