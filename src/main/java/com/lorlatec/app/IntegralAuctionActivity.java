/*
 * Loads the member's point total and the auctions open for points in one post, and lists the
 * auctions under the total. onCreate wires the title bar, the list, the row layout and row taps,
 * then calls loadAuctions once; a successful reply fills both the score line and the adapter. Each
 * row shows the item's title and a line built from its price and its end time, which endDate
 * converts from epoch seconds. Tapping a row passes that auction's id as the extra "id" to the
 * detail screen.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.IntegralAuctionEntity;
import com.lorlatec.app.home.entity.IntegralAuctionResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 积分拍卖：the user's points and the items on auction for points (URL_INTEGRAL_AUCTION_LIST),
 * each with its current bid and end date; a row opens its detail (IntegralAuctionDetailActivity).
 */
public class IntegralAuctionActivity extends BaseActivity {

    private TextView scoreView;
    /**
     * Built with no data; rows appear only after a successful reply in loadAuctions hands them
     * over.
     */
    private CommonAdapter<IntegralAuctionEntity> auctionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_auction);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.home_auction_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scoreView = (TextView) findViewById(R.id.textView_auctionScore);

        ListView listView = (ListView) findViewById(R.id.listView_auctions);
        // Until data arrives, or when the reply's list is empty, the empty text stands in for the
        // list.
        listView.setEmptyView(findViewById(R.id.textView_empty));
        auctionAdapter = new CommonAdapter<IntegralAuctionEntity>(this, null,
                R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, IntegralAuctionEntity auction) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(auction.getTitle());
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(
                        getString(R.string.home_auction_price, auction.getPrice(),
                                endDate(auction.getEnd_time())));
            }
        };
        listView.setAdapter(auctionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntegralAuctionActivity.this, IntegralAuctionDetailActivity.class);
                // The list has no header view, so position indexes the adapter directly.
                intent.putExtra("id", auctionAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        loadAuctions();
    }

    /**
     * Reads endTime as epoch seconds and multiplies by 1000 to get Date's milliseconds, e.g. "90"
     * gives 90000 ms; the result is formatted in the device's default time zone.
     */
    private String endDate(String endTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(endTime) * 1000));
        } catch (NumberFormatException e) {
            // A missing or non-numeric end time leaves the date part empty instead of failing the
            // row; parseLong throws NumberFormatException for null as well as for bad text.
            return "";
        }
    }

    private void loadAuctions() {
        // Offline, nothing is sent and the list stays as it is; there is no retry from this
        // screen.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        MyPreference preference = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.createParams(this);
        // mid is sent as text, hence the concatenation with an empty string.
        params.put("mid", "" + preference.getMid());
        params.put("userid", preference.getUserId());
        HttpUtils.post(this, UrlData.URL_INTEGRAL_AUCTION_LIST, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        IntegralAuctionResponseEntity entity = IntegralAuctionResponseEntity
                                .getInstance(response);
                        // Only status "0" counts as success; a reply that getInstance could not
                        // turn into an entity is dropped with no toast.
                        if (entity != null && "0".equals(entity.getStatus())) {
                            scoreView.setText(getString(R.string.home_auction_score,
                                    entity.getScore()));
                            auctionAdapter.setData(entity.getData());
                        } else if (entity != null) {
                            // Any other status shows the server's msg as a toast and leaves the
                            // list unchanged.
                            ToastUtils.show(IntegralAuctionActivity.this, entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Transport failures get a generic load-failed toast, whatever the error.
                        ToastUtils.showToast(IntegralAuctionActivity.this, R.string.home_load_failed);
                    }
                });
    }
}
