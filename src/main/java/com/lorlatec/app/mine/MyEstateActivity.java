/*
 * Shows the member's estate details. It first shows the stored estate name and then replaces it
 * with what URL_MY_ESTATE returns. A successful answer is kept in estate and drawn by showEstate.
 * The phone row and the change button read that field, so before a load succeeds the phone row
 * does nothing and the change button passes no city. Failures and non-"0" answers only toast and
 * leave the shown values in place.
 */
package com.lorlatec.app.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.MyEstateEntity;
import com.lorlatec.app.mine.entity.MyEstateResponseEntity;
import com.lorlatec.entity.LogAreaEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 我的小区：the estate the member lives in (URL_MY_ESTATE, params mid and eid): its name, address,
 * property company and phone (tap to call), the member's room and identity (owner or resident)
 * and the estate's areas. "Change estate" opens ChoiceEstateActivity in the estate's city.
 * Extra "title": the screen title.
 */
public class MyEstateActivity extends BaseActivity {

    private TextView nameText;
    private TextView addressText;
    private TextView companyText;
    private TextView telText;
    private TextView roomText;
    private TextView identityText;
    private TextView areasText;
    /**
     * Null until a load succeeds; the click handlers check it before use.
     */
    private MyEstateEntity estate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_estate);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadEstate();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(
                StringUtils.isEmpty(title) ? getString(R.string.my_estate) : title);
        // This screen wires its own title bar back button to finish() rather than calling
        // initTitleBar.
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = (TextView) findViewById(R.id.tv_estate_name);
        addressText = (TextView) findViewById(R.id.tv_estate_address);
        companyText = (TextView) findViewById(R.id.tv_estate_company);
        telText = (TextView) findViewById(R.id.tv_estate_tel);
        roomText = (TextView) findViewById(R.id.tv_estate_room);
        identityText = (TextView) findViewById(R.id.tv_estate_identity);
        areasText = (TextView) findViewById(R.id.tv_estate_areas);
        // Until the server answers, the stored estate name shows.
        nameText.setText(MyPreference.getInstance(this).getEstateName());

        findViewById(R.id.rl_estate_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the estate is loaded, or when it has no phone number, are ignored.
                if (estate != null && !StringUtils.isEmpty(estate.getTel())) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; the member
                        // still has to place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + estate.getTel())));
                    } catch (ActivityNotFoundException e) {
                        // On a device with no dialer, the number is shown in a toast so it can
                        // still be read.
                        ToastUtils.show(MyEstateActivity.this, estate.getTel());
                    }
                }
            }
        });
        findViewById(R.id.bt_estate_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEstateActivity.this, ChoiceEstateActivity.class);
                // Before a load succeeds, ChoiceEstateActivity is started without city_id and
                // city_name.
                if (estate != null) {
                    intent.putExtra("city_id", estate.getCity_id());
                    intent.putExtra("city_name", estate.getCity());
                }
                startActivity(intent);
            }
        });
    }

    private void loadEstate() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        MyPreference preference = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.getRequestParams(this);
        // Both ids come from MyPreference, the same store that gave the name shown before loading.
        params.put("mid", "" + preference.getMid());
        params.put("eid", "" + preference.getEstateId());
        HttpUtils.sendRequest(this, UrlData.URL_MY_ESTATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyEstateResponseEntity entity = MyEstateResponseEntity.getInstance(content);
                // Success needs a parsed entity, status "0" and non-null data; otherwise the
                // server's msg is toasted, or no_estate_info when there is no entity or no msg.
                if (entity != null && "0".equals(entity.getStatus()) && entity.getData() != null) {
                    showEstate(entity.getData());
                } else {
                    ToastUtils.showToast(MyEstateActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.no_estate_info) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // There is no loading dialog here, so a failure shows only this toast and leaves
                // the stored name on screen.
                ToastUtils.showToast(MyEstateActivity.this, R.string.network_is_error);
            }
        });
    }

    private void showEstate(MyEstateEntity data) {
        // Stored before drawing, so the phone and change-estate handlers see the new data from now
        // on.
        estate = data;
        nameText.setText(data.getName());
        // City and address are joined with no separator, so city "A" and address "B" show as "AB".
        addressText.setText(data.getCity() + data.getAddress());
        companyText.setText(data.getCompany());
        telText.setText(data.getTel());
        String room = data.getRoom();
        // The balcony is put in front of the room unless the room already starts with it: balcony
        // "3栋" and room "1201" give "3栋1201", while room "3栋1201" stays as it is.
        if (!StringUtils.isEmpty(data.getBalcony()) && !room.startsWith(data.getBalcony())) {
            room = data.getBalcony() + room;
        }
        roomText.setText(room);
        // Only is_yezhu "1" shows owner; any other value, null included, shows resident.
        identityText.setText("1".equals(data.getIs_yezhu())
                ? R.string.tabs_estate_owner : R.string.tabs_estate_resident);
        StringBuilder areas = new StringBuilder();
        // Area names are joined with "、", so areas A and B give "A、B", and an empty list gives
        // empty text.
        for (LogAreaEntity area : data.getAreas()) {
            if (areas.length() > 0) {
                areas.append("、");
            }
            areas.append(area.getName());
        }
        areasText.setText(areas.toString());
    }
}
