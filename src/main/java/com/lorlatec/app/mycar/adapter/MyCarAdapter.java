/*
 * Lists the member's cars, each row offering lock, balance auto-pay and delete. A tap reads the
 * row index from the button's tag, builds the request from that car and sends it through a
 * RequestManager with MyCarActivity's request code and the index under "DATA_KEY". The adapter
 * never changes a car itself; the reply goes to the callback, which updates the list and can mark
 * the row with setItemChanged. Delete is sent only after the confirm dialog's right button.
 */
package com.lorlatec.app.mycar.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.mycar.MyCarActivity;
import com.lorlatec.app.mycar.entity.MyCarEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.widget.ViewFinder;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The member's cars: plate, lock switch, balance auto-pay switch and delete. Each action is sent
 * through the screen's RequestManager with MyCarActivity's request code and the row's index under
 * "DATA_KEY"; MyCarActivity applies the reply and calls setItemChanged.
 */
public class MyCarAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<MyCarEntity> cars;
    private Activity activity;
    private RequestCallback callback;
    private RequestManager requestManager;
    private MyPreference preference;
    /** Index of the row last changed by a reply, or -1. */
    private int changedPosition = -1;

    public MyCarAdapter(ArrayList<MyCarEntity> cars, Activity activity, RequestCallback callback,
                        RequestManager requestManager) {
        // A null list becomes an empty one, so getCount and onClick can call size without a null
        // check.
        this.cars = cars == null ? new ArrayList<MyCarEntity>() : cars;
        this.activity = activity;
        this.callback = callback;
        this.requestManager = requestManager;
        preference = MyPreference.getInstance(activity);
    }

    /**
     * Marks the row whose lock or auto-pay state a reply has just changed (changed = false
     * clears it).
     */
    public void setItemChanged(boolean changed, int position) {
        changedPosition = changed ? position : -1;
    }

    @Override
    public int getCount() {
        return cars.size();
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_car, parent, false);
        }
        MyCarEntity car = cars.get(position);
        TextView plate = (TextView) ViewFinder.find(convertView, R.id.textView_car_number);
        TextView lock = (TextView) ViewFinder.find(convertView, R.id.textView_car_lock);
        TextView autoPay = (TextView) ViewFinder.find(convertView, R.id.textView_car_autopay);
        TextView delete = (TextView) ViewFinder.find(convertView, R.id.textView_car_delete);
        plate.setText(car.getCard());
        // The labels name the action a tap performs: lock "1" shows the unlock text, anything else
        // the lock text; auto-pay works the same way.
        lock.setText("1".equals(car.getLock()) ? R.string.car_unlock : R.string.car_lock);
        autoPay.setText("1".equals(car.getAutopay()) ? R.string.car_autopay_off : R.string.car_autopay_on);
        // The index stored in each button's tag is how onClick finds the car, so it must be reset
        // on every bind of a recycled row.
        lock.setTag(position);
        autoPay.setTag(position);
        delete.setTag(position);
        lock.setOnClickListener(this);
        autoPay.setOnClickListener(this);
        delete.setOnClickListener(this);
        // A mark set by setItemChanged lasts until that row is drawn once; this adapter reads it
        // nowhere else.
        if (position == changedPosition) {
            changedPosition = -1;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        // A tag left on a view after the list shrank can point past the end; such a tap is
        // dropped.
        if (position >= cars.size()) {
            return;
        }
        final MyCarEntity car = cars.get(position);
        switch (v.getId()) {
            case R.id.textView_car_lock:
                RequestParams lockParams = baseParams(car);
                // The request asks for the opposite state: "1" sends "0", while "0", null or any
                // other value sends "1".
                lockParams.put("lock", "1".equals(car.getLock()) ? "0" : "1");
                send(UrlData.URL_CAR_LOCK, lockParams, MyCarActivity.REQUEST_LOCK, position);
                break;
            case R.id.textView_car_autopay:
                RequestParams payParams = baseParams(car);
                payParams.put("autopay", "1".equals(car.getAutopay()) ? "0" : "1");
                send(UrlData.URL_CAR_AUTOPAY, payParams, MyCarActivity.REQUEST_AUTOPAY, position);
                break;
            case R.id.textView_car_delete:
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitle(R.string.title_tip);
                dialog.setMessage(R.string.sure_to_delete);
                dialog.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == ConfirmDialog.BUTTON_RIGHT) {
                            // position and car were captured when delete was tapped, so the
                            // request names that row even if the dialog stays open while the list
                            // redraws.
                            send(UrlData.URL_DELETE_CARD, baseParams(car), MyCarActivity.REQUEST_DELETE, position);
                        }
                    }
                });
                dialog.create().show();
                break;
            default:
                break;
        }
    }

    private RequestParams baseParams(MyCarEntity car) {
        // Each action sends the base params with estate id and code from MyPreference and the
        // car's plate.
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("eid", "" + preference.getEid());
        params.put("code", "" + preference.getCode());
        params.put(StaticData.CARD, car.getCard());
        return params;
    }

    private void send(String url, RequestParams params, int requestCode, int position) {
        // Without a manager from the constructor one is built on first send with the given
        // callback and reused for later ones.
        if (requestManager == null) {
            requestManager = new RequestManager(activity, callback);
        }
        HttpRequest request = new HttpRequest(url, params, true);
        request.setRequestCode(requestCode);
        Bundle extra = new Bundle();
        // The reply handler gets the row index back here to know which car the reply is about.
        extra.putInt("DATA_KEY", position);
        request.setExtraData(extra);
        requestManager.execute(request);
    }
}
