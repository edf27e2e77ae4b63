package com.lorlatec.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorlatec.entity.MyActivityEntity;

import java.util.ArrayList;

/**
 * The activities the member applied to: title, and how many are interested and have applied.
 */
public class MyActivityAdapter extends SimpleRowAdapter<MyActivityEntity> {

    public MyActivityAdapter(Context context, ArrayList<MyActivityEntity> activities) {
        super(context, activities);
    }

    @Override
    protected void bind(MyActivityEntity activity, TextView title, TextView detail, TextView value) {
        title.setText(activity.getTitle());
        detail.setText(activity.getPeopleInterest() + "人感兴趣  " + activity.getPeopleApply() + "人报名");
        value.setText("");
    }
}
