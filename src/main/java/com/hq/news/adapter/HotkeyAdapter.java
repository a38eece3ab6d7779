/*
 * Shows a list of hot-keyword rows, each taking its text from the "hotKey" entry of a map. The
 * single row whose position equals currentID is drawn with the selected background and white text.
 * addAll replaces the contents, addItems appends, and both redraw. setList and setCurrentID change
 * state without redrawing.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotkeyAdapter extends BaseAdapter {

    private List<Map<String, Object>> hotkeies;
    /**
     * -1 matches no position, so no row is highlighted until setCurrentID is called.
     */
    int currentID=-1;
    private Context context;

    public HotkeyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference, so later addAll or addItems calls change that same
     * list. No redraw happens here.
     */
    public void setList(ArrayList<Map<String, Object>> list) {
        this.hotkeies = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotkeies == null ? 0 : hotkeies.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the Holder kept in the view's tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_hotkey_item, null);
            holder.hotkeyItemLayout = (LinearLayout) convertView.findViewById(R.id.hotkey_item_layout);
            holder.hotkey = (TextView) convertView.findViewById(R.id.hotkey_item_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (hotkeies != null) {
            String hotkey = (String) hotkeies.get(position).get("hotKey");
            // Both branches set the background and text colour because a recycled row may still
            // carry the other state. With currentID 2, row 2 is white on the selected background,
            // and a view reused for row 5 returns to black on the default background.
            if(position == currentID){
                holder.hotkeyItemLayout.setBackgroundResource(R.drawable.hotkey_item_selected);
                holder.hotkey.setText(hotkey);
                holder.hotkey.setTextColor(Color.WHITE);
            }else {
                holder.hotkeyItemLayout.setBackgroundResource(R.drawable.hotkey_item_default);
                holder.hotkey.setText(hotkey);
                holder.hotkey.setTextColor(Color.BLACK);
            }

        }
        return convertView;
    }

    /**
     * Clears the existing contents before adding, so the list ends up equal to the one passed in.
     * A null argument makes ArrayList.addAll throw.
     */
    public void addAll(List<Map<String, Object>> list) {
        if (this.hotkeies == null) {
            hotkeies = new ArrayList<Map<String, Object>>();
        } else {
            hotkeies.clear();
        }
        hotkeies.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current contents, creating the list on first use.
     */
    public void addItems(List<Map<String, Object>> list) {
        if (this.hotkeies == null) {
            hotkeies = new ArrayList<Map<String, Object>>();
        }
        hotkeies.addAll(list);
        this.notifyDataSetChanged();
    }
    /**
     * Does not call notifyDataSetChanged; the highlight moves only on the next redraw.
     */
    public void setCurrentID(int id){
        this.currentID = id;
    }


    class Holder {
        LinearLayout hotkeyItemLayout;
        TextView hotkey;
    }

}
