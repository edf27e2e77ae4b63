/*
 * Builds one row per category: a name that opens that category's business list, and a vertical
 * stack of activity lines rebuilt on every getView call. Tapping an activity line stores it in
 * currentEntity before starting the detail screen with request code 1. When the result comes back,
 * the host reads getCurrentEntity to learn which activity it belongs to. The category list is held
 * by reference, so caller changes show after notifyDataSetChanged.
 */
package com.lorlatec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.BusinessListActivity;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.entity.ActivityCategoryEntity;
import com.lorlatec.entity.MyActivityEntity;

import java.util.ArrayList;

/**
 * The local activities by category: each row is a category's name with its activities under it.
 * A tap on the name lists the category's businesses (BusinessListActivity, type = the name).
 * A tap on an activity opens its detail for a result; getCurrentEntity is then that activity, so
 * the host can raise its counts from the result.
 */
public class ActivityListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ActivityCategoryEntity> categories;
    /**
     * Written only by an activity line's click listener. Each tap overwrites it, so it always
     * holds the most recently opened activity.
     */
    private MyActivityEntity currentEntity;

    public ActivityListAdapter(Activity activity, ArrayList<ActivityCategoryEntity> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /** The activity opened last; null before any tap. */
    public MyActivityEntity getCurrentEntity() {
        return currentEntity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_activity_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.textView_categoryName);
        LinearLayout list = (LinearLayout) convertView.findViewById(R.id.linearLayout_categoryActivities);
        final ActivityCategoryEntity category = categories.get(position);
        name.setText(category.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BusinessListActivity.class);
                intent.putExtra("title", category.getName());
                // The title extra and the type extra both carry the category name.
                intent.putExtra("type", category.getName());
                activity.startActivity(intent);
            }
        });
        // A recycled row still holds the previous category's lines, so the layout is cleared
        // first. Without this, old lines would pile up under the new category.
        list.removeAllViews();
        // Each activity gets a freshly inflated line on every bind; these inner lines are not
        // recycled.
        for (final MyActivityEntity entity : category.getList()) {
            TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.item_activity_line, list, false);
            // For example, a title "Hike" with 3 interested and 5 applied reads "Hike  3人感兴趣
            // 5人报名".
            row.setText(entity.getTitle() + "  " + entity.getPeopleInterest() + "人感兴趣  "
                    + entity.getPeopleApply() + "人报名");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the detail screen starts, so getCurrentEntity already names
                    // this activity when the result arrives.
                    currentEntity = entity;
                    Intent intent = new Intent(activity, ActivityDetailActivity.class);
                    intent.putExtra("id", entity.getId());
                    intent.putExtra("type", "同城活动");
                    // Request code 1 is how the host's onActivityResult tells this result apart
                    // from others.
                    activity.startActivityForResult(intent, 1);
                }
            });
            list.addView(row);
        }
        return convertView;
    }
}
