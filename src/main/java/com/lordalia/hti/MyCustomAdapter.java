package com.lordalia.hti;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each string of the given list as one row. The list is held by reference, so adding to it
 * and then calling notifyDataSetChanged updates the rows without a new adapter.
 */
public class MyCustomAdapter extends BaseAdapter {

    private ArrayList<String> mListItems;
    private LayoutInflater mLayoutInflater;

    MyCustomAdapter(Context context, ArrayList<String> arrayList){
        mListItems = arrayList;
        //get the layout inflater
        mLayoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        //getCount() represents how many items are in the list
        return mListItems.size();
    }

    //get the data of an item from a specific position
    //I am not using
    @Override
    public Object getItem(int i) {
        return null;
    }

    //get the position id of the item from the list
    //I am not using
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        //check to see if the reused view is null or not, if is not null then reuse it
        if (view == null) {
            // A new row is inflated only when no recycled row is passed in. A recycled row keeps
            // its old text and color until they are set below.
            view = mLayoutInflater.inflate(R.layout.list_item, null);
        }

        //get the string item from the position "position" from array list to put it on the TextView
        String stringItem = mListItems.get(position);
        if (stringItem != null) {

            TextView itemTextView = view.findViewById(R.id.list_item_text_view);

            if (itemTextView != null) {

                //change the row color based on position
                if (position % 2 == 0) {
                    // Rows alternate light gray and a lighter gray. Both branches set a color
                    // because a recycled row may still carry the other one.
                    itemTextView.setBackgroundColor(Color.LTGRAY);
                } else {
                    itemTextView.setBackgroundColor(0xFFEEEEEE);
                }

                //set text
                itemTextView.setText(stringItem);
            }
        }
        return view;
    }
}
