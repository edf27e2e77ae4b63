/*
 * Shows the alarm history of a device: a left list of device parts comes from the launching
 * intent, and a right list shows alarm records for the selected part, grouped by day under sticky
 * headers. onCreate binds the views, reads the parts, builds both adapters, then requests records
 * for the first part. Tapping a different part re-highlights the list and fetches that part's
 * records; pull-to-refresh refetches for selectedPosition. Each fetch is an authorized GET whose
 * JSON array body parseAlarmResponse turns into AlarmRecordEntity rows with day group ids. Those
 * rows refill the shared alarmRecords list, which drives both the record rows and the sticky
 * headers.
 */
package com.lorlatec.app.haoen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.entity.HaoenDevicePartChildEntity;
import com.lorlatec.app.haoen.entity.AlarmRecordEntity;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.ptrputorefresh.PtrRefreshHandler;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好恩报警历史记录界面
 */

public class HaoEnAlarmListRecordActivity extends BaseActivity {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_recyclerview_parent)
    RelativeLayout rlRecyclerviewParent;
    @BindView(R.id.mian_content)
    LinearLayout mianContent;
    @BindView(R.id.tv_no_data_msg)
    TextView tvNoDataMsg;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @BindView(R.id.rv_right_PutoRefresh)
    MyPrtPutoRefresh rvRightPutoRefresh;

    /**
     * Held so the anonymous adapters and handlers can pass a Context without qualifying the outer
     * class.
     */
    private Activity activity;
    /*-------------------------------------Adapter--相关------------------------------------*/
    private RcyBaseAdapterHelper<HaoenDevicePartChildEntity> leftAdapter;
    private LinearLayoutManager leftLayoutManager;
    /**
     * Renders alarmRecords on the right; it is also given to the sticky decoration alongside the
     * header adapter.
     */
    private RcyBaseAdapterHelper<AlarmRecordEntity> rightAdapter;
    private LinearLayoutManager rightLayoutManager;
    private StickyRecyclerViewHeaderItemDecoration stickyDecoration;
    /**
     * 是否显示 RecyclerView 加载 进度条
     */
    private Boolean showLoading = false;
    /*-----------------------------------全局变量------------------------------------*/
    private int currentIndex = 0;
    /**
     * Index into devicePartList of the part whose records are shown; starts at 0 to match the part
     * marked selected in readIntentData and the first request in onCreate.
     */
    private int selectedPosition = 0;
    /**
     * Alarm time of the previously parsed record, used to detect day changes; its initial value is
     * overwritten by the first record before any comparison.
     */
    private String lastAlarmTime = "1";


    /*-----------------------------------数据源----------------------------------*/
    private ArrayList<HaoenDevicePartChildEntity> devicePartList;
    /*-----------------------------------子项----------------------------------*/
    private ArrayList<Integer> indexList;
    /**
     * getHeaderId reads this field directly, so the list is cleared and refilled in place before
     * each notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<AlarmRecordEntity> alarmRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record_haoen);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        // Order matters: initViews creates alarmRecords before initAdapters hands it to the
        // adapters, and readIntentData must run before initAdapters and requestAlarms because both
        // read devicePartList.
        initViews();
        readIntentData();
        initAdapters();
        requestAlarms(0, true);


    }


    /**
     * 初始化 views
     */
    private void initViews() {
        initTitleBar();
        //标题
        setTitleText("报警记录");
        indexList = new ArrayList<>();
        alarmRecords = new ArrayList<>();
        // Refresh reuses selectedPosition so the pull reloads the part currently shown;
        // showLoading is false, so llLoading stays hidden during a pull.
        rvRightPutoRefresh.setPtrHandler(new PtrRefreshHandler(activity) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                requestAlarms(selectedPosition, showLoading);

            }
        });
    }

    private void readIntentData() {
        if (getIntent().hasExtra("AlarmRecord")
                ) {
            devicePartList = getIntent().getParcelableArrayListExtra("AlarmRecord");

        }

        // Highlights the first part to agree with selectedPosition 0; this needs a non-empty part
        // list.
        devicePartList.get(0).setSelected(true);


    }

    private void initAdapters() {
        // Each row is tagged with its adapter position and sends clicks to this activity's
        // onClick; the selected row gets a white background, red text and a hidden right divider,
        // while the others are gray with the divider shown.
        leftAdapter = new RcyBaseAdapterHelper<HaoenDevicePartChildEntity>(R.layout.item_haoen_alarm_list_recored_left_text, devicePartList) {
            @Override
            public void convert(RcyBaseHolder holder, HaoenDevicePartChildEntity entity, int position) {
                holder.setText(R.id.tv_name, entity.getName())
                        .setOnClickListener(R.id.rl_parent, HaoEnAlarmListRecordActivity.this)
                        .setTag(R.id.rl_parent, position);
                if (entity.isSelected()) {
                    holder.setBackgroundRes(R.id.rl_parent, R.color.white)
                            .setVisible(R.id.view_right_line, false);
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(activity, R.color.common_red));
                } else {
                    holder.setBackgroundRes(R.id.rl_parent, R.color.gray)
                            .setVisible(R.id.view_right_line, true);
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(activity, R.color.common_text));
                }

            }
        };
        leftLayoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        rvLeft.setItemAnimator(new DefaultItemAnimator());
        rvLeft.setLayoutManager(leftLayoutManager);
        rvLeft.setAdapter(leftAdapter);


        // Time text comes from parsing alarmTime as a long and formatting it with DateUtils, so a
        // non-numeric alarmTime throws here. The type code chooses the label and colour: red for
        // abnormal states such as threshold alarm, tamper or movement, low voltage, offline,
        // emergency alarm and arming failure, and normal text otherwise. A code not listed leaves
        // tv_alarm unchanged.
        rightAdapter = new RcyBaseAdapterHelper<AlarmRecordEntity>(R.layout.item_haoen_alarm_list_recored_right_text, alarmRecords) {
            @Override
            public void convert(RcyBaseHolder holder, AlarmRecordEntity entity, int position) {
                holder.setText(R.id.tv_time, DateUtils.formatMillis(Long.valueOf(entity.getAlarmTime())));
                switch (entity.getAlarmType()) {

                    case "11":
                        holder.setText(R.id.tv_alarm, "阀值报警");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));
                        break;
                    case "10":
                        holder.setText(R.id.tv_alarm, "阀值正常");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));
                        break;
                    case "21":
                        holder.setText(R.id.tv_alarm, "防拆/移动异常");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));
                        break;
                    case "20":
                        holder.setText(R.id.tv_alarm, "防拆/移动正常");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));
                        break;
                    case "31":
                        holder.setText(R.id.tv_alarm, "电压不足");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));
                        break;
                    case "30":
                        holder.setText(R.id.tv_alarm, "电压正常");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));
                        break;
                    case "41":
                        holder.setText(R.id.tv_alarm, "下线");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));
                        break;
                    case "40":
                        holder.setText(R.id.tv_alarm, "上线");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));
                        break;
                    case "0":
                        holder.setText(R.id.tv_alarm, "未定义事件");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));
                        break;
                    case "20001":
                        holder.setText(R.id.tv_alarm, "外出布防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;
                    case "20002":
                        holder.setText(R.id.tv_alarm, "在家布防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;
                    case "20003":
                        holder.setText(R.id.tv_alarm, "撤防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;

                    case "20000":
                        holder.setText(R.id.tv_alarm, "恢复正常");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;
                    case "20004":
                        holder.setText(R.id.tv_alarm, "紧急报警");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));

                        break;
                    case "20005":
                        holder.setText(R.id.tv_alarm, "布防失败");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_red));

                        break;
                    case "10000":
                        holder.setText(R.id.tv_alarm, "外出布防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;
                    case "10001":
                        holder.setText(R.id.tv_alarm, "在家布防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;
                    case "10002":
                        holder.setText(R.id.tv_alarm, "撤防");
                        holder.setTextColor(R.id.tv_alarm, ContextCompat.getColor(activity, R.color.common_text));

                        break;

                }


            }
        };
        rightLayoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        rvRight.setItemAnimator(new DefaultItemAnimator());
        rvRight.setLayoutManager(rightLayoutManager);
        // The header id is the record's groupId, so consecutive records with the same groupId
        // share one header showing their dateText.
        StickyHeaderAdapter<AlarmRecordEntity> headerAdapter = new StickyHeaderAdapter<AlarmRecordEntity>(alarmRecords, R.layout.item_sticky_header_haoen) {
            @Override
            public long getHeaderId(int position) {
                return alarmRecords.get(position).getGroupId();
            }

            @Override
            public void convert(RcyBaseHolder holder, AlarmRecordEntity entity, int position) {
                holder.setText(R.id.tv_name, entity.getDateText());

            }

        };

        // Draws the day headers over rvRight from the header ids above, using rightAdapter for the
        // record rows.
        stickyDecoration = new StickyRecyclerViewHeaderItemDecoration(rvRight, headerAdapter, true, rightAdapter);
        rvRight.addItemDecoration(stickyDecoration);
        rvRight.setAdapter(rightAdapter);

    }


    /**
     * The tag is the adapter position stored in the left adapter's convert. Re-tapping the
     * selected part only re-highlights it without a request. selectedPosition is updated after the
     * comparison, so the comparison sees the previous selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_parent:
                int position = (int) v.getTag();
                selectPart(position);
                //判断是否是同一个
                if (position != selectedPosition) {
                    requestAlarms(position, true);
                }
                selectedPosition = position;
                break;
        }

    }

    /**
     * 更新左侧列表选中状态的变化
     */
    private void selectPart(int position) {
        // Clearing every flag before setting one keeps exactly one part selected.
        for (int i = 0; i < devicePartList.size(); i++) {
            devicePartList.get(i).setSelected(false);
        }
        devicePartList.get(position).setSelected(true);
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * 网络请求 报警记录列表
     */
    private void requestAlarms(int index, final Boolean show) {
        //判断网络
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            // With no network the network-error view replaces the loading view; the request below
            // is still built and sent, and its failure callback shows the same view.
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            if (show) {
                llLoading.setVisibility(View.VISIBLE);
            } else {
                llLoading.setVisibility(View.GONE);
            }
            llNetWorkParent.setVisibility(View.GONE);
        }
        // Asks for the first page of at most 50 records (start 0, limit 50) for this device and
        // the part at index.
        RequestParams params = new RequestParams();
        params.put("deviceId", dataSave.getDeviceId());
        params.put("devicePartId", devicePartList.get(index).getPartId());
        params.put("start", "0");
        params.put("limit", "50");
        AsyncHttpClient client = new AsyncHttpClient();
        // The bearer token comes from dataSave and is attached to this single client instance.
        client.addHeader("Authorization", "Bearer " + dataSave.getTokenId());
        client.addHeader("charset", "utf-8");
        client.addHeader("Content-Type", "application/json");
        client.get(com.lorlatec.entity.UrlData.SERVER_URL + "haoen/alarms", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                rvRightPutoRefresh.finishRefresh();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (content != null) {
                    parseAlarmResponse(content);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * @param response 报警记录 JSON 数组
     */
    private void parseAlarmResponse(String response) {
        // The no-data view is hidden first and shown again only when the body counts as empty.
        llNoDataParent.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        // A body of exactly two characters, such as "[]", counts as empty: the list is cleared,
        // the right list redrawn and the no-data message shown.
        if (response.length() == 2) {
            rvRightPutoRefresh.finishRefresh();
            alarmRecords.clear();
            rightAdapter.notifyDataSetChanged();
            //返回是空的
            llNoDataParent.setVisibility(View.VISIBLE);
            textViewNoOrderMsg.setText(R.string.haoen_user_no_msg);
        } else {
            rvRightPutoRefresh.finishRefresh();
            alarmRecords.clear();
            try {
                JSONArray json = new JSONArray(response);
                int groupId = 0;
                for (int i = 0; i < json.length(); i++) {
                    // Each element must be an object with "type" and "alarmTime"; a missing key
                    // throws JSONException, which stops the loop but keeps the records already
                    // added.
                    JSONObject jsonObject = (JSONObject) json.get(i);
                    String alarmType = jsonObject.getString("type");
                    String alarmTime = jsonObject.getString("alarmTime");
                    AlarmRecordEntity entity = new AlarmRecordEntity();

                    // Setting lastAlarmTime to the first record's own time makes the first
                    // comparison match, so the first group id is 0.
                    if (i == 0) {
                        lastAlarmTime = alarmTime;
                    }
                    String dataText = TimeFormatUtils.formatTimestamp(alarmTime, "yyyy-MM-dd");
                    String datalastAlarmText = TimeFormatUtils.formatTimestamp(lastAlarmTime, "yyyy-MM-dd");
                    LogUtils.debug("TAG -------- ", dataText + "");
                    // A group id starts at each change of day in array order. For example, records
                    // on days A, A, B, A get group ids 0, 0, 1, 2, so a day that reappears later
                    // gets a new header.
                    if (!dataText.equals(datalastAlarmText)) {
                        LogUtils.debug("TAG", "i ------- " + i);
                        groupId++;
                    }
                    entity.setGroupId(groupId);
                    entity.setAlarmTime(alarmTime);
                    entity.setAlarmType(alarmType);
                    entity.setDateText(dataText);

                    alarmRecords.add(entity);
                    lastAlarmTime = alarmTime;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try block, so a partly parsed array is still shown.
            rightAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Bound to tv_add through ButterKnife; the body is empty, so tapping it has no effect.
     */
    @OnClick(R.id.tv_add)
    public void onClick() {
    }
}
