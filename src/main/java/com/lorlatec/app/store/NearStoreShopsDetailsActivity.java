/*
 * Shows one nearby store's merchant details. On create it reads the merchant id from the launching
 * intent, wires the click listeners and posts a detail request. A response with status "200" is
 * stored in shopDetail and drawn into the bound views, including a list of promotion rows built at
 * runtime. shopDetail is shared state: the complaint, phone, barcode and credentials actions do
 * nothing until a successful load has set it. When the network is unavailable or the request
 * fails, a reload panel appears, and tapping it sends the request again.
 */
package com.lorlatec.app.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.store.entity.NearStoreStoresDetailPagerInfoEntity;
import com.lorlatec.app.store.entity.NearStoreStoresDetailResponseEntity;
import com.lorlatec.app.store.entity.ShopDetailEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.PhoneUtils;
import com.lorlatec.utils.DensityUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.AlwaysMarqueeTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//附近门店商家信息详情
public class NearStoreShopsDetailsActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields in onCreate; they stay package-visible because the binding
     * class in this package assigns them directly.
     */
    @BindView(R.id.iv_shops_logo)
    ImageView ivShopsLogo;
    @BindView(R.id.tv_shops_name)
    TextView tvShopsName;
    @BindView(R.id.tv_servicing_time)
    TextView tvServicingTime;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.ib_phone)
    ImageButton ibPhone;
    @BindView(R.id.ll_favorable_parent)
    LinearLayout llFavorableParent;
    @BindView(R.id.rl_barcode)
    RelativeLayout rlBarcode;
    @BindView(R.id.rl_credentials)
    RelativeLayout rlCredentials;
    @BindView(R.id.rl_complaint)
    RelativeLayout rlComplaint;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.line)
    View line;
    /**
     * Keeps a reference to this activity so the anonymous response handler can use it as a
     * Context, where `this` would mean the handler.
     */
    private Activity activity;
    /**
     * Taken from the "merchant_id" intent extra and sent with every detail request; getStringExtra
     * gives null when the caller left the extra out.
     */
    private String merchantId;
    /**
     * Stays null until the first successful load; every click action except close and reload
     * checks it first.
     */
    private ShopDetailEntity shopDetail;
    /**
     * Built on the first barcode tap and reused; its image is loaded once, from the shopDetail
     * current at that moment.
     */
    private Dialog barcodeDialog;
    private ImageView barcodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initView
        // and loadDetails, since both touch the bound views.
        setContentView(R.layout.activity_near_store_shops_details);
        StatusBarUtils.setTranslucent(this);
        ButterKnife.bind(this);
        activity = this;
        merchantId = getIntent().getStringExtra("merchant_id");
        initView();
        loadDetails();
    }

    //加载门店信息
    private void loadDetails() {
        // The check only chooses between the loading panel and the network-error panel; the
        // request below is sent in either case.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("merchant_id", merchantId);
        // userInfo is not declared here, so it comes from the base class; the empty-string
        // concatenation turns mid into a String param.
        params.put("mid", userInfo.getMid() + "");
        HttpUtils.post(this, UrlData.URL_SHOPS_MERCHANT_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                // The status is compared as a string. Only "200" binds the data and hides the
                // loader; "401", "402" and any other value show the server's info text as a toast
                // and leave the panels as they are.
                NearStoreStoresDetailResponseEntity responseEntity = JsonUtils.
                        fromJson(content, NearStoreStoresDetailResponseEntity.class);
                if ("200".equals(responseEntity.getStatus())) {
                    ShopDetailEntity data = responseEntity.getData();
                    bindShopDetail(data);
                    llLoading.setVisibility(View.GONE);
                } else if ("401".equals(responseEntity.getStatus())) {
                    ToastUtils.show(activity, responseEntity.getInfo());
                } else if ("402".equals(responseEntity.getStatus())) {
                    ToastUtils.show(activity, responseEntity.getInfo());
                } else {
                    ToastUtils.show(activity, responseEntity.getInfo());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure swaps the loader for the reload panel, so the user can tap
                // tv_reload to try again.
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Saves the entity for the click handlers, then fills each view from it.
     */
    private void bindShopDetail(ShopDetailEntity data) {
        shopDetail = data;
        tvShopsName.setText(data.getName());
        tvServicingTime.setText(data.getServer_time());
        // Only status 0 shows the rest label "休息中"; any other value, say 1, hides the label
        // instead.
        switch (data.getServer_status()) {
            case 0:
                tvRest.setText("休息中");
                break;
            default:
                tvRest.setVisibility(View.GONE);
                break;
        }
        tvPostage.setText(data.getFreight_sum());
        // The logo path is appended straight onto SERVER_IMAGE_URL, while credential images below
        // get a "/" inserted between the two.
        ImageLoader2.getInstance().display(ivShopsLogo, UrlData.SERVER_IMAGE_URL + data.getLogo());
        tvShopAddress.setText(data.getAddress());
        showFavorables(data);
        // With no credentials the credentials row is hidden; the complaint row works either way.
        if (data.getPapers_info() == null || data.getPapers_info().size() == 0) {
            rlCredentials.setVisibility(View.GONE);
        }
        // The complaint row gets its listener only here, so taps on it do nothing before a
        // successful load.
        rlComplaint.setOnClickListener(this);
    }

    private void initView() {
        initTitleBar();
        setTitleBarText(R.string.details_shops);
        // The credentials row is wired up front; bindShopDetail may hide it later when there are
        // no papers.
        rlBarcode.setOnClickListener(this);
        rlCredentials.setOnClickListener(this);
        ibPhone.setOnClickListener(this);
        tvReload.setOnClickListener(this);
    }

    //显示商家优惠
    private void showFavorables(ShopDetailEntity data) {
        // Clearing first keeps a reload from stacking a second copy of each promotion row.
        llFavorableParent.removeAllViews();
        //满减优惠
        if (data.getFull_prefer() != null && !data.getFull_prefer().equals("")) {
            AlwaysMarqueeTextView marqueenteTextView = createFavorableView(R.drawable.near_shops_jian, data.getFull_prefer());
            llFavorableParent.addView(marqueenteTextView);
        }
        //首单优惠
        if (data.getFrist_prefer() != null && !data.getFrist_prefer().equals("")) {
            AlwaysMarqueeTextView marqueenteTextView = createFavorableView(R.drawable.near_shop_first, data.getFrist_prefer());
            llFavorableParent.addView(marqueenteTextView);
        }
        //赠送优惠
        if (data.getPresent_prefer() != null && !data.getPresent_prefer().equals("")) {
            AlwaysMarqueeTextView marqueenteTextView = createFavorableView(R.drawable.near_shops_song, data.getPresent_prefer());
            llFavorableParent.addView(marqueenteTextView);
        }
        //扫码优惠
        if (data.getIs_goods_code() != null && !data.getIs_goods_code().equals("")) {
            AlwaysMarqueeTextView marqueenteTextView = createFavorableView(R.drawable.near_shops_scan, data.getIs_goods_code());
            llFavorableParent.addView(marqueenteTextView);
        }
        // The container and divider are shown once at least one row exists; this method never
        // hides them again.
        if (llFavorableParent.getChildCount() > 0) {
            llFavorableParent.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private AlwaysMarqueeTextView createFavorableView(@DrawableRes int drawableId, String textString) {
        AlwaysMarqueeTextView marqueenteTextView = new AlwaysMarqueeTextView(activity);
        // Marquee scrolling needs a single line, the MARQUEE ellipsize and focusability together;
        // a repeat limit of -1 makes it scroll forever.
        marqueenteTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueenteTextView.setFocusable(true);
        marqueenteTextView.setFocusableInTouchMode(true);
        marqueenteTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        marqueenteTextView.setSingleLine();
        marqueenteTextView.setMarqueeRepeatLimit(-1);
        marqueenteTextView.setText(textString);
        marqueenteTextView.setTextSize(14);
        marqueenteTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray_exit));
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        // setCompoundDrawables draws nothing useful unless the drawable has bounds, so they are
        // set here to its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        marqueenteTextView.setCompoundDrawables(drawable, null, null, null);
        // 5 dp go between the icon and the text, and another 5 dp sit under each row to space the
        // stacked rows apart.
        marqueenteTextView.setCompoundDrawablePadding(DensityUtils.dip2px(activity, 5));
        marqueenteTextView.setPadding(0, 0, 0, DensityUtils.dip2px(activity, 5));
        return marqueenteTextView;
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the cases below handle only this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            // The complaint screen gets the name and merchant_id from the loaded detail, not from
            // the merchantId field.
            case R.id.rl_complaint://投诉
                if (shopDetail != null) {
                    Intent intent = new Intent(activity, NearStoreComplainActivity.class);
                    intent.putExtra("shopName", shopDetail.getName());
                    intent.putExtra("merchant_id", shopDetail.getMerchant_id());
                    startActivity(intent);
                }
                break;
            case R.id.ib_phone://拨打电话
                if (shopDetail != null) {
                    // A null or empty phone gives a toast in place of starting a call.
                    if (shopDetail.getPhone() != null && !shopDetail.getPhone().equals("")) {
                        PhoneUtils.call(activity, shopDetail.getPhone());
                    } else {
                        ToastUtils.show(activity, "很抱歉，商家还没有留电话");
                    }
                }
                break;
            case R.id.rl_barcode://商家条码
                if (shopDetail != null) {
                    // The close button inside the dialog layout reports to this onClick, where the
                    // ib_close case dismisses it. The merchant code value is used as the image
                    // address with no server prefix.
                    if (barcodeDialog == null) {
                        barcodeDialog = new Dialog(activity, R.style.CustomDialog);
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_shops_barcode, null, false);
                        findView(inflate, R.id.ib_close).setOnClickListener(this);
                        barcodeImage = findView(inflate, R.id.iv_barcode);
                        ImageLoader2.getInstance().display(barcodeImage, shopDetail.getMerchant_code());
                        barcodeDialog.setContentView(inflate);
                    }
                    barcodeDialog.show();
                }
                break;
            case R.id.rl_credentials://商家证照
                if (shopDetail != null) {
                    // With no papers a toast is shown; otherwise each s_pic becomes
                    // SERVER_IMAGE_URL + "/" + s_pic, so "a.jpg" turns into
                    // SERVER_IMAGE_URL/a.jpg. The viewer opens at index 0 of this list.
                    if (shopDetail.getPapers_info() == null || shopDetail.getPapers_info().size() == 0) {
                        ToastUtils.show(NearStoreShopsDetailsActivity.this, "很抱歉，商家还没有上传证照");
                    } else {
                        Intent intent1 = new Intent(activity, PhotoViewActivity.class);
                        ArrayList<String> imageUrls = new ArrayList<>();
                        List<NearStoreStoresDetailPagerInfoEntity> papersInfo = shopDetail.getPapers_info();
                        for (int i = 0; i < papersInfo.size(); i++) {
                            imageUrls.add(UrlData.SERVER_IMAGE_URL + "/" + papersInfo.get(i).getS_pic());
                        }
                        intent1.putExtra("image_urls", imageUrls);
                        intent1.putExtra("image_index", 0);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.ib_close:
                // The dialog is dismissed only when it exists and is showing, so a stray close
                // does nothing.
                if (barcodeDialog != null && barcodeDialog.isShowing())
                    barcodeDialog.dismiss();
                break;
            case R.id.tv_reload:
                // Reload runs the whole load again; showFavorables clears the old rows before
                // adding new ones.
                loadDetails();
                break;
        }
    }
}
