/*
 * Binds the parking home's car rows and leaves the action to a subclass. getView picks the row's
 * text and button from the car's type: "0" a month card with its expiry and a renew button, "1" a
 * temporary car with a pay button, anything else no button. The button's tag holds the row's
 * entity and the adapter is its click listener, so the subclass's onClick reads the tag to decide
 * what to open.
 */
package com.lorlatec.app.mycar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.mycar.entity.MyCarMainListEntity;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

/**
 * The cars on the parking home: plate, kind of car and an action button (renew a month card,
 * pay a temporary car's fee). The button carries its row's entity as its tag; the subclass's
 * onClick decides what the button opens.
 */
public abstract class ParkingAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * May be null; getCount then reports no rows.
     */
    private List<MyCarMainListEntity> cars;

    public ParkingAdapter(Activity activity, List<MyCarMainListEntity> cars) {
        this.activity = activity;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_parking_car, parent, false);
        }
        MyCarMainListEntity car = cars.get(position);
        TextView plate = (TextView) ViewFinder.find(convertView, R.id.textView_car_number);
        TextView state = (TextView) ViewFinder.find(convertView, R.id.textView_car_state);
        TextView action = (TextView) ViewFinder.find(convertView, R.id.textView_car_action);
        plate.setText(car.getCard());
        if ("0".equals(car.getType())) {
            String end = "";
            // An expiry that parses as a number is formatted by DateUtils.formatExpireTime; text
            // that does not parse, such as "soon", is shown unchanged.
            try {
                end = DateUtils.formatExpireTime(Long.parseLong(car.getExpir()));
            } catch (NumberFormatException e) {
                end = car.getExpir();
            }
            state.setText(activity.getString(R.string.parking_month_card_until, end));
            action.setText(R.string.parking_renew);
            // Set to visible again in both button branches because a recycled row may have been
            // hidden by the last branch.
            action.setVisibility(View.VISIBLE);
        } else if ("1".equals(car.getType())) {
            state.setText(R.string.parking_temporary_car);
            action.setText(R.string.parking_pay_fee);
            action.setVisibility(View.VISIBLE);
        } else {
            state.setText("");
            action.setVisibility(View.GONE);
        }
        // The tag is reset on every bind, so after recycling a tap always passes the entity of the
        // row now shown.
        action.setTag(car);
        action.setOnClickListener(this);
        return convertView;
    }
}
