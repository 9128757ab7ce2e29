/*
 * Shows TeacherStoriesItem records as rows of the teacher_stories_item layout, with Listen, Read
 * Along and Mime buttons that open AppVideoPlayer, and an extra button for free stories. getView
 * inflates and caches views in a ViewHolder only for new rows and rebinds every field and listener
 * on each call. Button visibility is decided in a fixed order: Read Along and Mime first follow
 * whether their video ids are empty, then a free-story test on the name overrides both. Before the
 * first inflation, adjustFontScale pins the font scale to 1.0.
 */
package com.jalrolix.app.megujarat.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.AppVideoPlayer;
import com.jalrolix.app.megujarat.Items.ChildItems;
import com.jalrolix.app.megujarat.Items.TeacherStoriesItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherStoriesListAdapter extends ArrayAdapter<TeacherStoriesItem> implements OnClickListener {

    private ArrayList<TeacherStoriesItem> dataSet;
    Context mContext;
    private int lastPosition = -1;

    /**
     * These fields are overwritten on every getView call. They hold the marker text and the
     * current item's name for the free-story test.
     */
    private String singleWord;
    private String fullText;


    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnListen;
        Button btnReadAlong;
        Button btnMiming;
        View viewSpacer;
        Button btnAddFreeStory;
    }

    /**
     * The row layout and list go to ArrayAdapter, which serves getItem and getCount. The context
     * launches the player and receives the font configuration.
     */
    public TeacherStoriesListAdapter(ArrayList<TeacherStoriesItem> data, Context context) {
        super(context, R.layout.teacher_stories_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();
        ChildItems childDataModel = (ChildItems) getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final TeacherStoriesItem dataModel = getItem(position);

        // check to reuse view
        ViewHolder viewHolder; // view lookup cache stored in tag
        View result;

        // The font is created from assets on each call but set only on freshly inflated rows.
        String fontPath = "fonts/andika.ttf";
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            Configuration configuration = getContext().getResources().getConfiguration();
            // Runs before inflate so that sp sizes in the new layout use a scale of 1.0.
            adjustFontScale(configuration, 1.0f);

            convertView = inflater.inflate(R.layout.teacher_stories_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage = convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(tf);
            viewHolder.lastSeen.setTypeface(tf);
            viewHolder.views.setTypeface(tf);

            viewHolder.btnListen = convertView.findViewById(R.id.btnListen);
            viewHolder.btnReadAlong = convertView.findViewById(R.id.btnReadAlong);
            viewHolder.btnMiming = convertView.findViewById(R.id.btnMime);
            // The spacer and the add-free-story button are shown only for free stories. Neither
            // gets a click listener here.
            viewHolder.viewSpacer = convertView.findViewById(R.id.spacerStory);
            viewHolder.btnAddFreeStory = convertView.findViewById(R.id.btnAddFreeStory);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        singleWord = "Free ";
        fullText = dataModel.getStoryName();
        // start is the index of "Free " in the name. For "Lion (Free Story)" it is 6. It is 0 if
        // the name begins with "Free " and -1 if the marker is absent.
        int start = fullText.indexOf(singleWord);

        // Removes the "(Free Story)" marker from the displayed name only. "Lion (Free Story)"
        // shows as "Lion " with the trailing space kept. The free test still uses the unmodified
        // name.
        String textModified = fullText.replace("(Free Story)", "");

        // Any null substring left in the name is shown as a dash.
        viewHolder.storyName.setText(textModified.replace("null", "-"));
        // An empty value becomes "-", since replacing the empty target in "" inserts one dash. For
        // example, the row reads "|  Last Viewed : -".
        if (dataModel.getLastSeen().equals("")) {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("", "-"));
        } else {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        }
        if (dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else {
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL())
                .into(viewHolder.storyImage);

        // Read Along appears only when the item has a non-empty cp video id. Both branches set
        // visibility so a recycled row never keeps the previous item's state.
        if (dataModel.getCpVideoId().equals("")) {
            viewHolder.btnReadAlong.setVisibility(View.GONE);
        } else {
            viewHolder.btnReadAlong.setVisibility(View.VISIBLE);
        }

        // Mime likewise depends on a non-empty mi video id.
        if (dataModel.getMiVideoId().equals("")) {
            viewHolder.btnMiming.setVisibility(View.GONE);
        } else {
            viewHolder.btnMiming.setVisibility(View.VISIBLE);
        }

        // Only a match after position 0 counts as free. In that case Mime and Read Along are
        // hidden regardless of the checks above, and the spacer and add-free-story button are
        // shown. A name starting with "Free " (start 0) takes the else branch.
        if (start > 0) {
            viewHolder.btnMiming.setVisibility(View.GONE);
            viewHolder.btnReadAlong.setVisibility(View.GONE);
            viewHolder.viewSpacer.setVisibility(View.VISIBLE);
            viewHolder.btnAddFreeStory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSpacer.setVisibility(View.GONE);
            viewHolder.btnAddFreeStory.setVisibility(View.GONE);
        }

        // Listen plays the item's main videoID and videoURL. All listeners are reassigned on every
        // call so recycled rows act on the current item.
        viewHolder.btnListen.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent1 = new Intent(mContext, AppVideoPlayer.class);
                intent1.putExtra("videoID", dataModel.getVideoID());
                intent1.putExtra("videoURL", dataModel.getVideoURL());
                intent1.putExtra("kitID", dataModel.getKitId());
                // Every button in this adapter sends fromID "1". The video id and URL select the
                // clip.
                intent1.putExtra("fromID", "1");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
            }
        });
        // Read Along sends the cp id and URL. It is reachable only when that button was left
        // visible above.
        viewHolder.btnReadAlong.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, AppVideoPlayer.class);
                intent2.putExtra("videoID", dataModel.getCpVideoId());
                intent2.putExtra("videoURL", dataModel.getCpVideoURL());
                intent2.putExtra("kitID", dataModel.getKitId());
                intent2.putExtra("fromID", "1");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            }
        });
        // Mime sends the mi id and URL.
        viewHolder.btnMiming.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent3 = new Intent(mContext, AppVideoPlayer.class);
                intent3.putExtra("videoID", dataModel.getMiVideoId());
                intent3.putExtra("videoURL", dataModel.getMiVideoURL());
                intent3.putExtra("kitID", dataModel.getKitId());
                intent3.putExtra("fromID", "1");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent carries NEW_TASK, so mContext need not be an Activity.
                mContext.startActivity(intent3);
            }
        });


        return result;
    }

    /**
     * Sets fontScale on the given configuration and reloads the default display's metrics into the
     * resources' DisplayMetrics. It then recomputes scaledDensity as fontScale times density and
     * applies the result. With density 2.0 and fontscale 1.0, 16sp text becomes 32 px. The
     * configuration object is changed in place.
     */
    public void adjustFontScale(Configuration configuration, float fontscale) {
        configuration.fontScale = fontscale;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        dm.scaledDensity = configuration.fontScale * dm.density;
        mContext.getResources().updateConfiguration(configuration, dm);
    }
}
