/*
 * Home screen for the estate's Ketuo car park. onCreate binds the views, restores the three
 * reminder switches from a private SharedPreferences file, sets up the banner gallery and calls
 * showParking(null) for the no-data state. onResume calls loadParking every time; it posts the
 * member code and the current card, and a status "200" reply goes to showParking. showParking
 * stores the reply in parking, fills in the park figures and ads, and shows the layout for a month
 * card car, a temporary car or no car. The card field tracks the car on screen: showParking sets
 * it, the right title text moves it to the next car, and onActivityResult sets it to a newly added
 * car before the reload.
 */
package com.lorlatec.app.ketuo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.MyGallery;
import com.lorlatec.widget.ShSwitchView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 科拓智慧停车首页 (home menu 12 when the estate's park is a Ketuo one): banner, free spaces and
 * fee rule of the estate's car park, and one of the member's cars (URL_KETUO_PARKING_HOME): a
 * temporary car's entry time and fee due (pay: KetuoOrderPlaymentActivity), a month card's end
 * (renew: KetuoMonthCardRenewActivity), or none (add one: KetuoAddCarActivity). The title bar's
 * right image opens my cars, its right text (with more than one car) shows the next car. The three
 * reminder switches are kept on this device.
 */
public class ParkingHomeActivity extends BaseActivity {

    /**
     * Marks the KetuoAddCarActivity request so onActivityResult can recognise its result.
     */
    private static final int REQUEST_ADD_CAR = 546;
    /**
     * Private preferences file; the keys "empty", "temporary" and "month" each hold one switch's
     * state.
     */
    private static final String REMIND_PREFS = "ketuo_parking_remind";

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @BindView(R.id.myGallery)
    MyGallery myGallery;
    @BindView(R.id.buttonAddCar)
    Button buttonAddCar;
    @BindView(R.id.buttonOrderPlayment)
    Button buttonOrderPlayment;
    @BindView(R.id.buttonMonthCardRenew)
    Button buttonMonthCardRenew;
    @BindView(R.id.imageViewBanner)
    ImageView imageViewBanner;
    @BindView(R.id.textViewRemainingCar)
    TextView textViewRemainingCar;
    @BindView(R.id.textViewAllCar)
    TextView textViewAllCar;
    @BindView(R.id.textViewFreeDetail)
    TextView textViewFreeDetail;
    @BindView(R.id.textViewTime)
    TextView textViewTime;
    @BindView(R.id.textViewEmptyClose)
    TextView textViewEmptyClose;
    @BindView(R.id.shswitchviewEmptyClose)
    ShSwitchView shswitchviewEmptyClose;
    @BindView(R.id.textViewTemporarycardClose)
    TextView textViewTemporarycardClose;
    @BindView(R.id.shswitchviewTemporarycardClose)
    ShSwitchView shswitchviewTemporarycardClose;
    @BindView(R.id.textViewMonthcardClose)
    TextView textViewMonthcardClose;
    @BindView(R.id.shswitchviewMonthcardClose)
    ShSwitchView shswitchviewMonthcardClose;
    @BindView(R.id.textViewDotUpdateTime)
    TextView textViewDotUpdateTime;
    @BindView(R.id.textViewDotUpdateTimeTips)
    TextView textViewDotUpdateTimeTips;
    @BindView(R.id.textViewDotNeedPay)
    TextView textViewDotNeedPay;
    @BindView(R.id.textViewDotTimeUpTips)
    TextView textViewDotTimeUpTips;
    @BindView(R.id.linearLayoutDots)
    LinearLayout linearLayoutDots;
    @BindView(R.id.relativeLayoutEntryTime)
    RelativeLayout relativeLayoutEntryTime;
    @BindView(R.id.textViewMonthCardTime)
    TextView textViewMonthCardTime;
    @BindView(R.id.textViewMonthCardDay)
    TextView textViewMonthCardDay;
    @BindView(R.id.textViewDotMonthCardValidTo)
    TextView textViewDotMonthCardValidTo;
    @BindView(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;

    /**
     * Looked up with findView instead of ButterKnife; shown only for a month card car.
     */
    private View monthCardLayout;
    private SharedPreferences remindPrefs;
    /**
     * Backs adAdapter; showParking clears and refills it, then notifies the adapter.
     */
    private final ArrayList<Ad> ads = new ArrayList<Ad>();
    private BaseAdapter adAdapter;
    /**
     * The reply on screen, or null before the first success; onClick reads parkid, cards and car
     * from it.
     */
    private ParkingReply parking;
    /** The car shown; "" lets the server pick the first. */
    private String card = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_home);
        // Must come after setContentView so the bound fields can find their views.
        ButterKnife.bind(this);
        textViewTitleBarTitle.setText(R.string.menu_home_parking_title);
        // Sends taps on the right title text to the next-car case in onClick.
        textViewTitleBarRight.setOnClickListener(this);
        monthCardLayout = findView(R.id.linearLayout_parkingMonthCard);

        remindPrefs = getSharedPreferences(REMIND_PREFS, MODE_PRIVATE);
        // Each switch starts from its stored value, or off if it was never stored.
        shswitchviewEmptyClose.setOn(remindPrefs.getBoolean("empty", false));
        shswitchviewTemporarycardClose.setOn(remindPrefs.getBoolean("temporary", false));
        shswitchviewMonthcardClose.setOn(remindPrefs.getBoolean("month", false));

        adAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public Ad getItem(int position) {
                return ads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only if it is an ImageView; otherwise a new one is
                // made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView
                        : new ImageView(ParkingHomeActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The Gallery needs its own LayoutParams type; the deprecation warning is
                // suppressed because Gallery is deprecated.
                image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Each ad's picture value is appended to SERVER_IMAGE_URL to form the image
                // address.
                ImageLoader2.getInstance().display(image, UrlData.SERVER_IMAGE_URL + getItem(position).picture);
                return image;
            }
        };
        myGallery.setAdapter(adAdapter);
        // With null there are no ads, so the static banner shows. The right title text and both
        // pay buttons are hidden, and the add-car button and no-car text appear until a reply
        // comes.
        showParking(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after adding a car, renewing or paying.
        loadParking();
    }

    private void loadParking() {
        // With no network this shows a toast and sends nothing, so the screen keeps its current
        // state.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("code", preference.getUserCode());
        // Sending the car already on screen keeps the same car after a reload.
        params.put("card", card);
        HttpUtils.post(this, UrlData.URL_KETUO_PARKING_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ParkingReply reply = JsonUtils.fromJson(content, ParkingReply.class);
                // Success is a status equal to the string "200". Any other status, or a reply that
                // could not be parsed, keeps the current screen and toasts the server's message or
                // a generic failure.
                if (reply != null && "200".equals(reply.getStatus())) {
                    showParking(reply);
                } else {
                    ToastUtils.show(ParkingHomeActivity.this,
                            reply == null ? getString(R.string.get_data_failure) : reply.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(ParkingHomeActivity.this, R.string.get_data_failure);
            }
        });
    }

    private void showParking(ParkingReply reply) {
        // Stored first so onClick sees the same reply that is on screen.
        parking = reply;
        if (reply != null) {
            // The park figures change only for a non-null reply; with null, the earlier texts
            // stay.
            textViewTitleBarTitle.setText(getString(R.string.menu_home_parking_title_name, reply.parkname));
            userPrefs.setParkName(reply.parkname);
            textViewRemainingCar.setText(getString(R.string.menu_home_parking_remaining, reply.remaining));
            textViewAllCar.setText(getString(R.string.menu_home_parking_total, reply.total));
            textViewFreeDetail.setText(reply.charge_intro);
        }
        // Ads are cleared even for a null reply, which brings back the static banner.
        ads.clear();
        if (reply != null && reply.ads != null) {
            ads.addAll(reply.ads);
        }
        adAdapter.notifyDataSetChanged();
        // The gallery and the banner are never shown together: the banner appears only when there
        // are no ads.
        myGallery.setVisibility(ads.isEmpty() ? View.GONE : View.VISIBLE);
        imageViewBanner.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
        // Shown only with more than one card, because with one card there is no other car to move
        // to.
        textViewTitleBarRight.setVisibility(reply != null && reply.cards != null && reply.cards.size() > 1
                ? View.VISIBLE : View.GONE);

        Car car = reply == null ? null : reply.car;
        // Type "0" means a month card; any other type, including null, on a car that exists is
        // temporary. For example, type "1" shows the entry time, the fee dots and the pay button.
        boolean month = car != null && "0".equals(car.type);
        boolean temporary = car != null && !month;
        // Keeps card in line with the car on screen, so reloads, pay and renew all use it; with no
        // car it goes back to "".
        card = car == null ? "" : car.card;
        // Visible for a temporary car and when there is no car; only a month card hides it.
        relativeLayoutEntryTime.setVisibility(month ? View.GONE : View.VISIBLE);
        linearLayoutDots.setVisibility(temporary ? View.VISIBLE : View.GONE);
        monthCardLayout.setVisibility(month ? View.VISIBLE : View.GONE);
        buttonOrderPlayment.setVisibility(temporary ? View.VISIBLE : View.GONE);
        buttonMonthCardRenew.setVisibility(month ? View.VISIBLE : View.GONE);
        buttonAddCar.setVisibility(car == null ? View.VISIBLE : View.GONE);
        // Fills the texts of the one layout that is now visible.
        if (car == null) {
            textViewTime.setText(R.string.menu_home_parking_no_car);
        } else if (month) {
            textViewMonthCardTime.setText(getString(R.string.menu_home_parking_month_card, car.card));
            textViewMonthCardDay.setText(getString(R.string.menu_home_parking_month_days, car.month_days));
            textViewDotMonthCardValidTo.setText(getString(R.string.menu_home_parking_month_valid_to, car.month_valid_to));
        } else {
            textViewTime.setText(getString(R.string.menu_home_parking_entry_time, car.card, car.entry_time));
            textViewDotNeedPay.setText(getString(R.string.menu_home_parking_need_pay, car.need_pay));
            textViewDotUpdateTime.setText(getString(R.string.menu_home_parking_update_time, car.update_time));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the add-car request that carry data are used; all other results are
        // ignored.
        if (data != null && requestCode == REQUEST_ADD_CAR) {
            // The new car is shown once onResume reloads.
            card = data.getStringExtra("parkingcartnum") == null ? "" : data.getStringExtra("parkingcartnum");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.imageButton_titleBarRight:
                startActivity(new Intent(this, KetuoMineActivity.class));
                break;
            case R.id.textView_titleBarRight:
                if (parking != null && parking.cards != null && !parking.cards.isEmpty()) {
                    // Moves to the next car and wraps around. With cards [A,B,C] and card B,
                    // indexOf gives 1 and the next is C; from C, (2+1)%3=0 gives A; a card not in
                    // the list gives indexOf -1, then 0, so A.
                    card = parking.cards.get((parking.cards.indexOf(card) + 1) % parking.cards.size());
                    loadParking();
                }
                break;
            case R.id.buttonAddCar:
                startActivityForResult(new Intent(this, KetuoAddCarActivity.class), REQUEST_ADD_CAR);
                break;
            case R.id.buttonOrderPlayment:
                intent = new Intent(this, KetuoOrderPlaymentActivity.class);
                // The pay button is visible only when the shown reply has a temporary car, so
                // parking is set here.
                intent.putExtra("parkid", parking.parkid);
                intent.putExtra(StaticData.CARD, card);
                startActivity(intent);
                break;
            case R.id.buttonMonthCardRenew:
                intent = new Intent(this, KetuoMonthCardRenewActivity.class);
                intent.putExtra("parkid", parking.parkid);
                // The renewal rule id comes from the month card car on screen.
                intent.putExtra("ruleid", parking.car.ruleid);
                intent.putExtra(StaticData.CARD, card);
                startActivity(intent);
                break;
            case R.id.shswitchviewEmptyClose:
                toggleRemind(shswitchviewEmptyClose, "empty");
                break;
            case R.id.shswitchviewTemporarycardClose:
                toggleRemind(shswitchviewTemporarycardClose, "temporary");
                break;
            case R.id.shswitchviewMonthcardClose:
                toggleRemind(shswitchviewMonthcardClose, "month");
                break;
            default:
                break;
        }
    }

    private void toggleRemind(ShSwitchView switchView, String key) {
        // Flips the switch, then saves its new state under key so the next onCreate restores it;
        // apply writes in the background.
        switchView.setOn(!switchView.isOn(), true);
        remindPrefs.edit().putBoolean(key, switchView.isOn()).apply();
    }

    /** Reply to URL_KETUO_PARKING_HOME; status "200" is success. */
    static class ParkingReply extends MessageResponseEntity {
        /**
         * Passed on to the pay and renew screens as "parkid".
         */
        String parkid;
        String parkname;
        String total;
        String remaining;
        String charge_intro;
        ArrayList<Ad> ads;
        /** The plates of the member's cars in this park. */
        ArrayList<String> cards;
        /** The car asked for (or the first); null when the member has none here. */
        Car car;
    }

    /**
     * A gallery banner entry.
     */
    static class Ad {
        /**
         * A path that is appended to SERVER_IMAGE_URL.
         */
        String picture;
        String url;
    }

    /** type "0" month card (month_valid_to, month_days), else temporary (entry_time, need_pay). */
    static class Car {
        /**
         * The plate shown on screen and sent back as "card" in loadParking.
         */
        String card;
        String type;
        String ruleid;
        String update_time;
        String entry_time;
        String need_pay;
        String month_valid_to;
        String month_days;
    }
}
