/*
 * Shows the signed-in user's service addresses in a pull-to-refresh list and lets the user pick,
 * delete, add or edit them. onCreate binds the views, reads the intent extras in initViews and
 * starts a load. Every network call goes through sendRequest into one RequestManager whose
 * callback is this activity. onRequestResult then routes each reply by request code to a handler
 * that updates addressList, the adapter and the stored receiver preferences. Picking and deleting
 * work through selectedAddress, which is set by the last tap or long press.
 */
package com.lorlatec.app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.AddressListAdapter;
import com.lorlatec.app.home.entity.ServiceAddressEntity;
import com.lorlatec.app.home.entity.ServiceAddressResponseEntity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 管家地址列表
 */
public class AddressListOfServiceActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,AdapterView.OnItemLongClickListener, RequestCallback {

    @BindView(R.id.tv_create_address)
    TextView tvCreateAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshListView pullToRefresh;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;

    /**
     * The same instance is handed to the adapter in initViews. It is cleared and refilled on each
     * successful load and shrunk on delete, so handlers change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<ServiceAddressEntity> addressList;
    private AddressListAdapter adapter;
    private ListView listView;
    private Activity activity;

    /**
     * Shared by showAreaHint and showDeleteConfirm; it is created on first use and then given a
     * new message and new buttons each time it is shown.
     */
    private ConfirmDialog dialog;
    /**
     * Row chosen by the last tap or long press. The delete handler removes this object and
     * clearDefaultAddress checks its is_use flag, so it must still be the deleted row when the
     * delete reply arrives.
     */
    private ServiceAddressEntity selectedAddress;
    /**
     * Compared with "manage_address" on tap; when equal, tapping a complete address returns its
     * text as one string instead of separate fields.
     */
    private String manageAddressFlag = "";
    /**
     * Empty until set from the intent or the default string; onItemClick compares it with two
     * string resources to decide whether an address outside the located city may still be
     * returned.
     */
    private String title = "";

    /**
     * Key of a boolean intent extra; when the extra is true, row taps do nothing, while long-press
     * delete still works.
     */
    public static final String EXTRA_SELECT_MODE = "123";
    private boolean selectMode;

    private RequestManager requestManager;

