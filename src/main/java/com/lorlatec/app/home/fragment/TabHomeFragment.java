/*
 * Runs the home tab: it binds a pull-to-refresh list whose header holds an ad pager, a rotating
 * notification strip and sign and welfare views. onCreateView shows cached home modules and ads at
 * once, then requests door info, a red packet offer and the home data. When each home request
 * finishes, success or failure, it chains the ad and notification requests. A background
 * AdsScrollTask thread and the UI-thread adPageHandler share adPageIndex, adCount and adAutoScroll
 * to auto-page the ads. A receiver registered in onCreateView and unregistered in onDestroy
 * reloads notifications or door info on broadcast.
 */
package com.lorlatec.app.home.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.HomeAdsPagerAdapter;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.IntegralAuctionActivity;
import com.lorlatec.app.MyBalanceActivity;
import com.lorlatec.app.home.CallCenterActivity;
import com.lorlatec.app.home.SignActivity;
import com.lorlatec.app.home.WelfareListActivity;
import com.lorlatec.app.home.adapter.HomeAdapter;
import com.lorlatec.app.home.entity.HomeMessageCenterResponseEntity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.PhoneEntity;
import com.lorlatec.app.home.red_packet.entity.GetRedPacketSucessEntity;
import com.lorlatec.app.home.red_packet.entity.InfoResponseEntityBase;
import com.lorlatec.app.home.red_packet.entity.InfoResponseListEntityBase;
import com.lorlatec.app.home.red_packet.entity.ItemRedPacketEntity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.mine.MyVoucherListActivity;
import com.lorlatec.app.mine.entity.MessageCenterEntity;
import com.lorlatec.app.mine.fragment.TabMineFragment;
import com.lorlatec.device.door.BluetoothChatFragment;
import com.lorlatec.device.door.entiy.OpenDoorHistoryList;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.entity.CommonAdsEntity;
import com.lorlatec.entity.CommonAdsResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.listener.AdsPageChangeListener;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.UserSession;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.NotificationItemView;
import com.lorlatec.widget.NotificationLinearLayout;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Inherits activity, findView, doorList, doorHistory and clearScanResults from
 * BluetoothChatFragment, since none of them is declared here. Handles its own clicks and the ad
 * pager's touches through the two listener interfaces.
 */
