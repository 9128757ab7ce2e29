/*
 * Shows TeacherRhymesItem records as rows of the teacher_rhymes_item layout, each with three
 * buttons that open AppVideoPlayer on different videos of the same rhyme. getView inflates and
 * caches a row's views in a ViewHolder only when no recycled view is given. It then rebinds the
 * name, last-viewed text, view count, image and all three listeners for the item at that position.
 * adjustFontScale runs before the first inflation, so the layout's sp sizes use a font scale of
 * 1.0.
 */
package com.jalrolix.app.megujarat.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.jalrolix.app.megujarat.Items.TeacherRhymesItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherRhymesListAdapter extends ArrayAdapter<TeacherRhymesItem> implements OnClickListener {

    private ArrayList<TeacherRhymesItem> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnListen;
        Button btnSingAlong;
        Button btnTeachingAid;
    }

    /**
     * ArrayAdapter receives the row layout and the list, which backs getItem and getCount. The
     * context is reused to launch the player and to update resource configuration.
     */
    public TeacherRhymesListAdapter(ArrayList<TeacherRhymesItem> data, Context context) {
        super(context, R.layout.teacher_rhymes_item, data);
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
        final TeacherRhymesItem dataModel = getItem(position);

        // check to reuse view
        ViewHolder viewHolder; // view lookup cache stored in tag
        View result;

        // The typeface is built from assets on each call but set only on newly inflated rows.
        // Recycled rows keep the font assigned at creation.
        String fontPath = "fonts/andika.ttf";
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            Configuration configuration = getContext().getResources().getConfiguration();
            // Called before inflate so that text sizes in the inflated layout are computed with
            // the forced scale.
            adjustFontScale(configuration, 1.0f);

            convertView = inflater.inflate(R.layout.teacher_rhymes_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage = convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(tf);
            viewHolder.lastSeen.setTypeface(tf);
            viewHolder.views.setTypeface(tf);

            viewHolder.btnListen = convertView.findViewById(R.id.btnListen);
            viewHolder.btnSingAlong = convertView.findViewById(R.id.btnSingAlong);
            viewHolder.btnTeachingAid = convertView.findViewById(R.id.btnTeachingAid);

            result = convertView;

            // Keeping the holder in the tag is what lets the else branch reuse the row's child
            // views directly.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Each null substring in the name is replaced with a dash. For example, "null" displays as
        // "-".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null", "-"));
        // An empty value becomes "-", because inserting a dash at the single empty match of an
        // empty string yields "-". Otherwise the text is shown as is.
        if (dataModel.getLastSeen().equals("")) {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("", "-"));
        } else {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        }
        // Same rule for the count: empty input renders "Views : -".
        if (dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else {
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        // Picasso fetches the image asynchronously into this row's ImageView.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL())
                .into(viewHolder.storyImage);
        // Listen uses the item's listen-specific id and URL and logs the id first. Listeners are
        // reset on every call so recycled rows point at the current item.
        viewHolder.btnListen.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d("btn Listen", dataModel.getListenVideoId());
                Intent intent1 = new Intent(mContext, AppVideoPlayer.class);
                intent1.putExtra("videoID", dataModel.getListenVideoId());
                intent1.putExtra("videoURL", dataModel.getListenVideoURL());
                intent1.putExtra("kitID", dataModel.getKitId());
                intent1.putExtra("fromID", "2");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
            }
        });
        // Sing Along uses the item's main videoID and videoURL rather than a dedicated pair.
        viewHolder.btnSingAlong.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, AppVideoPlayer.class);
                intent2.putExtra("videoID", dataModel.getVideoID());
                intent2.putExtra("videoURL", dataModel.getVideoURL());
                intent2.putExtra("kitID", dataModel.getKitId());
                // All three buttons send the same fromID. Only the video id and URL distinguish
                // which clip the player opens.
                intent2.putExtra("fromID", "2");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            }
        });
        // Teaching Aid uses the item's ta id and URL and logs the id before building the intent.
        viewHolder.btnTeachingAid.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d("btn Teaching Aid", dataModel.getTaVideoId());
                Intent intent3 = new Intent(mContext, AppVideoPlayer.class);
                intent3.putExtra("videoID", dataModel.getTaVideoId());
                intent3.putExtra("videoURL", dataModel.getTaVideoURL());
                intent3.putExtra("kitID", dataModel.getKitId());
                intent3.putExtra("fromID", "2");
                // NEW_TASK allows launching from a non-Activity context.
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent3);
            }
        });


        return result;
    }

    /**
     * Forces fontScale on the given configuration and refreshes the metrics from the default
     * display. It sets scaledDensity to fontScale times density, then applies both to the
     * resources. For density 3.0 and fontscale 1.0, scaledDensity is 3.0, so 10sp text is 30 px
     * whatever the system font setting. The configuration is changed in place.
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
