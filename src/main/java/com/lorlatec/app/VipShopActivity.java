/*
 * Loads the member's card and the discount shops in one request, then shows the card in four text
 * views and the shops in a list. The field shops is shared by the adapter, which reads it for
 * every row, and by the item click listener, which looks up the tapped row by position. loadCard
 * replaces the list's contents and then notifies the adapter. A tap hands the shop's phone to
 * dial, which opens the phone dialer.
 */
package com.lorlatec.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.MyShopEntity;
import com.lorlatec.app.mine.entity.VipCardEntity;
import com.lorlatec.app.mine.entity.VipShopResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.GradeUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡：the member card (number, holder, level, estate) and the estate's shops that give card
 * holders a discount, from URL_VIP_SHOP_LIST (param mid). Tapping a shop dials it.
 * Extra "title": the screen title.
 */
public class VipShopActivity extends BaseActivity {

    private TextView cardNoText;
    private TextView cardNameText;
    private TextView cardLevelText;
    private TextView cardEstateText;
    private TextView emptyText;
    /**
     * Only loadCard fills this list; it starts empty, so the list shows no rows until a successful
     * answer arrives.
     */
    private final List<MyShopEntity> shops = new ArrayList<MyShopEntity>();
    private ShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_shop);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadCard();
    }

    private void initViews() {
        // A missing or empty "title" extra falls back to the string resource my_membership_card.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(
                StringUtils.isEmpty(title) ? getString(R.string.my_membership_card) : title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardNoText = (TextView) findViewById(R.id.tv_vip_card_no);
        cardNameText = (TextView) findViewById(R.id.tv_vip_card_name);
        cardLevelText = (TextView) findViewById(R.id.tv_vip_card_level);
        cardEstateText = (TextView) findViewById(R.id.tv_vip_card_estate);
        emptyText = (TextView) findViewById(R.id.tv_vip_shop_empty);
        ListView listView = (ListView) findViewById(R.id.lv_vip_shops);
        adapter = new ShopAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shops directly, which matches the rows because getItem
                // reads the same list.
                dial(shops.get(position).getPhone());
            }
        });
    }

    private void loadCard() {
        // Offline, nothing is requested, and the card, the list and the empty notice keep their
        // layout state.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", "" + MyPreference.getInstance(this).getMid());
        HttpUtils.sendRequest(this, UrlData.URL_VIP_SHOP_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                VipShopResponseEntity entity = VipShopResponseEntity.getInstance(content);
                // A null entity or a status other than "0" shows the server message or a generic
                // error and leaves the screen as it was.
                if (entity == null || !"0".equals(entity.getStatus())) {
                    ToastUtils.showToast(VipShopActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.get_data_error) : entity.getMsg());
                    return;
                }
                VipCardEntity card = entity.getCard();
                // Without a card, the card views keep what they showed before, but the shop list
                // is still filled.
                if (card != null) {
                    cardNoText.setText(card.getCard_no());
                    cardNameText.setText(card.getName());
                    // The level label gets two spaces and the estate-owner label appended only
                    // when is_yezhu is "1"; any other value shows the level name alone.
                    cardLevelText.setText(GradeUtils.getLevelName(card.getLevel())
                            + ("1".equals(card.getIs_yezhu()) ? "  " + getString(R.string.tabs_estate_owner) : ""));
                    cardEstateText.setText(card.getEstate());
                }
                // Clearing before adding replaces the previous list rather than appending to it,
                // and notifyDataSetChanged must follow so the ListView reads the new count.
                shops.clear();
                shops.addAll(entity.getData());
                adapter.notifyDataSetChanged();
                // The empty notice appears only after a successful answer with no shops.
                emptyText.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(VipShopActivity.this, R.string.network_is_error);
            }
        });
    }

    private void dial(String phone) {
        // A shop without a phone makes the tap do nothing.
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call
            // itself.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            // When no app handles the dial intent, the number is shown in a toast instead.
            ToastUtils.show(this, phone);
        }
    }

    /**
     * A shop: name, the card holders' discount, and phone, hours and address.
     */
    private class ShopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public MyShopEntity getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // The recycled row is reused when the ListView offers one, and item_vip_shop is
            // inflated only otherwise; every text is set again each time, so no text from another
            // shop stays behind.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_shop, parent, false);
            }
            MyShopEntity shop = getItem(position);
            ((TextView) view.findViewById(R.id.tv_vip_shop_name)).setText(shop.getName());
            ((TextView) view.findViewById(R.id.tv_vip_shop_youhui)).setText(shop.getYezhuyouhui());
            // The info line starts with the phone, or with nothing when the phone is null.
            StringBuilder info = new StringBuilder(shop.getPhone() == null ? "" : shop.getPhone());
            // Hours are added only when both ends are set, as two spaces then start-end; for
            // example, phone "8001", start "9:00", end "21:00" and no address give "8001
            // 9:00-21:00".
            if (!StringUtils.isEmpty(shop.getStart_time()) && !StringUtils.isEmpty(shop.getEnd_time())) {
                info.append("  ").append(shop.getStart_time()).append('-').append(shop.getEnd_time());
            }
            // When present, the address follows after two more spaces; with no phone this leaves
            // the line starting with spaces.
            if (!StringUtils.isEmpty(shop.getAddress())) {
                info.append("  ").append(shop.getAddress());
            }
            ((TextView) view.findViewById(R.id.tv_vip_shop_info)).setText(info.toString());
            return view;
        }
    }
}