public class TabHomeFragment extends BluetoothChatFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Broadcast action that makes MessageReceiver reload the notification strip; registered
     * together with "action_key_manager_msg" in registerReceivers2.
     */
    public static final String ACTION_REQUEST_MESSAGE_CENTER = "com.estate.requestMessagerCenterDate.action";
    /**
     * Pull-to-refresh wrapper; homeListView is its inner ListView, and the whole header (ads,
     * notifications, sign and welfare views) scrolls as the list's first row.
     */
    private PullToRefreshListView refreshListView;
    private ListView homeListView;

    private UserSession userSettings;
    private HomeAdapter homeAdapter;
    /**
     * Sign state from the latest applied home response. It stays null until applyHomeData sees
     * one, and while it is null the sign clicks in onClick do nothing. requestSign reads its today
     * score for the success toast.
     */
    HomeModuleResponseEntity.Sign sign;
    private HomeModuleResponseEntity homeModule;

    private TextView signButtonView, titleView;
    private TextView moreButtonView;
    private MessageReceiver messageReceiver;

    private ViewPager adsPager;
    private LinearLayout adsPointsLayout;
    /**
     * The scroll task whose thread currently pages the ads. showAds stops the previous one before
     * starting a new thread, so at most one task stored here keeps looping.
     */
    public AdsScrollTask adsScrollTask;
    /**
     * One-shot guard for the onGlobalLayout work in both red packet dialogs. Each dialog resets it
     * to false before attaching its listener, and the listener sets it true, so its views are
     * added on the first layout pass only, not again when adding them triggers further layout
     * passes.
     */
    private boolean redPacketShown = false;
    private final String trueFlag = "1";

    private TextView welfareTitleView, welfareInfoView, signDayView, totalScoreView;

    /**
     * Preference store that supplies mid, user id, location and estate name for every request
     * here, and receives member and call center values from applyHomeData.
     */
    private MyPreference preference;

    /**
     * Created lazily and shared by requestHome and requestSign, which both show and dismiss it.
     */
    private LoadingDialog loadingDialog;


    /**
     * 首页通知需要的控件和变量
     */
    private LinearLayout notificationContainer;
    /**
     * Holds one NotificationItemView per message from the last notification response; showNext in
     * notificationRotator cycles through them.
     */
    private NotificationLinearLayout notificationLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to post the first
     * run of notificationRotator.
     */
    private Handler scrollHandler = new Handler();
    /**
     * Interval in milliseconds used both between notification rotations and as the ad thread's
     * sleep between pages.
     */
    private int adIntervalMs = 3000;
    /**
     * Shows the next notification, then reposts itself on notificationLayout after adIntervalMs
     * for as long as notificationScrollEnabled stays true. Clearing that flag ends the chain after
     * the run that sees it, which still rotates once.
     */
    private Runnable notificationRotator = new Runnable() {
        @Override
        public void run() {
            notificationLayout.showNext();
            if (notificationScrollEnabled) {
                notificationLayout.postDelayed(this, adIntervalMs);
            }
        }
    };
    /**
     * True once loadNotifications has started a rotation chain. It stops a second chain from being
     * posted on later refreshes while the first is still running.
     */
    private boolean notificationRotating = false;
    private boolean notificationScrollEnabled = false;
    /**
     * Moves the ad pager to the page index carried in msg.what. The background scroll thread sends
     * it here because the ViewPager may only be changed on the UI thread. Any exception from
     * setCurrentItem is caught and logged, so a bad index does not crash the app.
     */
    private final Handler adPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int p = msg.what;
                adsPager.setCurrentItem(p);
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read by the scroll thread on each loop and written by onTouch; false pauses paging while the
     * user's finger is on the pager.
     */
    private boolean adAutoScroll = true;
    /**
     * Next page to show, shared by the scroll thread, AdsScrollTask.stop and the
     * AdsPageChangeListener built in showAds, hence the atomic type.
     */
    private AtomicInteger adPageIndex = new AtomicInteger(0);
    /**
     * Page count of the looped ad list, which includes the two extra edge copies; advanceAdPage
     * wraps the index against it.
     */
    private int adCount;

    /**
     * True from view creation until a home request succeeds; while it stays true, refreshIfNeeded
     * reloads the page.
     */
    private boolean needRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout params are not applied;
        // the returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_tab_home, null);
        View headerView = inflater.inflate(R.layout.fragment_tab_home_header, null);
        StatisticsUtils.onEvent(getActivity(), "V50_Home", "0");
        preference = MyPreference.getInstance(getActivity());
        userSettings = UserSession.getInstance(getActivity());
        // Must run before loadHomeData, which sets the adapter on homeListView and fills views
        // that bindViews looks up.
        bindViews(view, headerView);
        try {
            // Any exception from showing cached data or starting the requests is swallowed, so the
            // fragment still returns its view.
            loadHomeData();
        } catch (Exception e) {
        }
        // Registers once per fragment; onDestroy unregisters the same receiver.
        registerReceivers2();
        //fragment创建时只有去请求不能控制显示
        needRefresh=true;
        return view;
    }

    //如果需要刷新才去刷新，避免每次请求跟耗时刷新
    public void refreshIfNeeded(){
        if(needRefresh){
            reloadHome();
        }
    }

    private void setWindowFlags() {

        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
    }

    /**
     * Looks up header widgets in headerView and the title, list and top buttons in the fragment
     * layout, and routes every click to onClick.
     */
    private void bindViews(View view, View headerView) {
        titleView = findView(view, R.id.textView_title);
        // Shows the cached estate name before any response; applyHomeData sets it again after each
        // one.
        titleView.setText(preference.getEstateName());
        titleView.setOnClickListener(this);
        refreshListView = findView(view, R.id.refreshListView_home);
        refreshListView.setPullToRefreshOverScrollEnabled(false);
        initRefresh();
        homeListView = refreshListView.getRefreshableView();
        // The header is added here, before loadHomeData calls setAdapter, an order older ListView
        // versions require for header views.
        homeListView.addHeaderView(headerView);

        adsPager = findView(headerView, R.id.viewPager_adsHome);
        adsPointsLayout = findView(headerView, R.id.linearLayout_pointsLayout);

        welfareTitleView = findView(headerView, R.id.textView_welfareTitle);
        welfareInfoView = findView(headerView, R.id.textView_welfareInfo);
        signDayView = findView(headerView, R.id.textView_dayOfSign);
        totalScoreView = findView(headerView, R.id.textView_totalScore);
        signButtonView = findView(headerView, R.id.textView_sign);

        notificationContainer = findView(headerView, R.id.linearLayout_home_notification);
        notificationLayout = findView(headerView, R.id.linearLayout_notification);
        notificationLayout.setOnClickListener(this);

        findView(headerView, R.id.button_participate).setOnClickListener(this);
        findView(headerView, R.id.view_lifeItem0).setOnClickListener(this);
        findView(headerView, R.id.view_healthyItem1).setOnClickListener(this);
        findView(headerView, R.id.linearLayout_getWelfare).setOnClickListener(this);

        findView(view, R.id.imageButton_call).setOnClickListener(this);
        // Kept as a field because applyHomeData and requestSign rewrite its text to show the sign
        // state.
        moreButtonView = findView(view, R.id.imageButton_more);
        moreButtonView.setOnClickListener(this);
        findView(headerView, R.id.view_sign).setOnClickListener(this);
    }

    /**
     * Shows cached content first so the page is not empty while the network requests run, then
     * starts the door, red packet and home requests. The adapter is built only once, so later
     * calls reuse it.
     */
    private void loadHomeData() {

        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(getActivity(), homeModule, getChildFragmentManager());
        }
        homeListView.setAdapter(homeAdapter);
        // Cached ads are the raw response last saved by loadAdvertisements; null means none has
        // been saved yet.
        CommonAdsResponseEntity cachedAds = CacheManager.getInstance(getActivity()).getHomeAds();
        if (cachedAds != null) {
            showAds(cachedAds.getAdvList());
        }

        // Cached home module is the raw response last saved by a successful requestHome.
        HomeModuleResponseEntity homeData = CacheManager.getInstance(getActivity()).getHomeModule();
        if (homeData != null) {
            homeAdapter.setData(homeData);
            applyHomeData(homeData);
        }
        requestSmartDoorInfo();
        requestRedPacket();
        // Passing true lets requestHome show the loading dialog, but only while the host's
        // viewPager is on item 0.
        requestHome(true);
    }

    /**
     * Asks for a red packet on the home page. It runs only when LoginUtil.needLogin returns
     * false, the same condition the sign buttons check before acting, and only for a non-blank
     * user id.
     */
    private void requestRedPacket() {
        if (!LoginUtil.needLogin(activity)) {
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, R.string.network_is_disabled);
            } else {

                String userId = preference.getUserId();

                if (!"".equals(userId.trim())) {
                    if (userId != null) {
                        // 请求数据
                        RequestParams params = HttpUtils.createParams(activity);
                        params.put("userid", userId);
                        // Posts only the user id. The callbacks below ignore failures, so no
                        // dialog and no toast appear when the request fails.
                        HttpUtils.post(activity, UrlData.URL_GET_HOME_RED_PACKET,
                                params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        super.onSuccess(response);
                                        try {
                                            // A TypeToken keeps the generic parameter, so Gson can
                                            // build the nested ItemRedPacketEntity. A parse error
                                            // or a missing data object is caught and logged, and
                                            // no dialog appears.
                                            InfoResponseEntityBase<ItemRedPacketEntity> data = (InfoResponseEntityBase<ItemRedPacketEntity>) JsonUtils
                                                    .fromJson(response,
                                                            new TypeToken<InfoResponseEntityBase<ItemRedPacketEntity>>() {
                                                            }.getType());

                                            if (data != null) {
                                                int status = data.getStatus();
                                                // Only status 0 opens the offer dialog; any other
                                                // status is ignored silently.
                                                if (status == 0) {
                                                    showRedPacket(data.getData().getActivity_id());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error,
                                                          String content) {
                                        super.onFailure(error, content);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                    }

                                });
                    }
                }
            }
        }
    }

    /**
     * Shows the offer dialog. Its two buttons are sized from the packet image, whose width and x
     * are known only after layout, so they are built in a global layout listener. The open button
     * calls openRedPacket, the other calls ignoreRedPacket, and the close icon just dismisses the
     * dialog. Throws only as declared; requestRedPacket's catch logs any failure.
     */
    private void showRedPacket(final String activityId) throws Exception {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final RelativeLayout v = (RelativeLayout) inflater.inflate(
                R.layout.view_red_packet, null);
        final RelativeLayout container = findView(v, R.id.rl_red_packet);
        final ImageView packetImageView = findView(v, R.id.iv_red_packet);
        final ImageView closeImageView = findView(v, R.id.imageView_red_packet_close);
        final View bottomView = findView(v, R.id.view_red_packet_bottom);

        final Dialog dialog = new Dialog(activity,
                R.style.changeIdDialog);

        // Resets the shared guard so this dialog's layout listener runs its body once.
        redPacketShown = false;
        // 从xml里面的view获取宽高,只有在显示时才能得到
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!redPacketShown) {
                            redPacketShown = true;
                            Button inButton = (Button) inflater.inflate(
                                    R.layout.button_red_packet, null);// 一般逛逛
                            inButton.setText(R.string.dont_need_red_packet);
                            // Both buttons are inset from the image on each side: width is image
                            // width minus marge_40 and x is image x plus marge_20. With an image
                            // 600 px wide at x 60 and those dimensions at 40 and 20 px, each
                            // button is 560 px wide at x 80, leaving 20 px on either side.
                            float buttonX = packetImageView.getX();
                            inButton.setWidth(packetImageView.getWidth()
                                    - getResources().getDimensionPixelOffset(
                                    R.dimen.marge_40));
                            inButton.setX(buttonX
                                    + getResources().getDimensionPixelOffset(
                                    R.dimen.marge_20));

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.marge_40));
                            // Anchored above bottomView with a bottom margin of marge_20; the open
                            // button below uses marge_70, which places it higher, so the two
                            // buttons stack with open on top.
                            params.addRule(RelativeLayout.ABOVE,
                                    bottomView.getId());
                            params.setMargins(
                                    0,
                                    0,
                                    0,
                                    getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_20));
                            container.addView(inButton, params);

                            inButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The dialog stays open until the ignore request returns
                                    // status 0.
                                    ignoreRedPacket(dialog, activityId);
                                }
                            });

                            closeImageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Dismisses without any request, so the offer is neither
                                    // opened nor ignored on the server.
                                    dialog.dismiss();
                                }
                            });

                            // Inflated from the same layout as the first button and given the same
                            // width and x, so both line up under the image.
                            Button openButton = (Button) inflater.inflate(
                                    R.layout.button_red_packet, null);
                            openButton.setText(R.string.separate_packet);
                            openButton
                                    .setWidth(packetImageView.getWidth()
                                            - getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_40));
                            openButton
                                    .setX(buttonX
                                            + getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_20));

                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    getResources().getDimensionPixelOffset(
                                            R.dimen.marge_40));
                            params1.addRule(RelativeLayout.ABOVE,
                                    bottomView.getId());
                            params1.setMargins(
                                    0,
                                    0,
                                    0,
                                    getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_70));
                            container.addView(openButton, params1);

                            openButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openRedPacket(dialog, activityId);
                                }
                            });
                        }
                    }
                });

        // A touch outside also dismisses without a request, like the close icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        // Width is set to match parent before show so the dialog spans the screen.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Tells the server the user declined the offer identified by activityId. Only a status 0
     * response dismisses the dialog; any other status, a network failure or a parse error leaves
     * it open for another tap.
     */
    private void ignoreRedPacket(final Dialog dialog, String activityId) {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else {

            String userId = preference.getUserId();

            if (!"".equals(userId.trim())) {
                if (userId != null) {
                    // 请求数据
                    RequestParams params = HttpUtils.createParams(activity);
                    params.put("userid", userId);
                    params.put("activity_id", activityId);

                    HttpUtils.post(activity, UrlData.URL_IGNORE_HOME_PAGE,
                            params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        InfoResponseListEntityBase<GetRedPacketSucessEntity> data = (InfoResponseListEntityBase<GetRedPacketSucessEntity>) JsonUtils
                                                .fromJson(response,
                                                        new TypeToken<InfoResponseListEntityBase<GetRedPacketSucessEntity>>() {
                                                        }.getType());

                                        int status = data.getStatus();
                                        if (status == 0) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error,
                                                      String content) {
                                    super.onFailure(error, content);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                }

                            });
                }
            }
        }
    }

    /**
     * Claims the offer identified by activityId, with source fixed at "1". Any parsed response
     * dismisses the dialog. On status 0 the returned rewards are shown in the result dialog,
     * otherwise the server message is toasted. A network failure leaves the dialog open.
     */
    private void openRedPacket(final Dialog dialog, String activityId) {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else {

            String userId = preference.getUserId();

            if (!"".equals(userId.trim())) {
                if (userId != null) {
                    // 请求数据
                    RequestParams params = HttpUtils.createParams(activity);
                    params.put("userid", userId);
                    params.put("source", "1");
                    params.put("activity_id", activityId);

                    HttpUtils.post(activity, UrlData.URL_OPEN_RED_PACKET, params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        InfoResponseListEntityBase<GetRedPacketSucessEntity> data = (InfoResponseListEntityBase<GetRedPacketSucessEntity>) JsonUtils
                                                .fromJson(response,
                                                        new TypeToken<InfoResponseListEntityBase<GetRedPacketSucessEntity>>() {
                                                        }.getType());

                                        int status = data.getStatus();
                                        if (status == 0) {
                                            dialog.dismiss();
                                            // data.getData() is the reward list passed straight to
                                            // the result dialog, which lists one row per entity.
                                            showRedPacketResultDialog(data
                                                    .getData());
                                        } else {
                                            dialog.dismiss();
                                            ToastUtils.showToast(activity,
                                                    data.getMsg());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error,
                                                      String content) {
                                    super.onFailure(error, content);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                }

                            });
                }
            }
        }
    }

    /**
     * Shows the claimed rewards. A text view and a list sized from the packet image are added
     * after the first layout pass. Tapping a row opens the balance screen for type 1 or the
     * voucher list for type 2.
     */
    private void showRedPacketResultDialog(
            final ArrayList<GetRedPacketSucessEntity> entities)
            throws Exception {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final RelativeLayout v = (RelativeLayout) inflater.inflate(
                R.layout.view_get_red_packet_sucess, null);
        final ImageView packetImageView = findView(v, R.id.iv_red_packet);
        final ImageView closeImageView = findView(v, R.id.imageView_red_packet_close);

        final Dialog dialog = new Dialog(activity,
                R.style.changeIdDialog);

        closeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Resets the same guard showRedPacket uses; the offer dialog has already been dismissed by
        // the time this runs.
        redPacketShown = false;

        // 从xml里面的view获取宽高,只有在显示时才能得到
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        if (!redPacketShown) {
                            redPacketShown = true;

                            TextView textView = (TextView) inflater.inflate(
                                    R.layout.textview_red_packet, null);

                            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            textViewLayoutParams
                                    .addRule(RelativeLayout.CENTER_HORIZONTAL);
                            // Places the text near the bottom of the image: y is image height
                            // minus marge_40. With a 700 px image and 40 px, y is 660.
                            textView.setY(packetImageView.getHeight()
                                    - getResources()
                                    .getDimensionPixelOffset(
                                            R.dimen.marge_40));

                            v.addView(textView, textViewLayoutParams);

                            ListView listView = (ListView) inflater.inflate(
                                    R.layout.list_red_packet, null);

                            RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            listViewLayoutParams.width = packetImageView
                                    .getWidth()
                                    - getResources()
                                    .getDimensionPixelOffset(R.dimen.marge_40);
                            // Height left for the list is image height minus marge_50 minus the
                            // text view's height, so the list fits in the image above the text.
                            listViewLayoutParams.height = packetImageView
                                    .getHeight()
                                    - getResources().getDimensionPixelOffset(
                                    R.dimen.marge_50)
                                    - textView.getHeight();
                            listViewLayoutParams
                                    .addRule(RelativeLayout.CENTER_HORIZONTAL);
                            listViewLayoutParams.addRule(RelativeLayout.ABOVE,
                                    textView.getId());

                            listView.setPadding(
                                    0,
                                    getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_30),
                                    0,
                                    getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.marge_10));
                            listView.setLayoutParams(listViewLayoutParams);

                            listView.setDivider(getResources().getDrawable(
                                    R.drawable.background_transparent));
                            listView.setDividerHeight(getResources()
                                    .getDimensionPixelOffset(R.dimen.marge_10));

                            // Each row shows only the entity's info text.
                            CommonAdapter<GetRedPacketSucessEntity> entityAdapter = new CommonAdapter<GetRedPacketSucessEntity>(
                                    activity, entities,
                                    R.layout.item_red_packet_sucess) {

                                @Override
                                public void convert(
                                        ViewHolder viewHolder,
                                        GetRedPacketSucessEntity entity) {
                                    TextView touchTypeView = viewHolder
                                            .getView(R.id.testView_toucher);
                                    touchTypeView.setText(entity.getInfo());
                                }
                            };
                            listView.setAdapter(entityAdapter);

                            // Row positions map straight onto entities, since this list has no
                            // header.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    GetRedPacketSucessEntity entity = entities
                                            .get(position);
                                    Intent intent = new Intent();
                                    // Types other than 1 and 2 leave the intent without a
                                    // component, and the check below then starts nothing.
                                    if (entity.getType() == 1) {
                                        intent.setClass(activity,
                                                MyBalanceActivity.class);
                                    } else if (entity.getType() == 2) {
                                        intent.setClass(activity,
                                                MyVoucherListActivity.class);
                                    }
                                    if (intent.getComponent() != null) {
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Added without params in this call; the layout params set on the list
                            // earlier are kept.
                            v.addView(listView);
                        }
                    }
                });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Fills the notification strip and starts or stops its rotation. Offline, it returns without a
     * toast and the strip keeps what it shows.
     */
    private void loadNotifications() {
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
        } else {
            // is_yezhu is sent as "1" only when the stored flag is exactly "1"; null or any other
            // value sends "0".
            String isYeZhu = "0";
            if (preference.getIsYezhu() != null) {
                if (preference.getIsYezhu().equals("1")) {
                    isYeZhu = "1";
                } else {
                    isYeZhu = "0";
                }
            }
            RequestParams params = HttpUtils.createParams(getActivity());
            params.put("mid", "" + preference.getMid());
            params.put("userid", preference.getUserId());
            params.put("is_yezhu", isYeZhu);
            HttpUtils.post(getActivity(), UrlData.URL_HOME_MESSAGE_CENTER,
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            try {
                                HomeMessageCenterResponseEntity msgResp = HomeMessageCenterResponseEntity.getInstance(response);
                                // Anything other than a status "0" response hides the whole strip.
                                if (msgResp != null && "0".equals(msgResp.getStatus())) {
                                    ArrayList<MessageCenterEntity> messageCenterEntities = msgResp.getMessage().getData();
                                    //下拉刷新应该先移除已有子View，再更新并添加
                                    notificationLayout.removeAllViews();
                                    if (messageCenterEntities == null
                                            || messageCenterEntities.size() == 0) {
                                        notificationContainer.setVisibility(View.GONE);
                                    } else {
                                        // Adds one item per message, showing its type name and
                                        // content.
                                        for (int i = 0; i < messageCenterEntities.size(); i++) {
                                            MessageCenterEntity entity = messageCenterEntities
                                                    .get(i);
                                            NotificationItemView itemView = new NotificationItemView(
                                                    getActivity());
                                            itemView.setName(entity
                                                    .getMessage_type_name());
                                            itemView.setMsg(entity
                                                    .getMessage_content());
                                            notificationLayout.addView(itemView);
                                        }

                                        // A chain starts only when none is running and there are
                                        // at least two items. A running chain is flagged to stop
                                        // once exactly one item remains. For example, three
                                        // messages start the rotation; a later refresh with one
                                        // message clears both flags; with zero messages the strip
                                        // is hidden and the flags are left as they were.
                                        if (!notificationRotating) {
                                            if (notificationLayout.getChildCount() > 1) {
                                                scrollHandler.postDelayed(
                                                        notificationRotator,
                                                        adIntervalMs);
                                                notificationRotating = true;
                                                notificationScrollEnabled = true;
                                            }
                                        } else if (notificationRotating) {
                                            if (notificationLayout.getChildCount() == 1) {
                                                notificationScrollEnabled = false;
                                                notificationRotating = false;
                                            }
                                        }

                                        notificationContainer
                                                .setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    notificationContainer.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Loads the home modules. Offline, it ends any pull-to-refresh and toasts, and ads and
     * notifications are not requested. Online, the request completes with onFinish, which loads
     * ads and notifications after every response, success or failure.
     */
    public void requestHome(final boolean showLoading) {
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
            refreshListView.onRefreshComplete();
            ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
        } else {

            RequestParams params = HttpUtils.createParams(getActivity());
            // Numeric preference values are turned into strings with "" +; is_hezuo is sent as 1
            // or 0 from a boolean.
            params.put("mid", "" + preference.getMid());
            params.put("city", preference.getCity());

            params.put("lat", preference.getLat());
            params.put("lng", preference.getLng());
            params.put("nceid", "" + preference.getNceid());
            params.put("userid", preference.getUserId());
            params.put("snsid", preference.getSnsid());
            params.put("is_hezuo", "" + (preference.isHezuo() ? 1 : 0));
            HttpUtils.post(getActivity(), UrlData.URL_HOME, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();

                            if (showLoading) {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(getActivity());
                                }
                                // The dialog is shown only while the host FrameActivity's
                                // viewPager is on item 0, so a load started while another tab is
                                // visible shows no dialog.
                                if (((FrameActivity) getActivity()).viewPager.getCurrentItem() == 0) {
                                    loadingDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            try {
                                HomeModuleResponseEntity entity = HomeModuleResponseEntity
                                        .getInstance(response);
                                // Only a status "0" response updates the adapter and views,
                                // replaces the cached module and clears needRefresh. Another
                                // status with a parsed entity toasts the server message, and an
                                // unparsable response changes nothing.
                                if (entity != null && "0".equals(entity.getStatus())) {
                                    homeAdapter.setData(entity);
                                    applyHomeData(entity);
                                    CacheManager.getInstance(getActivity()).saveHomeModule(
                                            response);
                                    needRefresh=false;
                                } else if (entity != null) {
                                    ToastUtils.showToast(getActivity(),
                                            entity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Always ends the pull-to-refresh header, whether the request
                            // succeeded or not.
                            refreshListView.onRefreshComplete();
                            if (loadingDialog != null
                                    && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            // Ads and notifications are requested only after the home request
                            // completes, never in parallel with it.
                            loadAdvertisements();
                            loadNotifications();
                        }
                    });
        }
    }

    /**
     * Copies a home response into the header views, the preference store and the user session. The
     * values stored here feed later requests: is_yezhu for notifications and the user fields for
     * the session.
     */
    private void applyHomeData(HomeModuleResponseEntity homeEntity) {
        titleView.setText(preference.getEstateName());

        if (homeEntity != null) {
            ((FrameActivity) getActivity()).checkAppVersion(homeEntity
                    .getUpdate_version());
            ArrayList<PhoneEntity> callCenter = homeEntity
                    .getCallCenter();
            if (callCenter != null) {
                // Stores the phone of the first call center entry whose title contains the
                // phone_tag string; break keeps later matches from overwriting it.
                for (PhoneEntity item : callCenter) {
                    if (item.getTitle().contains(
                            getString(R.string.phone_tag))) {
                        preference.setCallCenterPhone(item.getPhone());
                        break;
                    }
                }
            }

            HomeModuleResponseEntity.Member member = homeEntity.getMember();
            if (member != null) {
                preference.setIsYezhu(member.getIs_yezhu());
                preference.setUserFlag(member.getUser_flag());
                userSettings.setUid(member.getUid());
                userSettings.setCttid(member.getCttid());
                userSettings.setHid(member.getHid());
            }
            String activeUserId = homeEntity.getActiveUserId();
            // A null active user id keeps the previously stored one.
            if (activeUserId != null) {
                preference.setActiveUserId(activeUserId);
            }

            // The sign views change only when the response has a sign object; otherwise they keep
            // their previous text.
            sign = homeEntity.getSign();
            if (sign != null) {
                String totalScoreString = "您有 <font color='red'>"
                        + homeEntity.getScore() + "</font> 积分";
                totalScoreView.setText(Html.fromHtml(totalScoreString));

                // A logged-out user sees fixed prompts, and the score text set just above is
                // overwritten with a prompt too.
                if (!preference.isLoggedIn()) {
                    signButtonView.setText(R.string.sign);
                    signDayView.setText("每日签到得奖励");
                    totalScoreView.setText("积分拍卖抢好礼");
                    moreButtonView.setText("签到");
                } else {
                    // Only status "1" counts as signed. Any other value shows the sign prompt,
                    // while onClick calls requestSign only for exactly "0" and opens SignActivity
                    // otherwise. With a sign count of 5, the signed text renders 5 in red through
                    // Html.fromHtml.
                    if ("1".equals(sign.getSign_status())) {// 已签到
                        signButtonView.setText(R.string.signed_today);
                        String signedDays = "您已签到 <font color='red'>"
                                + sign.getSign_count() + "</font> 天";
                        signDayView.setText(Html.fromHtml(signedDays));
                        moreButtonView.setText("已签");
                    } else {
                        signButtonView.setText(R.string.sign);
                        String singToday = "今日签到 <font color='red'> +"
                                + sign.getToday_score() + "</font> 积分";
                        signDayView.setText(Html.fromHtml(singToday));
                        moreButtonView.setText("签到");
                    }
                }
            }
        }
    }

    /**
     * Pull-down handler. Offline, it toasts and ends the refresh. Online, it reloads door info and
     * home data without the loading dialog, and asks the mine tab to refresh its red dot.
     */
    private void initRefresh() {
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                            ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
                            // Completion is posted rather than called inline, so it runs after
                            // this refresh callback returns.
                            refreshView.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            requestSmartDoorInfo();
                            requestHome(false);
                            sendMineRefreshBroadcast();
                        }
                    }
                });
    }

    /**
     * Sends an app-wide broadcast with a fixed action string; any receiver registered for that
     * action handles it.
     */
    private void sendMineRefreshBroadcast() {
        Intent intent = new Intent(
                "com.lorlatec.app.mine.fragment.tabminefragment.refresh_message_reddot");
        activity.sendBroadcast(intent);
    }

    /**
     * Public reload with the loading dialog. It does nothing once the fragment is detached,
     * because getActivity is then null. Scrolls the list back to the header.
     */
    public void reloadHome() {
        if (getActivity() != null) {
            requestSmartDoorInfo();
            requestHome(true);
            homeListView.setSelection(0);
        }
    }

    /**
     * Loads the home ads for type "0" with no offline check. Only a status "0" response with a
     * non-empty list replaces the shown ads and the cache, so an empty list keeps the old ones.
     */
    private void loadAdvertisements() {
        RequestParams params = HttpUtils.createParams(getActivity());
        params.put("mid", "" + preference.getMid());
        params.put("type", "0");
        HttpUtils.post(getActivity(), UrlData.URL_ADVERTISEMENT, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        CommonAdsResponseEntity entity = CommonAdsResponseEntity
                                .getInstance(response);

                        if (entity != null && "0".equals(entity.getStatus())) {
                            if (entity.getAdvList().size() > 0) {
                                showAds(entity.getAdvList());

                                CacheManager.getInstance(getActivity()).saveHomeAds(
                                        response);
                            }
                        }
                    }
                });
    }

    /***
     * 制作循环轮播效果
     */
    private ArrayList<CommonAdsEntity> wrapAdsForLoop(
            ArrayList<CommonAdsEntity> entities) throws Exception {
        // Lists of zero or one ad are returned as they are. For n ads it returns n + 2 items: the
        // last ad, all n in order, then the first ad. For A, B, C the result is C, A, B, C, A, and
        // page 1 holds the real first ad.
        if (!entities.isEmpty() && entities.size() != 1) {
            ArrayList<CommonAdsEntity> circleAds = new ArrayList<CommonAdsEntity>();
            for (int i = 0; i < entities.size() + 2; i++) {
                if (i == 0) {
                    circleAds.add(entities.get(entities.size() - 1));
                } else if (i == entities.size() + 1) {
                    circleAds.add(entities.get(0));
                } else {
                    circleAds.add(entities.get(i - 1));
                }
            }
            entities = circleAds;
        }
        return entities;
    }

    /**
     * Rebuilds the ad pager from a fresh list and restarts auto-scrolling on a new thread. A null
     * list changes nothing, and the current pager and thread keep running.
     */
    private void showAds(ArrayList<CommonAdsEntity> adEntities) {
        if (adEntities != null) {

            ArrayList<CommonAdsEntity> circleAds = null;
            try {
                circleAds = wrapAdsForLoop(adEntities);
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            //多张广告才自动轮播滚动
            HomeAdsPagerAdapter adsAdapter = new HomeAdsPagerAdapter(
                    getActivity(), circleAds);
            adsPager.setAdapter(adsAdapter);
            // adCount counts the wrapped pages: three ads give 5, one ad gives 1.
            adCount = circleAds.size();
            if (adCount > 1) {
                // Starts on page 1, the first real ad, skipping the leading copy of the last ad,
                // with no animation.
                adsPager.setCurrentItem(1, false);
            }

            // One dot per real ad, so the two edge copies get no dot.
            addPointViews(adEntities.size());

            // The listener gets the same adPageIndex, so it and the scroll thread share one page
            // position.
            adsPager.setOnPageChangeListener(new AdsPageChangeListener(
                    adsPointsLayout, adPageIndex, adsPager, adCount));

            // Stopping the old task before starting another keeps two threads from paging the same
            // pager.
            if (adsScrollTask != null) {
                adsScrollTask.stop();
            }

            adsScrollTask = new AdsScrollTask();
            new Thread(adsScrollTask).start();
            // Touches on the pager pause and resume auto-scrolling through onTouch.
            adsPager.setOnTouchListener(this);
        }
    }

    /**
     * Runs on its own thread: while not stopped, and while adAutoScroll is true, it posts the
     * current index to adPageHandler and then advances and sleeps in advanceAdPage.
     */
    public class AdsScrollTask implements Runnable {
        /**
         * Volatile, so a stop() call from the UI thread is seen by the looping thread.
         */
        private volatile boolean stopped;

        AdsScrollTask() {
        }

        @Override
        public void run() {
            while (!stopped) {

                if (adAutoScroll) {
                    adPageHandler.sendEmptyMessage(adPageIndex.get());
                    advanceAdPage();
                }
            }
        }

        /**
         * Ends the loop and resets the shared index to 1, the first real ad, ready for the next
         * task.
         */
        public void stop() {
            this.stopped = true;
            adPageIndex.set(1);
        }
    }

    /**
     * Advances the shared index and wraps it, then sleeps for adIntervalMs on the calling thread.
     * With adCount 5 the indices sent run 1, 2, 3, 4, 1, 2, so page 4, the copy of the first ad,
     * is followed by page 1, the real first ad. An interrupt is logged and the loop goes on.
     */
    private void advanceAdPage() {
        adPageIndex.incrementAndGet();
        if (adPageIndex.get() > adCount - 1) {
            adPageIndex.set(1);
        }

        try {
            Thread.sleep(adIntervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 点击广告，停止自动播放
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        StatisticsUtils.onEvent(getActivity(), "V50_Home_Page_AD_Picture",
                "0");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adAutoScroll = false;
            case MotionEvent.ACTION_MOVE:
                adAutoScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                adAutoScroll = true;
                break;
            default:
                adAutoScroll = false;
                break;
        }
        return false;
    }

    /**
     * Stops the ad thread unless rightMenuOpen is true, in which case the call does nothing.
     */
    public void stopAdsScroll(boolean rightMenuOpen) {
        if (adsScrollTask != null && !rightMenuOpen) {
            adsScrollTask.stop();
        }
    }

    /**
     * Stops the ad thread and unregisters the receiver registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAdsScroll(false);
        getActivity().unregisterReceiver(messageReceiver);
    }

    /**
     * Rebuilds the dots from scratch. Each dot is 15 by 15 raw pixels with 8 px margins on both
     * sides, so three dots take 3 × 31 = 93 px.
     */
    private void addPointViews(int count) {
        adsPointsLayout.removeAllViews();
        // 顶部轮播圆点
        for (int i = 0; i < count; i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.preview_image_point_backgrond_selector);
            view.setEnabled(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 8;
            params.rightMargin = 8;
            view.setLayoutParams(params);
            adsPointsLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.textView_title:
                // Clears the stored estate choice before opening the estate chooser.
                UserSession.getInstance(activity).setEstateChoice("");
                startActivity(new Intent(getActivity(),
                        ChoiceEstateActivity.class));
                break;
            // Both sign views and the more button below share one rule: act only when
            // LoginUtil.needLogin returns false and a sign state has loaded. Status "0" requests a
            // sign-in, and any other status opens SignActivity.
            case R.id.view_lifeItem0:
            case R.id.view_sign:
                // 0：未签到 1：已签到
                if (!LoginUtil.needLogin(activity)) {
                    if (sign != null) {
                        if ("0".equals(sign.getSign_status())) {
                            requestSign();
                        } else {
                            StatisticsUtils.onEvent(getActivity(),
                                    "V50_Sign_Have_Gift", "0");

                            Intent signIntent = new Intent(getActivity(),
                                    SignActivity.class);
                            startActivity(signIntent);
                        }
                    }
                }

                break;
            case R.id.imageButton_call:
                StatisticsUtils.onEvent(getActivity(), "V50_Phone_center",
                        "0");
                Intent callIntent = new Intent(getActivity(),
                        CallCenterActivity.class);
                startActivity(callIntent);
                break;
            case R.id.linearLayout_notification:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.imageButton_more:
                if (!LoginUtil.needLogin(activity)) {
                    if (sign != null) {
                        // 0：未签到 1：已签到
                        if ("0".equals(sign.getSign_status())) {
                            requestSign();
                        } else {
                            StatisticsUtils.onEvent(getActivity(),
                                    "V50_Sign_Have_Gift", "0");
                            Intent signIntent = new Intent(getActivity(),
                                    SignActivity.class);
                            startActivity(signIntent);
                        }
                    }
                }

                break;
            // Both welfare views open the welfare list with no login check.
            case R.id.linearLayout_getWelfare:
            case R.id.button_participate:
                // 福利界面
                intent = new Intent(getActivity(),
                        WelfareListActivity.class);
                startActivity(intent);
                break;
            case R.id.view_healthyItem1:
                // 积分拍卖
                intent = new Intent(getActivity(),
                        IntegralAuctionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a sign-in for the current mid. A parsed response with status "401" toasts an error and
     * stops there. Any other parsed non-zero status is treated as already signed. Both other
     * parsed cases start a pull-to-refresh, whose listener reloads home data and so the sign
     * views.
     */
    public void requestSign() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else {
            RequestParams params = HttpUtils.createParams(getActivity());
            params.put("mid", "" + preference.getMid());

            HttpUtils.post(activity, UrlData.URL_SIGN, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Unlike requestHome, the dialog here is shown whatever tab the host
                            // shows.
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(getActivity());
                            }
                            loadingDialog.show();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.showToast(activity, R.string.error_sign);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);

                            StatisticsUtils.onEvent(getActivity(), "V45_mine_jifen", "0");

                            MessageResponseEntity entity = MessageResponseEntity
                                    .getInstance(response);

                            if (entity != null) {
                                if ("0".equals(entity.getStatus())) {
                                    // Builds the toast from the sign state loaded earlier; the
                                    // today score shown comes from the last home response, not
                                    // this one.
                                    String msg = activity
                                            .getString(R.string.success_sign)
                                            + " +"
                                            + sign.getToday_score()
                                            + " 积分";
                                    ToastUtils.showToast(getActivity(), msg);
                                    moreButtonView.setText("已签");
                                    // Asks the host's mine tab, if it exists, to scroll to its
                                    // top.
                                    TabMineFragment tabMineFragment = ((FrameActivity)getActivity()).tabMineFragment;
                                    if(tabMineFragment!=null){
                                        tabMineFragment.scrollToTop();
                                    }
                                } else {
                                    if ("401".equals(entity.getStatus())) {
                                        ToastUtils.showToast(getActivity(),
                                                getString(R.string.error_sign));
                                        return;
                                    } else {
                                        ToastUtils.showToast(getActivity(),
                                                getString(R.string.signed_today));
                                        moreButtonView.setText("已签");
                                    }
                                }
                                // setRefreshing(true) shows the refresh header and triggers the
                                // listener from initRefresh, which re-requests door info and home
                                // data.
                                refreshListView.setRefreshing(true);
                            } else {
                                ToastUtils.showToast(getActivity(),
                                        getString(R.string.error_sign));
                            }
                        }
                    });
        }
    }

    /**
     * Paired with onResume so the statistics library sees this page's pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onResume(getActivity());
    }

    /**
     * 请求更新首页门禁按钮
     */
    private void requestSmartDoorInfo() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else {

            String userId = preference.getUserId();

            if (!"".equals(userId.trim())) {
                if (userId != null) {
                    // 请求数据
                    RequestParams params = HttpUtils.createParams(activity);
                    params.put("userid", userId);
                    params.put("homepage", "1");
                    HttpUtils.post(activity, UrlData.NEW_URL_SMART_DOOR,
                            params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        SmartDoorResponseEntity entity = SmartDoorResponseEntity
                                                .getInstance(response);
                                        if (entity != null
                                                && "0".equals(entity
                                                .getStatus())) {
                                            DoorDataManager.getInstance(activity)
                                                    .saveDoorData(response);
                                            refreshDoorData();
                                        } else if (entity != null
                                                && "202".equals(entity
                                                .getStatus())) {
                                            DoorDataManager.getInstance(activity)
                                                    .saveDoorData(response);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error,
                                                      String content) {
                                    super.onFailure(error, content);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
            }
        }
    }

    /**
     * Reloads doors from the saved data, clears scan results and the selected door, drops
     * open-history entries for doors no longer in the list, and saves the pruned history. With no
     * saved history it returns before re-initialising doorHistory.
     */
    public void refreshDoorData() {
        doorList = loadCachedDoors();
        clearScanResults();
        DoorDataManager.getInstance(activity).setSelectedDoor("");

        // 如果当前缓存的开门历史记录。都不在登录用户的权限列表，开门历史记录清空
        DoorDataManager manager = DoorDataManager.getInstance(activity);
        if (manager != null) {
            OpenDoorHistoryList historyList = manager.getOpenDoorHistory();
            if (historyList == null) {
                return;
            }
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // same history list is being traversed.
            Iterator<SmartDoorEntity> it = historyList.iterator();
            while (it.hasNext()) {
                SmartDoorEntity entity = it.next();
                boolean isContain = OpenDoorHistoryList.isContain(doorList,
                        entity);

                if (!isContain) {
                    it.remove();
                }
            }
            // Saved even when nothing was removed.
            manager.saveOpenDoorHistory(historyList);
        }

        // 替换界面上的显示数据
        if (doorHistory != null) {
            doorHistory.init();
        }
    }

    /**
     * Returns early when a receiver already exists, so repeated calls register only once;
     * onDestroy unregisters it.
     */
    private void registerReceivers2() {
        if (messageReceiver != null) {
            return;
        }
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_REQUEST_MESSAGE_CENTER);
        intentFilter.addAction("action_key_manager_msg");
        getActivity().registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Dispatches on the action string: the notification action reloads the strip, and the key
     * manager action re-requests door info.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_REQUEST_MESSAGE_CENTER:
                    loadNotifications();
                    break;
                case "action_key_manager_msg":
                    requestSmartDoorInfo();
                    break;
            }
        }
    }

}
