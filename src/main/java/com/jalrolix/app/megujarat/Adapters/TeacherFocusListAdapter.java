/*
 * Binds TeacherFocusItem records to rows of the teacher_focus_item layout, showing a name,
 * last-viewed text, a view count and a Picasso thumbnail, with a listen button that opens
 * AppVideoPlayer. getView inflates only when no recycled view is given, stores the child views in
 * a ViewHolder kept as the row's tag, and rebinds the text, image and listener on every call.
 * Before each inflation, adjustFontScale forces the context resources' font scale to 1.0. The
 * listen button sends the item's video id, URL and kit id with a fixed fromID of "7".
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
import com.jalrolix.app.megujarat.Items.ChildItems;
import com.jalrolix.app.megujarat.Items.TeacherFocusItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherFocusListAdapter extends ArrayAdapter<TeacherFocusItem> implements View.OnClickListener {

    private ArrayList<TeacherFocusItem> dataSet;
    /**
     * The same context given to super. It is used to start AppVideoPlayer and by adjustFontScale.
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
    }

    /**
     * The list passed in is the backing data for getItem; getView inflates teacher_focus_item
     * itself instead of relying on the superclass layout.
     */
    public TeacherFocusListAdapter(ArrayList<TeacherFocusItem> data, Context context) {
        super(context, R.layout.teacher_focus_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Requires an Integer position tag on the clicked view; a null tag throws on unboxing.
        int position=(Integer) v.getTag();

        ChildItems dataModel=(ChildItems) getItem(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final TeacherFocusItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // The font is loaded on each call but set only on newly inflated rows; recycled rows keep
        // the typeface they already have.
        final Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Called before inflate so that the layout's sp sizes use a scale of 1.0. Because the
            // shared Resources change, later inflations from this context are affected too.
            adjustFontScale(getContext().getResources().getConfiguration(), 1.0f);
            convertView = inflater.inflate(R.layout.teacher_focus_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage= convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            viewHolder.btnListen = convertView.findViewById(R.id.btnListen);

            result = convertView;

            // Saving the holder in the tag lets recycled rows reuse the child views found here.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // getStoryName must be non-null. Each "null" substring becomes "-", so "null" shows as
        // "-".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null", "-"));

        // getLastSeen must be non-null. An empty value becomes "-" through replace("", "-"), shown
        // as "|  Last Viewed : -".
        if (dataModel.getLastSeen().equals("")) {
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("", "-"));
        } else {

            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        }

        // The same empty-string rule applies to the count, so an empty value shows as "Views : -".
        if (dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else {
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL()) // thumbnail url goes here
                .into(viewHolder.storyImage);

        // The listener is replaced on each bind. It captures the final dataModel, so a recycled
        // row opens the item it currently displays.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getVideoID());
                intent.putExtra("videoURL", dataModel.getVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                // fromID goes in as the String "7", so the receiving activity must read it as a
                // string extra.
                intent.putExtra("fromID", "7");
                // NEW_TASK is required if mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Puts scale into fontScale, reloads the metrics from the default display, and sets
     * scaledDensity = fontScale × density; with density 2.0 and scale 1.0 that gives 2.0, so 1sp
     * equals 1dp. updateConfiguration applies both to mContext's Resources.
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
