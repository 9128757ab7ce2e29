/*
 * Builds one row per learning kit, reusing recycled row views and loading each kit's cover image
 * by its address with Picasso.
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

import com.jalrolix.app.megujarat.Items.LearningKitItem;
import com.jalrolix.app.megujarat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists LearningKitItem rows from R.layout.learning_kit_item: the kit's cover image and name.
 */
public class LearningKitListAdapter extends ArrayAdapter<LearningKitItem> {

    public LearningKitListAdapter(ArrayList<LearningKitItem> data, Context context) {
        super(context, R.layout.learning_kit_item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearningKitItem dataModel = getItem(position);

        if (convertView == null) {
            // The font is set only when a row is first inflated, because a recycled row keeps it.
            // The name and image below are set every time, because a recycled row still shows its
            // previous kit.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.learning_kit_item, parent, false);
            ((TextView) convertView.findViewById(R.id.kitName)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf"));
        }
        ((TextView) convertView.findViewById(R.id.kitName)).setText(dataModel.getKitName());
        // Picasso loads in the background, and when it is given the same ImageView again it first
        // cancels that view's earlier load.
        Picasso.with(getContext())
                .load(dataModel.getKitCoverImage())
                .into((ImageView) convertView.findViewById(R.id.kitImage));
        return convertView;
    }
}
