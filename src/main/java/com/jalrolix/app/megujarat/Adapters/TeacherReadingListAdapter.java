/*
 * Shows a list of TeacherReadingItem records as rows of the teacher_reading_item layout, each with
 * a Play button that opens AppVideoPlayer. getView inflates a row only when the ListView supplies
 * no recycled view and caches the row's child views in a ViewHolder kept in the view's tag. On
 * every call it refills the text, image and click handler for the current item. Before the first
 * inflation, adjustFontScale forces the resources' font scale to 1.0, so sp text sizes ignore the
 * device font-size setting.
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
import com.jalrolix.app.megujarat.Items.TeacherReadingItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherReadingListAdapter extends ArrayAdapter<TeacherReadingItem> implements OnClickListener {

    private ArrayList<TeacherReadingItem> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnTA;
    }

    /**
     * Hands the row layout and the list to ArrayAdapter, so getCount and getItem work over data.
     * The context is kept for starting the player and for updating resources.
     */
    public TeacherReadingListAdapter(ArrayList<TeacherReadingItem> data, Context context) {
        super(context, R.layout.teacher_reading_item, data);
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
        final TeacherReadingItem dataModel = getItem(position);

        // check to reuse view
        ViewHolder viewHolder; // view lookup cache stored in tag
        View result;

        // The Andika font is loaded from assets on each call but applied only when a row is first
        // inflated. Recycled rows keep the typeface they were given then.
        String fontPath = "fonts/andika.ttf";
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            Configuration configuration = getContext().getResources().getConfiguration();
            // Must run before inflate so that the layout's sp sizes resolve against a scale of 1.0
            // rather than the user's setting.
            adjustFontScale(configuration, 1.0f);

            convertView = inflater.inflate(R.layout.teacher_reading_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage = convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(tf);
            viewHolder.lastSeen.setTypeface(tf);
            viewHolder.views.setTypeface(tf);

            viewHolder.btnTA = convertView.findViewById(R.id.btnTA);

            result = convertView;

            // With the holder in the tag, the else branch reuses the cached child views without
            // calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Every occurrence of the substring null becomes a dash. For example, null shows as - and
        // nullable shows as -able.
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null", "-"));
        // For an empty value, replacing the empty target in an empty string yields a single dash,
        // so the row reads "|  Last Viewed : -". Non-empty values are shown unchanged.
        if (dataModel.getLastSeen().equals("")) {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("", "-"));
        } else {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        }
        // The same empty-to-dash rule applies, giving "Views : -" when no count is present.
        if (dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else {
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        // Picasso loads the item's image URL in the background and sets the result on this row's
        // ImageView.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL())
                .into(viewHolder.storyImage);
        viewHolder.btnTA.setText("Play");
        // A new listener is set on every call because a recycled row must capture the current
        // dataModel, not the item it was first built for.
        viewHolder.btnTA.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent4 = new Intent(mContext, AppVideoPlayer.class);
                intent4.putExtra("videoID", dataModel.getVideoID());
                intent4.putExtra("videoURL", dataModel.getVideoURL());
                intent4.putExtra("kitID", dataModel.getKitId());
                // fromID is the fixed value this adapter passes to AppVideoPlayer alongside the
                // video and kit identifiers.
                intent4.putExtra("fromID", "6");
                // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent4);
            }
        });


        return result;
    }

    /**
     * Overwrites fontScale on the given configuration and refreshes the display metrics from the
     * default display. It then sets scaledDensity to fontScale times density and pushes both to
     * the resources. With density 2.0 and fontscale 1.0, scaledDensity becomes 2.0, so 14sp text
     * renders at 28 px. The passed configuration object is modified in place.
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
