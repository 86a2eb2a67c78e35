/*
 * Feeds an expandable list whose headers are the strings in groups and whose children are looked
 * up in a map keyed by each header string. Each child row shows its string followed by " views".
 * Each header shows an arrow that points up when the group is expanded and down when it is
 * collapsed. A row view is inflated only when no recycled view is passed in, and it is filled
 * again on every call.
 */
package com.video.status.latest.music.NewVideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.status.latest.music.R;

import java.util.HashMap;
import java.util.List;

public class GroupedListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    /**
     * Every entry of groups must be a key in this map. A missing key makes getChild and
     * getChildrenCount fail on a null list, and two groups with the same title share one child
     * list.
     */
    private HashMap<String, List<String>> children;

    public GroupedListAdapter(Context context, List<String> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.children.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String child = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so the layout attributes on the root of
            // list_item are ignored.
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        txtListChild.setTypeface(tf);

        // For example, a child "1200" is shown as "1200 views".
        txtListChild.setText(child + " views");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.children.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        ImageView imageview_arrow = convertView.findViewById(R.id.imgArrow);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        lblListHeader.setTypeface(tf);
        lblListHeader.setText(groupTitle);
        // isExpanded is passed in on every call, so the arrow is reset each time a recycled header
        // view is bound again.
        if (isExpanded) {
            imageview_arrow.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
        } else {
            imageview_arrow.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
