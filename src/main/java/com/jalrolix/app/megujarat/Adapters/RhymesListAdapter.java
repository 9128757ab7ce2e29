/*
 * Binds a list of RhymesItem records to rows of the rhymes_item layout. Each row shows a name,
 * last-seen text, a view count and a thumbnail loaded with Picasso, and has three buttons that
 * each open VideoPlayer. getView inflates a row only when no recycled view is passed in, keeps the
 * row's child views in a ViewHolder stored as the view tag, and rebinds the text, image and click
 * listeners on every call. Before inflating, adjustFontScale pins the shared resources' font scale
 * to 1.0, so row text does not follow the system font size. The three buttons differ only in which
 * video id and URL they send; all send the same kit id.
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

import com.jalrolix.app.megujarat.Activities.VideoPlayer;
import com.jalrolix.app.megujarat.Items.ChildItems;
import com.jalrolix.app.megujarat.Items.RhymesItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RhymesListAdapter extends ArrayAdapter<RhymesItem> implements View.OnClickListener {

    private ArrayList<RhymesItem> dataSet;
    /**
     * The same context handed to the superclass. It is used to start activities and to reach the
     * resources and window service in adjustFontScale.
     */
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnChildren;
        Button btnUsha;
        Button btnTeachingAid;
    }

    /**
     * The layout id given to super is only a default, because getView inflates rows itself. data
     * becomes the adapter's backing list, so changes to it appear after notifyDataSetChanged.
     */
    public RhymesListAdapter(ArrayList<RhymesItem> data, Context context) {
        super(context, R.layout.rhymes_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Expects the clicked view's tag to be an Integer position; a null tag throws on unboxing.
        int position=(Integer) v.getTag();

        ChildItems dataModel=(ChildItems) getItem(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final RhymesItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // The font is loaded from assets on every call but applied only when a row is newly
        // inflated. Recycled rows keep the typeface set when they were first inflated.
        final Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Runs before inflate so that sp sizes in the layout resolve with the pinned scale of
            // 1.0. It changes the context's shared Resources, so other views later inflated from
            // this context are affected too.
            adjustFontScale(getContext().getResources().getConfiguration(), 1.0f);
            convertView = inflater.inflate(R.layout.rhymes_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage= convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            viewHolder.btnChildren = convertView.findViewById(R.id.btnChildren);
            viewHolder.btnUsha = convertView.findViewById(R.id.btnUsha);
            viewHolder.btnTeachingAid = convertView.findViewById(R.id.btnTA);

            result = convertView;

            // Storing the holder as the tag lets the else branch reuse the child views without
            // calling findViewById again.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // getStoryName must not return null. Every occurrence of "null" is replaced, so "null"
        // shows as "-" and "Annullo" shows as "An-o".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));

        // getLastSeen must not return null. On an empty string, replace("", "-") inserts "-" at
        // its only position, so the label reads "|  Last seen : -".
        if(dataModel.getLastSeen().equals("")){
            viewHolder.lastSeen.setText("|  Last seen : " + dataModel.getLastSeen().replace("", "-"));
        } else{

            viewHolder.lastSeen.setText("|  Last seen : " + dataModel.getLastSeen());
        }

        // getViews must not return null. By the same rule an empty count is shown as "Views : -".
        if(dataModel.getViews().equals("")) {
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("", "-"));
        } else{
            viewHolder.views.setText("Views : " + dataModel.getViews());
        }

        // A new Picasso load is started on each bind, so a recycled row gets the current item's
        // thumbnail and not the one it showed before.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL()) // thumbnail url goes here
                .into(viewHolder.storyImage);

        // Listeners are set again on every bind because rows are recycled. Each listener captures
        // this position's final dataModel, so a tap opens the item the row currently shows.
        viewHolder.btnChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext,VideoPlayer.class);
                intent.putExtra("videoID",dataModel.getVideoID());
                intent.putExtra("videoURL",dataModel.getVideoURL());
                intent.putExtra("kitID",dataModel.getKitID());
                // NEW_TASK lets startActivity run from mContext even when it is not an Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Same launch as btnChildren, but it sends the Usha video id and URL.
        viewHolder.btnUsha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext,VideoPlayer.class);
                intent.putExtra("videoID",dataModel.getUshaVideoId());
                intent.putExtra("videoURL",dataModel.getUshaVideoURL());
                intent.putExtra("kitID",dataModel.getKitID());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Same launch again, this time with the getTAVideoId and getTAVideoURL values.
        viewHolder.btnTeachingAid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext,VideoPlayer.class);
                intent.putExtra("videoID",dataModel.getTAVideoId());
                intent.putExtra("videoURL",dataModel.getTAVideoURL());
                intent.putExtra("kitID",dataModel.getKitID());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Writes scale into the passed configuration's fontScale and refreshes the metrics from the
     * default display. It then sets scaledDensity to fontScale × density: with density 2.0 and
     * scale 1.0, scaledDensity is 2.0, so 1sp equals 1dp. updateConfiguration stores both in
     * mContext's Resources, so the effect lasts beyond this call.
     */
    public void adjustFontScale(Configuration configuration,float scale) {

        configuration.fontScale = scale;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        mContext.getResources().updateConfiguration(configuration, metrics);

    }
}
