/*
 * Stand-in for the LabelledSpinner of com.satsuware.usefulviews, which no registry here serves:
 * a LinearLayout holding one Spinner, with only the member that the app calls.
 */
package com.satsuware.usefulviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

public class LabelledSpinner extends LinearLayout {
    private final Spinner spinner;

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context);
        addView(spinner);
    }

    /** Shows the given items, in order, as the spinner's choices. */
    public void setItemsArray(List<?> items) {
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, items.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
