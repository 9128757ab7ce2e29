/*
 * Binds StoriesItem records to rows of the stories_item layout, showing a name, last-seen text, a
 * view count and a Picasso thumbnail, with no buttons. getView inflates a row only when no
 * recycled view is passed in, keeps the child views in a ViewHolder stored as the row's tag, and
 * rewrites all text and the image on every call. Unlike the other list adapters in this package,
 * it never pins the font scale, so row text follows the system font size.
 */
package com.jalrolix.app.megujarat.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Items.ChildItems;
import com.jalrolix.app.megujarat.Items.StoriesItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoriesListAdapter extends ArrayAdapter<StoriesItem> implements View.OnClickListener {

    private ArrayList<StoriesItem> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
    }

    public StoriesListAdapter(ArrayList<StoriesItem> data, Context context) {
        super(context, R.layout.stories_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Expects an Integer position as the clicked view's tag; a null tag throws on unboxing.
        int position=(Integer) v.getTag();

        ChildItems dataModel=(ChildItems) getItem(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        StoriesItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // The font is created on every call but applied only to newly inflated rows.
        final Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stories_item, parent, false);
            viewHolder.storyName = convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = convertView.findViewById(R.id.lastSeen);
            viewHolder.views = convertView.findViewById(R.id.views);
            viewHolder.storyImage= convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            result = convertView;

            // The tag lets recycled rows skip the findViewById lookups in the else branch.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // getStoryName must not return null. Each "null" substring becomes "-", so a name of
        // "null" shows as "-".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));

        // An empty last-seen string becomes "-" through replace("", "-"), giving "Last seen : -".
        // A null value would throw.
        if(dataModel.getLastSeen().equals("")){
            viewHolder.lastSeen.setText("Last seen : " + dataModel.getLastSeen().replace("", "-"));
        } else{

            viewHolder.lastSeen.setText("Last seen : " + dataModel.getLastSeen());
        }

        // Only the text "null" is mapped, for example to "Views : 0". An empty count has no check
        // here and shows as "Views : " with nothing after it.
        viewHolder.views.setText("Views : " + dataModel.getViews().replace("null", "0"));

        // Reloads the thumbnail on every bind so that recycled rows show the current item's image.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL()) // thumbnail url goes here
                .into(viewHolder.storyImage);

        // Return the completed view to render on screen
        return result;
    }

}
