/*
 * Lets the user choose a voucher for an order and returns it to the calling screen. The order
 * type, price and id come from the launching intent. loadSecurities sends them to the server and
 * shows the returned vouchers in a list. The user either taps a voucher or types a voucher number,
 * which submitChitNumber looks up. Either way a usable voucher (canuse 1) is returned as the
 * chitid, chitname and chitmoney extras with result code 0, and the activity finishes. An unusable
 * or unknown voucher only shows a toast. The server's status "0" means success in both responses.
 */
package com.lorlatec.app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.KimsSecuritieResponseEntity;
import com.lorlatec.app.home.entity.KimsSecuritiesEntity;
import com.lorlatec.app.home.entity.KimsSecuritiesResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 代金券
 */
public class KimsSecuritiesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    Resources resources = EstateApplication.getInstance().getResources();

    /**
     * These three are set from the "type", "prince" and "orderid" extras and sent as the types,
     * price and orderid request parameters.
     */
    private String voucherType;
    private String price;
    private String orderId;

    /**
     * Holds the last tapped list entry; it is set before the canuse check, so it can hold a
     * voucher that was not accepted.
     */
    private KimsSecuritiesEntity selectedEntity;
    /**
     * Replaced as a whole by loadSecurities on a successful response; onItemClick compares the
     * tapped position against its size.
     */
    private ArrayList<KimsSecuritiesEntity> securitiesList = new ArrayList<>();

    private SecuritiesAdapter securitiesAdapter;
    private EditText chitNumberEdit;
    private ListView listView;
    private TextView noDataView;
    private Button useButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each extra is cast to String, so the launching intent must carry an extras bundle and
        // these values must be strings or absent. The price key is spelled "prince".
        voucherType = (String) intent.getExtras().get("type");
        price = (String) intent.getExtras().get("prince");
        orderId = (String) intent.getExtras().get("orderid");

        setContentView(R.layout.activity_kims_securities);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadSecurities();
    }

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.voucher);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        chitNumberEdit = findView(R.id.editText_kimsSecurities);

        useButton = findView(R.id.button_useKimsSecurities);

        listView = findView(R.id.listView_all_kimsSecurities);
        // A transparent ColorDrawable as selector removes the pressed highlight from rows.
        ColorDrawable drawable = new ColorDrawable(0);
        listView.setSelector(drawable);
        // Starts empty, so the list shows nothing until loadSecurities replaces the list and the
        // adapter.
        securitiesList = new ArrayList<>();
        securitiesAdapter = new SecuritiesAdapter(this, securitiesList);
        listView.setAdapter(securitiesAdapter);
        listView.setOnItemClickListener(this);
        noDataView = findView(R.id.textView_no_data);

        findView(R.id.button_useKimsSecurities).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at position size + 1 is ignored. Any other tap reads its entity through the
        // parent, which returns the current adapter's item.
        if (securitiesList.size() + 1 != position) {
            selectedEntity = (KimsSecuritiesEntity) parent.getItemAtPosition(position);
            // Only canuse 1 returns the voucher to the caller; any other value shows a toast and
            // keeps this screen open.
            if (selectedEntity.getCanuse() == 1) {
                Intent intent = new Intent();
                intent.putExtra("chitid", selectedEntity.getId());
                intent.putExtra("chitname", selectedEntity.getChitname());
                intent.putExtra("chitmoney", selectedEntity.getChitmoney());
                LogUtils.log("--from：第几个代金劵--", position + 1 + "");
                LogUtils.log("--from：代金劵Id--", selectedEntity.getId());
                LogUtils.log("--from：代金劵金额--", selectedEntity.getChitmoney());
                // Result code 0 is the value of Activity.RESULT_CANCELED; the chosen voucher
                // travels only in the chitid, chitname and chitmoney extras.
                setResult(0, intent);
                finish();
            } else {
                ToastUtils.show(this, "此订单不能使用该代金劵！");
            }
        }
    }

    protected void loadSecurities() {
        // Sends mid (made a string with + ""), orderid, price and types, so the server can mark
        // each voucher's canuse for this order.
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", userInfo.getMid() + "");
        params.put("orderid", orderId);
        params.put("price", price);
        params.put("types", voucherType);
        LogUtils.log("mid", userInfo.getMid() + "");
        LogUtils.log("订单金额", price);
        LogUtils.log("订单类别id", voucherType);
        // Only onSuccess is overridden. Status "0" swaps in the returned list; any other status
        // hides the list and shows the no-data text. A null parse result changes nothing on
        // screen.
        HttpUtils.sendRequest(this, UrlData.URL_LIVEMANAGER_LIVECHILIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.log("--代金劵列表--", response);
                KimsSecuritiesResponseEntity securitiesResponse = KimsSecuritiesResponseEntity.getInstance(response);
                if (securitiesResponse != null) {
                    if ("0".equals(securitiesResponse.getStatus())) {
                        securitiesList = securitiesResponse.getVolist();
                        // A new adapter is built on the returned list, so the activity field and
                        // the adapter share one ArrayList, and onItemClick's size check matches
                        // what is shown.
                        securitiesAdapter = new SecuritiesAdapter(KimsSecuritiesActivity.this, securitiesList);
                        listView.setAdapter(securitiesAdapter);
                        securitiesAdapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    /**
     * Looks up a single voucher by the typed number. Unlike loadSecurities, it sends no orderid,
     * only mid, price, types and chitnumber.
     */
    protected void submitChitNumber() {
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", userInfo.getMid() + "");
        params.put("price", price);
        params.put("types", voucherType);
        // The typed number is trimmed before sending.
        params.put("chitnumber", chitNumberEdit.getText().toString().trim());
        HttpUtils.sendRequest(this, UrlData.URL_LIVEMANAGER_GET_DAIJINQUAN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.log("--根据代金券号查找代金券--", response);
                KimsSecuritieResponseEntity securitiesResponse = KimsSecuritieResponseEntity.getInstance(response);
                if (securitiesResponse != null) {
                    // Status "0" with canuse 1 returns the same three extras and result code 0 as
                    // a list tap. Canuse other than 1 shows the order toast; any other status
                    // shows "代金券无效". A null parse result does nothing.
                    if ("0".equals(securitiesResponse.getStatus())) {
                        if (securitiesResponse.getVo().getCanuse() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("chitid", securitiesResponse.getVo().getId());
                            intent.putExtra("chitname", securitiesResponse.getVo().getChitname());
                            intent.putExtra("chitmoney", securitiesResponse.getVo().getChitmoney());
                            setResult(0, intent);
                            finish();
                        } else {
                            ToastUtils.show(KimsSecuritiesActivity.this, "此订单不能使用该代金劵！");
                        }
                    } else {
                        ToastUtils.show(KimsSecuritiesActivity.this, "代金券无效");
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            case R.id.button_useKimsSecurities:

                //判断输入框内容是否为空
                if (TextUtils.isEmpty(chitNumberEdit.getText())) {
                    ToastUtils.show(this, "请输入代金券号");
                } else {
                    submitChitNumber();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter that binds voucher entities to rows, using a ViewHolder kept in each row's tag.
     */
    class SecuritiesAdapter extends BaseAdapter {
        private ArrayList<KimsSecuritiesEntity> entities;

        /**
         * Shared by all getView calls; each call assigns it before reading it, so it holds no
         * state between rows.
         */
        ViewHolder holder = null;

        private Context context;
        private boolean isSelectable = false;

        public SecuritiesAdapter(Context context, ArrayList<KimsSecuritiesEntity> entities) {
            // A null list is replaced by an empty one so getCount returns 0 instead of throwing.
            // The activity's own field keeps whatever it held.
            if (entities == null) entities = new ArrayList<>();
            this.context = context;
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates item_kims_securities and caches its views in a ViewHolder set as
            // the tag. A recycled row reads the holder back, so the findViewById lookups run once
            // per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_kims_securities, null);
                holder = new ViewHolder();

                holder.statusImage = (ImageView) convertView.findViewById(R.id.imageView_status);

                holder.priceText = (TextView) convertView.findViewById(R.id.textView_price);
                holder.chitNameText = (TextView) convertView.findViewById(R.id.textView_chitname);
                holder.chitNumberText = (TextView) convertView.findViewById(R.id.textView_chitnumber);
                holder.rangeText = (TextView) convertView.findViewById(R.id.textView_fanwei);
                holder.detailDicText = (TextView) convertView.findViewById(R.id.textView_detail_dic);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.imageView_check_all_arrow);
                holder.timeText = (TextView) convertView.findViewById(R.id.textView_etime);
                holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_detail);
                holder.detailText = (TextView) convertView.findViewById(R.id.textView_detail);

                holder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final KimsSecuritiesEntity entity = entities.get(position);
            // Status "1" gets the available icon, and later the darker detail text color; any
            // other value gets the unavailable icon and lighter gray. equals is called on
            // getStatus, so the status must not be null.
            if (entity.getStatus().equals("1")) {
                holder.statusImage.setImageResource(R.drawable.icon_kims_securities_available);
            } else {
                holder.statusImage.setImageResource(R.drawable.icon_kims_securities_unavailable);
            }

            holder.priceText.setText("￥" + entity.getChitmoney());
            holder.chitNameText.setText(entity.getChitname());
            holder.chitNumberText.setText("代金劵劵号：" + entity.getChitnumber());
            holder.rangeText.setText("适用范围：" + entity.getFanwei());
            // The row's position is stored in the tag of the detail-terms text.
            holder.detailDicText.setTag(position);
            //设置时间
            holder.timeText.setText("有效期至" + DateUtils.formatDate(Long.parseLong(entity.getEtime())));
            holder.detailText.setText(entity.getDetail());

            if (entity.getStatus().equals("1")) {
                holder.detailText.setTextColor(EstateApplication.getAppInstance().getResources().getColor(R.color.common_text_gray_dark));
            } else {
                holder.detailText.setTextColor(EstateApplication.getAppInstance().getResources().getColor(R.color.common_text_gray_thin));
            }
            return convertView;
        }

        /**
         * Caches one row's views so recycled rows skip the lookups.
         */
        class ViewHolder {
            ImageView statusImage;//代金券状态
            TextView priceText;//金额
            TextView chitNameText;//代金券名称
            TextView chitNumberText;//代金券劵号
            TextView rangeText;//适用范围
            TextView detailDicText;//详细条款

            ImageView arrowImage;//向上向下箭头图标
            TextView timeText;//时间
            RelativeLayout detailLayout;//详细条款
            TextView detailText;
            RelativeLayout lineLayout;
        }
    }
}
