/*
 * Shows a list of strings as plain gray TextViews, one per row, built in code rather than
 * inflated. A null list counts as empty, and rows are recycled so that styling is applied once per
 * new view.
 */
package cn.calnotra.activitys.teleconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fxtone.activity.R;

import java.util.ArrayList;
import java.util.List;

public class TmInfoChangeAdapter extends BaseAdapter {
    private List<String> list_notes = new ArrayList<String>();
    Context context;
    private LayoutInflater inflater;

    public TmInfoChangeAdapter(List<String> list_notes, Context context) {
        super();
        this.list_notes = list_notes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks for an item.
        return list_notes == null ? 0 : list_notes.size();
    }

    @Override
    public Object getItem(int position) {
        return list_notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = null;
        // Colour and padding are set only on new views; recycled ones keep that styling and only
        // get new text.
        if (convertView == null) {
            convertView = new TextView(context);
            tv = (TextView) convertView;
            tv.setTextColor(context.getResources().getColor(R.color.tm_wordcolor_tmcontrol_gray));
            tv.setPadding(8, 5, 0, 0);
        } else {

            tv = (TextView) convertView;
        }

        // Keeps the text lookup within the list's current size.
        if (position < getCount()) {
            tv.setText(list_notes.get(position));
        }

        return convertView;
    }
}
