/*
 * Collects a service order (chosen service items, an appointment time, a service address, an
 * optional remark and up to three photos), posts it to the order endpoint, and then opens the
 * payment screen. The launch intent supplies the shop and module ids, the allowed time range, the
 * displayed price and any earlier selection. The content picker and the address list return their
 * results through onActivityResult, which replaces those fields. submitOrder checks the inputs in
 * a fixed order, then sends the form at once or, when photos are attached, compresses them on a
 * worker thread first. The response arrives in onRequestSucceeded or onRequestFailed, and both
 * hide the loading dialog and delete the compressed copies.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BasePhotoActivity;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.lifeSteward.entity.SelectServiceContentEntity;
import com.lorlatec.app.lifeSteward.entity.ServiceContentEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.utils.FileUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.ViewCache;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.CommonDateSelectDialog;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.selectimagehelper.adapter.ImageGridAdapter;
import com.lorlatec.widget.selectimagehelper.widget.LimitMaxHeightGridView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseServiceTimeAndPlaceActivity extends BasePhotoActivity implements RequestCallback,
        CommonDateSelectDialog.DateSelectListener {

    @BindView(R.id.tv_service_content)
    TextView tvServiceContent;
    @BindView(R.id.rl_service_content)
    RelativeLayout rlServiceContent;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.rl_service_time)
    RelativeLayout rlServiceTime;
    @BindView(R.id.tv_service_address)
    TextView tvServiceAddress;
    @BindView(R.id.rl_service_address)
    RelativeLayout rlServiceAddress;
    @BindView(R.id.et_comment_info)
    EditText etCommentInfo;
    @BindView(R.id.gv_option)
    LimitMaxHeightGridView gvOption;
    @BindView(R.id.cb_read_terms)
    CheckBox cbReadTerms;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.bt_subscribe)
    Button btSubscribe;

    /**
     * Sent as "types" in the order, and forwarded to the content picker as "mod_id" while nothing
     * is selected yet.
     */
    private String modId;
    private String shopId;
    private boolean enabled;
    private final int mode = 1;
    /**
     * Request code for the content picker; the address list uses the literal code 1.
     */
    private static final int REQUEST_SERVICE_CONTENT = 2;
    /**
     * Created on the first submit and reused for later ones; onDestroy cancels it.
     */
    private RequestManager submitter;
    private ImageGridAdapter<String> imageAdapter;
    /**
     * Local paths of the attached photos in display order. The grid adapter reads this same list,
     * so every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths;
    /**
     * Time bounds from the launch intent, handed to every date dialog this screen builds.
     */
    private String startTime, endTime;
    private CommonDateSelectDialog dateDialog;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Full address sent to the server: province, city and district followed by the street address,
     * joined with no separators. The address text view shows only the street part.
     */
    private StringBuilder addressBuilder;
    /**
     * Compressed upload copies. Their files are deleted when a response arrives and before the
     * next photo submit, but the list entries themselves are not removed.
     */
    private ArrayList<File> tempFiles;
    /**
     * Order price shown in tvMoney and sent as "price"; it can be set from the launch intent and
     * from the content picker.
     */
    private double money;
    /**
     * The realText reported by the date dialog, parsed with yyyy-MM-dd HH:mm at submit; it stays
     * null until a time is picked, and submit refuses to run while it is empty.
     */
    private String serviceTime;
    /**
     * Chosen items with their counts; each one becomes an {id, num} entry of serve_list.
     */
    private ArrayList<SelectServiceContentEntity> selectedServices;
    /**
     * Full item list passed back and forth with the content picker so that it can reopen with the
     * same data.
     */
    private ArrayList<ServiceContentEntity> serviceContents;

    public ChooseServiceTimeAndPlaceActivity() {
        this.enabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_time_and_place);
        StatusBarUtils.applyStatusBar(this);
        // Binding must come before initViews and readIntent, because both write into the bound
        // views.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        readIntent();
    }

    /**
     * Files already gone are skipped, so calling this again on the same list is harmless.
     */
    private void deleteTempFiles() {
        if (tempFiles != null && tempFiles.size() > 0) {
            for (File temp : tempFiles) {
                if (temp.exists()) {
                    temp.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending order request once the screen is destroyed.
        if (submitter != null) {
            submitter.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Address list result. A picked address rebuilds addressBuilder; for example, sheng
            // "A", shi "B", qu "C" and address "D" give "ABCD", while the view shows "D". Without
            // a pick, the saved address is reloaded if one had been built.
            case 1:
                if (data != null && data.hasExtra("address")) {
                    String address = data.getStringExtra("address");
                    addressBuilder = new StringBuilder();
                    addressBuilder.append(data.getStringExtra("sheng"));
                    addressBuilder.append(data.getStringExtra("shi"));
                    addressBuilder.append(data.getStringExtra("qu"));
                    addressBuilder.append(address);
                    tvServiceAddress.setText(address);
                } else if (!StringUtils.isEmpty(addressBuilder.toString())) {
                    loadSavedAddress();
                }
                break;
            // Content picker result. The price is taken only when "money" is present, with -1
            // marking it absent. Both lists are replaced, and Intent returns null for any list
            // extra that is missing.
            case REQUEST_SERVICE_CONTENT:
                if (data != null) {
                    showServiceContents(data);
                    double money = data.getDoubleExtra("money", -1);
                    if (money != -1) {
                        this.money = money;
                        tvMoney.setText(getString(R.string.yuan) + StringUtils.getPriceFormat().format(this.money));
                    }
                    selectedServices = data.getParcelableArrayListExtra("DATA_KEY");
                    serviceContents = data.getParcelableArrayListExtra("datas");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog is created once, reused, and never
     * shown twice.
     */
    private void showLoading() {
        if (activity == null || activity.isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        setTitleText(R.string.service_time_place);
        initBackButton();
        loadSavedAddress();

        // All five views route their clicks to onClick below.
        rlServiceContent.setOnClickListener(this);
        rlServiceTime.setOnClickListener(this);
        rlServiceAddress.setOnClickListener(this);
        btSubscribe.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        imagePaths = new ArrayList<>();
        imageAdapter = new ImageGridAdapter<String>(3, imagePaths, activity, R.layout.item_image_uploading) {
            @Override
            public String getImagePath(String obj) {
                return obj;
            }

            @Override
            public ImageView getImageView(View view) {
                return ViewCache.findCachedView(view, R.id.iv_grid_iamge);
            }
        };
        gvOption.setAdapter(imageAdapter);
        gvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the cell just past the last photo opens the photo picker limited to the
                // free slots; with one photo attached, that is 3 - 1 = 2 more. Any other cell
                // previews the photos starting at the tapped one.
                if (position == imagePaths.size()) {
                    setMaxCount(3 - imagePaths.size());
                    showPhotoDialog();
                } else {
                    previewImages(imagePaths, position);
                }
            }
        });
    }

    /**
     * Prefills the address from the user's saved shopping address, but only when the located city
     * appears in the saved city or district. Province, city and district are prepended only if all
     * three are non-empty. The saved street address is shown and appended when present; otherwise
     * the address view keeps its text and the builder stays empty.
     */
    private void loadSavedAddress() {
        addressBuilder = new StringBuilder();
        String sheng = userSession.getValue("shopping_province");
        String shi = userSession.getValue("shopping_city");
        String qu = userSession.getValue("shopping_area");
        String gps = userSession.getLocatedCity();
        if(shi.contains(gps) || qu.contains(gps)){
            if(!StringUtils.isEmpty(sheng) && !StringUtils.isEmpty(shi) && !StringUtils.isEmpty(qu)){
                addressBuilder.append(sheng);
                addressBuilder.append(shi);
                addressBuilder.append(qu);
            }
            String savedAddress = userSession.getServiceAddress();
            if(!StringUtils.isEmpty(savedAddress)){
                tvServiceAddress.setText(savedAddress);
                addressBuilder.append(savedAddress);
            }
        }
    }

    /**
     * The date dialog is built and reloaded here with the launch bounds, so the first tap on the
     * time row reuses it.
     */
    private void readIntent() {
        Intent intent1 = getIntent();
        modId = intent1.getStringExtra("mod_id");
        shopId = intent1.getStringExtra("shop_id");
        startTime = intent1.getStringExtra("start_time");
        endTime = intent1.getStringExtra("end_time");
        dateDialog = new CommonDateSelectDialog(activity, startTime, endTime, this, false);
        dateDialog.reload();
        showServiceContents(intent1);

        // Price and lists are overwritten only when their extras exist; otherwise money stays 0
        // and the lists stay null.
        if (intent1.hasExtra("money")) {
            money = intent1.getDoubleExtra("money", 0);
            tvMoney.setText(getString(R.string.yuan) + StringUtils.getPriceFormat().format(money));
        }
        if (intent1.hasExtra("DATA_KEY")) {
            selectedServices = intent1.getParcelableArrayListExtra("DATA_KEY");
        }
        if (intent1.hasExtra("datas")) {
            serviceContents = intent1.getParcelableArrayListExtra("datas");
        }
    }

    /**
     * Joins the item names with "、" and drops the trailing separator, for example ["A","B"] ->
     * "A、B、" -> "A、B". An empty list clears the text, and a missing "data" extra leaves the text
     * unchanged.
     */
    private void showServiceContents(Intent intent) {
        if (intent.hasExtra("data")) {
            ArrayList<String> strings = intent.getStringArrayListExtra("data");
            if (strings.size() == 0) {
                tvServiceContent.setText("");
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (String string : strings) {
                    stringBuilder.append(string + "、");
                }
                String text = stringBuilder.toString();
                text = text.substring(0, text.length() - 1);
                tvServiceContent.setText(text);
            }
        }
    }

    /**
     * Stops at the first failed check with a toast, checking in this order: network, service
     * content text, chosen time, address text, then the agreement checkbox. After showLoading, the
     * dialog stays up until a request callback hides it.
     */
    private void submitOrder() {
        if (!NetworkUtils2.isConnected(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
            return;
        }

        if (StringUtils.isEmpty(tvServiceContent.getText().toString().trim())) {
            ToastUtils.show(activity, R.string.please_select_a_service_content);
            return;
        }

        if (StringUtils.isEmpty(serviceTime)) {
            ToastUtils.show(activity, R.string.please_select_the_service_time);
            return;
        }

        if (StringUtils.isEmpty(tvServiceAddress.getText().toString().trim())) {
            ToastUtils.show(activity, R.string.please_select_a_service_address);
            return;
        }

        if (!cbReadTerms.isChecked()) {
            ToastUtils.show(activity, R.string.please_agree_with_butle_service_agreement);
            return;
        }

        showLoading();

        // Without photos, the form is built and sent directly on the calling thread.
        if (imagePaths == null || imagePaths.isEmpty()) {
            String comment = etCommentInfo.getText().toString().trim();
            RequestParams params = HttpUtils.getBaseParams(activity);
            params.put("address", addressBuilder.toString());
            params.put("shop_id", shopId);
            params.put("types", modId);
            params.put("mid", "" + userSession.getMemberId());
            // The chosen time is converted to a timestamp using the pattern yyyy-MM-dd HH:mm.
            params.put("subscribe_time", TimeFormatUtils.parseToTimestamp(serviceTime, "yyyy-MM-dd HH:mm"));

            // One {id, num} object is added per chosen item, so two units of one item give a
            // single entry with num 2.
            JsonArray array = new JsonArray();
            int count = 0;
            JsonObject object;
            for (SelectServiceContentEntity entity : selectedServices) {
                object = new JsonObject();
                object.addProperty("id", entity.getServiceId());
                int num = entity.getNum();
                object.addProperty("num", num);
                array.add(object);
                count += num;
            }
            params.put("serve_list", array.toString());
            // Uses the same price format as the tvMoney display.
            params.put("price", "" + StringUtils.getPriceFormat().format(money));
            if (!StringUtils.isEmpty(comment)) {
                params.put("remark", comment);
            }

            // Created on first use and shared with the photo branch.
            if (submitter == null) {
                submitter = new RequestManager(activity, this);
            }
            HttpRequest request = new HttpRequest(UrlData.URL_LIFE_SUBMIT_ORDER, params, false);
            submitter.send(request);
        } else {
            // 有图片时在子线程中压缩图片并提交
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Builds the same form fields as the branch without photos; only the image
                    // parts are added.
                    String comment = etCommentInfo.getText().toString().trim();
                    RequestParams params = HttpUtils.getBaseParams(activity);
                    params.put("address", addressBuilder.toString());
                    params.put("shop_id", shopId);
                    params.put("types", modId);
                    params.put("mid", "" + userSession.getMemberId());
                    params.put("subscribe_time", TimeFormatUtils.parseToTimestamp(serviceTime, "yyyy-MM-dd HH:mm"));

                    JsonArray array = new JsonArray();
                    int count = 0;
                    JsonObject object;
                    for (SelectServiceContentEntity entity : selectedServices) {
                        object = new JsonObject();
                        object.addProperty("id", entity.getServiceId());
                        int num = entity.getNum();
                        object.addProperty("num", num);
                        array.add(object);
                        count += num;
                    }
                    params.put("serve_list", array.toString());
                    if (!StringUtils.isEmpty(comment)) {
                        params.put("remark", comment);
                    }
                    params.put("price", "" + StringUtils.getPriceFormat().format(money));

                    // Copies left from an earlier attempt are deleted from disk before new ones
                    // are written.
                    if (tempFiles == null) {
                        tempFiles = new ArrayList<>();
                    } else {
                        deleteTempFiles();
                    }
                    try {
                        // Parts are named img1 to img3 by position. The index still advances when
                        // a compression fails, so a failed second photo sends img1 and img3.
                        int index = 1;
                        for (String imagePath : imagePaths) {
                            File file = prepareImageFile(imagePath, "" + index);
                            if (file != null) {
                                params.put("img" + index, file);
                                tempFiles.add(file);
                            }
                            index++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Shares the same lazily created submitter and endpoint as the branch without
                    // photos.
                    if (submitter == null) {
                        submitter = new RequestManager(activity, ChooseServiceTimeAndPlaceActivity.this);
                    }
                    HttpRequest request = new HttpRequest(UrlData.URL_LIFE_SUBMIT_ORDER, params, false);
                    submitter.send(request);
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_subscribe:
                submitOrder();
                break;
            // The picker gets mod_id and shop_id while nothing is selected, and the previous
            // selection afterwards. It also gets the price when it is above zero and the full item
            // list when there is one, so it reopens where the user left off. total_fee is copied
            // from this screen's own launch intent.
            case R.id.rl_service_content://服务选择
                Intent intent1 = new Intent(activity, ChooseServiceContentActivity.class);
                intent1.putExtra("is_finish", true);
                if (selectedServices == null || selectedServices.isEmpty()) {
                    intent1.putExtra("mod_id", modId);
                    intent1.putExtra("shop_id", shopId);
                } else {
                    intent1.putParcelableArrayListExtra("DATA_KEY", selectedServices);
                }
                if (money > 0) {
                    intent1.putExtra("money", money);
                }
                if (serviceContents != null && !serviceContents.isEmpty()) {
                    intent1.putExtra("datas", serviceContents);
                }
                intent1.putExtra("total_fee", getIntent().getStringExtra("total_fee"));
                startActivityForResult(intent1, REQUEST_SERVICE_CONTENT);
                break;
            case R.id.rl_service_time://服务时间
                KeyboardUtils.showKeyboard(activity, false);
                showDateDialog();
                break;
            // Request code 1 is handled by case 1 in onActivityResult.
            case R.id.rl_service_address://服务地址
                Intent intent = new Intent(activity, AddressListOfServiceActivity.class);
                startActivityForResult(intent, 1);
                break;
            // Opens the agreement page in a web view with its panel hidden.
            case R.id.tv_agreement:
                WebIntentEntity webIntent = new WebIntentEntity(UrlData.URL_FUWUXIEYI,
                        getString(R.string.title_service_agreement));
                Intent intent2 = new Intent(this, CommonWebViewActivity2.class);
                intent2.putExtra("webIntentEntity", webIntent);
                intent2.putExtra("isHidePanel", true);
                startActivity(intent2);
                break;
        }
    }

    /**
     * The first tap shows the dialog built in readIntent. Clearing the field afterwards means each
     * later tap builds a fresh, cancelable dialog with the same bounds.
     */
    private void showDateDialog() {
        if (dateDialog == null) {
            dateDialog = new CommonDateSelectDialog(activity, startTime, endTime, this, false);
            dateDialog.setCancelable(true);
        }
        dateDialog.show();
        dateDialog = null;
    }

    /**
     * Decodes, compresses and saves a copy in the bitmap cache directory under a name derived from
     * index. Any failure returns null, and the caller then skips that photo.
     */
    private File prepareImageFile(String imagePath, String index) {
        File file = null;
        try {
            String fileName = BitmapUtil.getCacheDir() + BitmapUtil.getFileName(index);
            file = FileUtils.saveFile(BitmapUtil.compress(BitmapUtil.decodeFile(imagePath)), fileName);
        } catch (Exception ex) {
        }
        return file;
    }

    @Override
    public void onPhotoTaken(String picPath) {
        imagePaths.add(picPath);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoCropped(String path) {
    }

    @Override
    public void onPhotosSelected(ArrayList<String> paths) {
        imagePaths.addAll(paths);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Each path reported back by the preview is removed from the attachments; ArrayList.remove
     * drops only the first matching entry.
     */
    @Override
    public void onPhotosPreviewed(ArrayList<String> paths) {
        for (String path : paths) {
            imagePaths.remove(path);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Any transport failure shows a generic network error, then hides the loading dialog and
     * deletes the upload copies, as a response does.
     */
    @Override
    public void onRequestFailed(HttpRequest request, String errorMsg) {
        ToastUtils.show(activity, R.string.network_is_error);
        hideLoading();
        deleteTempFiles();
    }

    /**
     * Loading is hidden and upload copies are deleted before parsing, so they are gone even if the
     * body is malformed. Only status "200" continues: data.pid, payprice and countdown go to the
     * payment screen, either directly or, when first_order is "1", after the tip dialog is
     * confirmed. Any other status shows nothing, and a JSON error is only printed.
     */
    @Override
    public void onRequestSucceeded(HttpRequest request, String response) {
        try {
            hideLoading();
            deleteTempFiles();
            JSONObject result = new JSONObject(response);
            if (result != null && result.getString("status").equals("200")) {
                JSONObject object = result.getJSONObject("data");
                final String pid = object.getString("pid");
                final double pay_price = object.getDouble("payprice");
                final Long stime = object.getLong("countdown");
                String isFirstOrder = object.has("first_order") ? object.getString("first_order") : "";
                if (isFirstOrder.equals("1")) {
                    showFirstOrderDialog(object.getString("tip"), pid, pay_price, stime);
                } else {
                    Intent intent1 = new Intent(activity, LifeStewardOrderPay.class);
                    intent1.putExtra("orderid", pid);
                    intent1.putExtra("pay_price", pay_price);
                    intent1.putExtra("stime", stime);
                    startActivity(intent1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * showText goes to the view; realText is kept to build the timestamp at submit.
     */
    @Override
    public void onSelected(String showText, String realText) {
        serviceTime = realText;
        tvServiceTime.setText(showText);
    }

    /**
     * Reuses one ConfirmDialog that cannot be dismissed with back or an outside tap, so its
     * positive button is the only way on to payment.
     */
    private void showFirstOrderDialog(String tip, final String pid, final Double pay_price, final Long stime) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.CustomDialog);
        }
        confirmDialog.setBackCancelable(false);
        confirmDialog.setOutsideCancelable(false);
        confirmDialog.setMessage(tip);
        confirmDialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent1 = new Intent(activity, LifeStewardOrderPay.class);
                intent1.putExtra("orderid", pid);
                intent1.putExtra("pay_price", pay_price);
                intent1.putExtra("stime", stime);
                startActivity(intent1);
            }
        });
        confirmDialog.build().show();
    }

}
