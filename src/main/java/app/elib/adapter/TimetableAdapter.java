/*
 * Backs an ExpandableListView with a weekly timetable. Each group header shows two day images
 * chosen by group position. Each child row is looked up through that day's periodTime key in
 * entries. Rows are coloured by period number and position and show the period, subject and time,
 * with a toast when the subject is missing. Ids are plain positions.
 */
package app.elib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import app.model.FileInfo;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

/**
 * Groups are days, Monday first; each group's FileInfo.periodTime is the key into entries for its
 * children. getGroupCount returns entries.size(), so groups needs at least that many elements.
 */
public class TimetableAdapter extends BaseExpandableListAdapter {
    public Activity activity;
    public HashMap< String,List<FileInfo> > entries;
    public List<FileInfo> groups;
    /**
     * Indexed directly by groupPosition for the header background, so only group positions 0 to 5
     * have an image; a seventh group would throw ArrayIndexOutOfBoundsException.
     */
    public int[] shortDayIcons = new int[]{
            R.drawable.mon,
            R.drawable.tue,
            R.drawable.wed,
            R.drawable.thu,
            R.drawable.fri,
            R.drawable.sat};
    /**
     * Header title images, in the same day order as shortDayIcons.
     */
    public int[] dayIcons = new int[]{
            R.drawable.monday,
            R.drawable.tuesday,
            R.drawable.wednesday,
            R.drawable.thursday,
            R.drawable.friday,
            R.drawable.saturday};
    /**
     * Kept so that each new "not submitted" message cancels the one before, instead of queueing a
     * toast for every empty row bound.
     */
    public Toast toast;

    public TimetableAdapter(Activity activity, HashMap< String,List<FileInfo> > entries, List<FileInfo> groups) {
        this.activity = activity;
        this.entries = entries;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // If a group's periodTime is not a key in entries, the map lookup returns null and this
        // call throws NullPointerException. getChildrenCount and both view methods rely on the
        // same lookup.
        return entries.get(groups.get(groupPosition).periodTime).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String color = "";
        String periodNo;

        // A non-null convertView is a recycled row, so every field below is set again on each bind
        // rather than only at inflation.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expand_list_item, null);
        }

        LinearLayout lin_bg = convertView.findViewById(R.id.lin_bg);
        // Compared with equals, so periodNo must not be null.
        periodNo = entries.get(this.groups.get(groupPosition).periodTime).get(childPosition).periodNo;
        // A period number that is empty or the literal text "null" turns the row red (#f37c76);
        // otherwise rows alternate, even positions light purple, odd grey.
        if (!periodNo.equals("") && !periodNo.equals("null"))
            color =  (childPosition % 2 == 0) ? "#f5eef8" : "#d0d0d0";
        else
            color = "#f37c76";
        // For example, childPosition 3 with periodNo "2" is odd and gets #d0d0d0, while an empty
        // periodNo gets #f37c76 at any position.
        lin_bg.setBackgroundColor(Color.parseColor(color));

        TextView Txt_Item_Subject = (Title_Textview) convertView.findViewById(R.id.Txt_Item_Subject);
        TextView Txt_Item_Time    = (Title_Textview) convertView.findViewById(R.id.Txt_Item_Time);
        TextView Txt_Item_Period  = (Title_Textview) convertView.findViewById(R.id.Txt_Item_Period);

        String subject = entries.get(this.groups.get(groupPosition).periodTime).get(childPosition).subject;

        // Shows periodNo, subject and periodTime. With no subject the text views are
        // emptied, so a recycled row does not keep its earlier text.
        if (!subject.equals("") && !subject.equals("null")){
            Txt_Item_Period.setText(entries.get(this.groups.get(groupPosition).periodTime).get(childPosition).periodNo);
            Txt_Item_Subject.setText(entries.get(this.groups.get(groupPosition).periodTime).get(childPosition).subject);
            Txt_Item_Time.setText(entries.get(this.groups.get(groupPosition).periodTime).get(childPosition).periodTime);
        } else {
            Txt_Item_Period.setText("");
            Txt_Item_Subject.setText("");
            Txt_Item_Time.setText("");
            if (toast != null)
                toast.cancel();

            // This runs on every bind of an empty-subject row, so scrolling back to such a row
            // shows the toast again.
            toast = Toast.makeText(activity, "Timetable not submitted !", Toast.LENGTH_SHORT);
            toast.show();
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return entries.get(this.groups.get(groupPosition).periodTime).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // If two groups share a periodTime, entries holds fewer keys than there are groups, and
        // the trailing groups are never shown.
        return entries.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expand_list_group, null);
        }

        LinearLayout linearLayout = convertView.findViewById(R.id.Lout_Group);
        // Both images are picked by position, not by the group's FileInfo, so groups must be in
        // Monday-first order.
        linearLayout.setBackground(ContextCompat.getDrawable(activity, shortDayIcons[groupPosition]));

        ImageView Txt_Group_Title = convertView.findViewById(R.id.Txt_Group_Title);
        Txt_Group_Title.setImageDrawable(ContextCompat.getDrawable(activity, dayIcons[groupPosition]));

        ImageView Image_Group_Arrow = convertView.findViewById(R.id.Image_Group_Arrow);
        // The arrow is set on every bind, since a recycled header may carry the other state; 90
        // degrees marks an expanded day.
        Image_Group_Arrow.setRotation((isExpanded)  ?  90f : 0f);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change whenever the data changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
