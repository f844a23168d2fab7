/*
 * Supplies a grid with one text cell per string in the list it is given, so the list size is the
 * cell count and a cell's position picks its string. getView either inflates grid_item or reuses
 * the recycled view, then sets its grid_item_text.
 */
package com.example.memberprojectdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class AuctionAdapter extends BaseAdapter
{
    private Context mContext;
    private List<String> finalArrayData;

    public AuctionAdapter(Context c, List<String> finalArray)
    {
        mContext = c;
        finalArrayData = finalArray;
    }

    @Override
    public int getCount()
    {
        return finalArrayData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View myView;
        if (convertView == null) {
            // If it's not recycled, inflate the item layout

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            myView = inflater.inflate(R.layout.grid_item, parent, false);
        } else {
            myView = convertView;
        }

        // The list is copied into an array on every call and indexed by position, so position 0
        // shows the first string; getCount keeps position within that array's range.
        String[] dataArray = new String[finalArrayData.size()];
        int i=0;
        for (String data : finalArrayData)
        {
            dataArray[i]=data;
            i++;
        }
        TextView tv = myView.findViewById(R.id.grid_item_text);
        tv.setText(dataArray[position]);
        return myView;
    }
}