    /**
     * Request codes that onRequestResult dispatches on. The adapter receives the same
     * RequestManager, whose replies all come back to this activity.
     */
    private final int loadRequestCode = 1;
    private final int deleteRequestCode = 2;
    public static final int REQUEST_SET_DEFAULT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list_of_service);
        StatusBarUtils.setStatusBar(this);
        // Binding must come after setContentView so that the views exist when initViews uses them.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        // initViews calls finish() for login, and finish() does not stop onCreate; a screen that
        // is finishing loads nothing.
        if (!isFinishing()) {
            loadAddressList(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initViews finished the screen for login before the manager was created;
        // otherwise pending requests are cancelled as the screen is destroyed.
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The add and edit screens are both started with request code 0. The list reloads only
        // when the returned intent carries isRefresh true, whatever the request or result code.
        if (data != null && data.getBooleanExtra("isRefresh",false)) {
            loadAddressList(true);
        }
    }

    private void initViews() {
        // The inner list view receives the adapter and the item listeners; the wrapper only
        // reports pulls.
        listView = pullToRefresh.getRefreshableView();
        pullToRefresh.setOnRefreshListener(this);

        // When login is needed, the screen finishes before the manager, list and adapter are
        // created, which is why onCreate and onDestroy guard for that case.
        if (LoginUtil.needLogin(this)) {
            finish();
        } else {
            if (getIntent().hasExtra("manage_address")) {
                manageAddressFlag = this.getIntent().getStringExtra(
                        "manage_address");
            }
            if (getIntent().hasExtra("title")) {
                title = this.getIntent().getStringExtra("title");
            }
            selectMode = getIntent().getBooleanExtra(EXTRA_SELECT_MODE, false);

            initTitleBar();
            // An empty or absent title extra falls back to the default title string.
            if (title.equals("")) {
                title = getString(R.string.add_address_list_of_service);
            }
            setTitleText(title);

            if (requestManager == null) {
                requestManager = new RequestManager(activity, this);
            }
            addressList = new ArrayList<ServiceAddressEntity>();
            // The adapter gets the manager, so replies to its own requests also reach
            // onRequestResult.
            adapter = new AddressListAdapter(AddressListOfServiceActivity.this, addressList, requestManager);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            tvCreateAddress.setOnClickListener(this);
            tvReload.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
            tvAdd.setVisibility(View.VISIBLE);
            tvAdd.setText(R.string.create_service_address);
            textViewNoOrderMsg.setText(R.string.no_address_information);
        }
    }

    /* 网络请求相关代码 */

    private void sendRequest(RequestParams params, String url, int requestCode, boolean showLoading) {
        // Builds one request tagged with requestCode so that onRequestResult can tell which
        // handler owns the reply; showLoading is passed through to HttpRequest.
        HttpRequest request = new HttpRequest(url, params, showLoading);
        request.setRequestCode(requestCode);
        requestManager.addRequest(request);
    }

    /**
     * 加载地址列表
     */
    private void loadAddressList(boolean showLoading) {
        // When offline, only the network-error layout is shown and no request is sent; the Reload
        // button calls this method again.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llNetWorkParent.setVisibility(View.GONE);
            RequestParams params = HttpUtils.getBaseParams(this);
            // The user id from preferences is sent as "mid" along with the base params.
            params.put("mid", preferences.getUserId() + "");
            sendRequest(params, UrlData.URL_GET_DELIADDRESS, loadRequestCode, showLoading);
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress(String id) {
        RequestParams params = HttpUtils.getBaseParams(this);
        params.put("id", id);
        sendRequest(params, UrlData.URL_LIVEMANAGER_DELETE_ADDRESS, deleteRequestCode, true);
    }

    @Override
    public void onRequestError(HttpRequest request, String requestResult) {
        // Ends a running pull whichever request failed, so the refresh header does not stay in the
        // refreshing state.
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }
        ToastUtils.show(activity, R.string.network_is_busy);
    }

    @Override
    public void onRequestResult(HttpRequest request, String requestResult) {
        // Dispatches by the code set in sendRequest; unknown codes are ignored.
        switch (request.getRequestCode()) {
            case loadRequestCode:
                handleAddressList(requestResult);
                break;
            case deleteRequestCode:
                handleDeleteResult(requestResult);
                break;
            case REQUEST_SET_DEFAULT:
                handleSetDefaultResult(requestResult, request);
                break;
            default:
                break;
        }
    }

    private void handleAddressList(String result) {
        // The pull is ended before parsing, so it stops even when the reply cannot be parsed and
        // nothing else happens.
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }
        ServiceAddressResponseEntity responseEntity = ServiceAddressResponseEntity.getIntance(result);
        //0	请求成功
        if (responseEntity != null) {
            // Status "0" replaces the whole list with the server list. For example, two rows shown
            // followed by a reply with zero rows leaves the list empty and shows the empty view.
            if ("0".equals(responseEntity.getStatus())) {
                addressList.clear();
                addressList.addAll(responseEntity.getList());
                if(addressList.size()>0){
                    llNoDataParent.setVisibility(View.GONE);
                }else{
                    llNoDataParent.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else if (responseEntity.getStatus().equals("401")) {
                llNoDataParent.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(activity, "" + responseEntity.getMsg());
            }
        }
    }

    private void handleDeleteResult(String result) {
        MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(result);
        if (responseEntity != null) {
            if ("0".equals(responseEntity.getStatus())) {
                // The row removed is selectedAddress, the one long-pressed before the confirm.
                // clearDefaultAddress must run after the removal because it checks whether the
                // list is now empty.
                addressList.remove(selectedAddress);
                clearDefaultAddress();
                adapter.notifyDataSetChanged();
                // For example, deleting the only address leaves an empty list, so the empty view
                // is shown.
                llNoDataParent.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
                ToastUtils.show(AddressListOfServiceActivity.this, R.string.success_delete);
            } else {
                ToastUtils.show(AddressListOfServiceActivity.this, R.string.error_delete);
            }
        }
    }

    private void handleSetDefaultResult(String requestResult, HttpRequest request) {
        InfoResponseEntity responseEntity = InfoResponseEntity.getInstance(requestResult);
        if (responseEntity != null) {
            // This reply uses "200" for success, unlike "0" in the load and delete replies.
            if ("200".equals(responseEntity.getStatus())) {
                // The row index comes from the request extras under DATA_KEY and is looked up in
                // the current addressList.
                int position = request.getExtras().getInt("DATA_KEY");
                ServiceAddressEntity addressEntity = addressList.get(position);
                // The new row is set to "1" before the adapter's previous default is reset to "0".
                // The adapter then remembers the new row, and preferences store it as the
                // receiver.
                addressEntity.setIs_use("1");    // 设置默认
                ServiceAddressEntity defaultAddress = adapter.getDefaultAddress();
                if (defaultAddress != null) {
                    defaultAddress.setIs_use("0");
                }
                adapter.setDefaultAddress(addressEntity);
                adapter.notifyDataSetChanged();
                saveDefaultAddress(addressEntity);
                ToastUtils.show(activity, R.string.set_succeed);
            } else {
                ToastUtils.show(activity, R.string.set_failure);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row taps act only outside select mode. checkAddressComplete opens the edit prompt and
        // returns false for a row with an empty province, city or district.
        if (!selectMode) {
            selectedAddress = (ServiceAddressEntity) parent.getItemAtPosition(position);
            if (checkAddressComplete(selectedAddress)) {
                // In manage mode, province, city, district and detail are concatenated under
                // "success"; for example, the parts "A", "B", "C" and "12 Road" give "ABC12 Road".
                if (manageAddressFlag.equals("manage_address")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", (selectedAddress.getSheng() + selectedAddress.getShi() + selectedAddress.getQu() + selectedAddress.getAddress()));
                    AddressListOfServiceActivity.this.setResult(0, intent);
                    finish();
                } else if (selectedAddress.getShi().contains(preferences.getLocationCity())
                        || selectedAddress.getQu().contains(
                        preferences.getLocationCity())) {
                    // The city or district name must contain the located city from preferences.
                    // Otherwise the row is returned only under the two address titles, and any
                    // other title shows the area hint.
                    returnSelectedAddress();
                } else {
                    if (title.equals(getString(R.string.address))
                            || title.equals(getString(R.string.address_manage))) {
                        returnSelectedAddress();
                    } else {
                        showAreaHint();
                    }
                }
            }
        }
    }

    private void returnSelectedAddress() {
        // An address without an area id is not returned. The completeness check runs again and
        // prompts for editing only when a province, city or district string is empty.
        String areaID = selectedAddress.getArea_id();
        if (StringUtils.isEmpty(areaID)) {
            checkAddressComplete(selectedAddress);
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", selectedAddress.getName());
            intent.putExtra("phone", selectedAddress.getPhone());
            intent.putExtra("address", selectedAddress.getAddress());
            intent.putExtra("sheng", selectedAddress.getSheng());
            intent.putExtra("shi", selectedAddress.getShi());
            intent.putExtra("qu", selectedAddress.getQu());
            intent.putExtra("id", areaID);
            // is_default is true only when is_use is "1". The result code passed is 0, the value
            // of Activity.RESULT_CANCELED.
            intent.putExtra("is_default", selectedAddress.getIs_use().equals("1"));
            AddressListOfServiceActivity.this.setResult(0, intent);
            finish();
        }
    }

    // 保存收货地址
    private void saveDefaultAddress(ServiceAddressEntity address) {
        // Saves the address as the receiver in preferences. The set-default handler calls this so
        // that the preferences follow the adapter's default.
        preferences.setReceiverName(address.getName());
        preferences.setReceiverPhone(address.getPhone());
        preferences.setReceiverAddress(address.getAddress());
        preferences.putString("shopping_province",
                address.getSheng());
        preferences.putString("shopping_city",
                address.getShi());
        preferences.putString("shopping_area",
                address.getQu());
    }

    private void clearDefaultAddress() {
        // 清除默认收货地址信息
        if (selectedAddress.getIs_use().equals("1") || addressList.size() == 0) {
            preferences.setReceiverName("");
            preferences.setReceiverPhone("");
            preferences.setReceiverAddress("");
            preferences.putString("shopping_province", "");
            preferences.putString("shopping_city", "");
            preferences.putString("shopping_area", "");
        }
    }


    /**
     * 判断地址信息是否完整（省，市，区），否编辑，是使用
     */
    private boolean checkAddressComplete(final ServiceAddressEntity address) {
        boolean status = false;
        if (address != null) {
            final String province = address.getSheng();
            final String shi = address.getShi();
            final String qu = address.getQu();
            // Only empty strings count as missing; null values pass as complete.
            if ("".equals(province) || "".equals(shi) || "".equals(qu)) {
                final ConfirmDialog dialog = new ConfirmDialog(AddressListOfServiceActivity.this);
                dialog.setCancelable(false);
                dialog.setMessage(R.string.your_shipping_address_information_is_not_complete);
                dialog.setButtons(R.string.cancel, R.string.completion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the right button acts: with an area id it opens the editor, and
                        // without one it shows a toast instead.
                        if (which == ConfirmDialog.BUTTON_RIGHT) {
                            String areaID = address.getArea_id();
                            if (StringUtils.isEmpty(areaID)) {
                                ToastUtils.show(activity, R.string.Change_addresses_cannot_be_edited_please_delete_and_add_again);
                            } else {
                                Intent intent = new Intent(AddressListOfServiceActivity.this, AddAddressOfServiceActivity.class);
                                // Type "2", together with all the fields and ids, opens the editor
                                // for this address; it returns through onActivityResult with
                                // request code 0.
                                intent.putExtra("type", "2");
                                intent.putExtra("id", address.getId());//地址ID
                                intent.putExtra("name", address.getName());//姓名
                                intent.putExtra("phone", address.getPhone());//电话
                                intent.putExtra("address", address.getAddress());//详细地址
                                intent.putExtra("sheng", address.getSheng());//省
                                intent.putExtra("shi", address.getShi());//市
                                intent.putExtra("qu", address.getQu());//县
                                intent.putExtra("DATA_KEY", address.getIs_use());
                                intent.putExtra("sheng_ID", address.getProvince_id());
                                intent.putExtra("shi_ID", address.getCity_id());
                                intent.putExtra("qu_ID", address.getArea_id());
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                });
                dialog.create().show();
            } else {
                status = true;
            }
        }
        // Returns false both for a null address and for an incomplete one, so callers do nothing
        // further in either case.
        return status;
    }

    /* 处理本地地址错误的，提示信息  */

    public void showAreaHint() {
        // Reuses the shared dialog; the single button's listener does nothing of its own.
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        dialog.setCancelable(false);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setMessage(R.string.please_select_the_area_where_the_address_of_the_city);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSingleButton(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();
    }

    /**
     * 地址长按，将地址数据暂时保存
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isShowDialog = true;
        // For example, with 3 addresses, a long press at position 4 shows no dialog and returns
        // false, so the press is not consumed. Other positions pick the row through
        // parent.getItemAtPosition and ask to delete it.
        if ((addressList.size()+1) == position) {
            isShowDialog = false;
        } else {
            selectedAddress = (ServiceAddressEntity) parent.getItemAtPosition(position);
            showDeleteConfirm(selectedAddress);
            isShowDialog = true;
        }
        return isShowDialog;
    }

    /**
     * 删除地址弹窗信息
     */
    public void showDeleteConfirm(ServiceAddressEntity currentAddress) {
        // Sets selectedAddress again so that the delete reply removes this row even when this
        // public method is called directly. The id is captured here for the confirm listener.
        selectedAddress=currentAddress;
        final String id = currentAddress.getId();
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        dialog.setCancelable(false);
        dialog.setMessage(R.string.confirm_to_delect);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmDialog dialogs = AddressListOfServiceActivity.this.dialog;
                // Only the right (confirm) button sends the delete; the reply is handled in
                // handleDeleteResult.
                if (which == ConfirmDialog.BUTTON_RIGHT) {
                    deleteAddress(id);
                }
            }
        });
        dialog.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_address:
                Intent intent = new Intent(this, AddAddressOfServiceActivity.class);
                // Type "1" opens the editor for a new address; the tv_add button also sends
                // IS_FIRST true.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 0);
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.tv_reload:
                loadAddressList(true);
                break;
            case R.id.tv_add:
                Intent intent1 = new Intent(this, AddAddressOfServiceActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("IS_FIRST", true);
                startActivityForResult(intent1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When offline, the pull is ended in a posted runnable so that it runs after this callback
        // returns, and a toast is shown. loadAddressList still runs and shows the network-error
        // layout.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.onRefreshComplete();
                }
            });
            ToastUtils.show(activity, R.string.network_is_disabled);
        }
        // Passes showLoading as false, so no loading indicator is requested for a pull.
        loadAddressList(false);
    }
}
