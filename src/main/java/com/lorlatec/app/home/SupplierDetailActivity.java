/*
 * Supplier detail screen. onCreate takes the supplier id, name, logo, description and the one
 * welfare entry from the launching intent, binds the views, then calls loadDetail, which posts the
 * supplier id and member id to the detail URL. On a reply with status "0", the header and the
 * one-row welfare list come from the intent values, while the phone, address, hours and HTML
 * introduction come from the response. The loaded phone number feeds the call dialog that opens
 * when the phone row is tapped.
 */
package com.lorlatec.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.SupplierWelfareAdapter;
import com.lorlatec.app.home.entity.SupplierDetailEntity;
import com.lorlatec.app.home.entity.SupplierResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;

import java.util.ArrayList;

public class SupplierDetailActivity extends BaseActivity implements View.OnClickListener {

	private String supId = "";
	private String supplierName = "";
	private String supplierLogo = "";
	private String supplierDesc = "";
	private String welfare = "";
	private String prizeUrl = "";
	private String princeInfo = "";
	/**
	 * Stays empty until a detail request succeeds, so a phone tap before that opens a dialog with
	 * no number.
	 */
	private String supplierPhone = "";

	private ListView welfareList;
	private RelativeLayout phoneLayout, addressLayout;
	private ImageView logoView;
	private TextView supplierNameView, introView, phoneView, addressView,
			hoursView;
	private WebView introWebView;

	private LoadingDialog loadingDialog;

	private ConfirmDialog callDialog;

	/**
	 * Re-created in initViews, and each successful load appends one entry built from the intent
	 * extras.
	 */
	private ArrayList<SupplierDetailEntity> detailList = new ArrayList<SupplierDetailEntity>();

	private SupplierWelfareAdapter welfareAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_detail);
		StatusBarUtils.apply(this);

		loadingDialog = new LoadingDialog(this);

		// 获取启动activity的intent
		Intent intent = getIntent();
		// The keys here must match the ones the launching screen puts into the intent; note that
		// "prince" fills princeInfo.
		supId = intent.getStringExtra("supid");
		supplierName = intent.getStringExtra("supplier");
		supplierLogo = intent.getStringExtra("supplierLogo");
		supplierDesc = intent.getStringExtra("supplierDesc");
		welfare = intent.getStringExtra("welfare");
		prizeUrl = intent.getStringExtra("prizeUrl");
		princeInfo = intent.getStringExtra("prince");

		initViews();
		loadDetail();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		TextView tvTitle = findView(R.id.textView_titleBarTitle);
		tvTitle.setText(R.string.title_welfare_list);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		TextView tvRightMenu = findView(R.id.textView_titleBarRight);
		tvRightMenu.setText(R.string.share);
		// The share item is given a listener but hidden, so its click branch is not reached while
		// it stays gone.
		tvRightMenu.setVisibility(View.GONE);
		tvRightMenu.setOnClickListener(this);

		logoView = (ImageView) findViewById(R.id.imageView_logo);
		supplierNameView = (TextView) findViewById(R.id.textView_supplier);
		introView = (TextView) findViewById(R.id.textView_supplier_intro);
		welfareList = (ListView) findViewById(R.id.listView_all_welfares);
		phoneLayout = (RelativeLayout) findViewById(R.id.relativeLayout_phone);
		phoneLayout.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.textView_phone);
		addressLayout = (RelativeLayout) findViewById(R.id.relativeLayout_address);
		addressLayout.setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.textView_address);
		hoursView = (TextView) findViewById(R.id.textView_business_hours);
		introWebView = (WebView) findViewById(R.id.textView_introduce);

		Proxy.supportWebview(this);
		detailList = new ArrayList<SupplierDetailEntity>();

	}

	private void loadDetail() {

		RequestParams params = HttpUtils.getBaseParams(this);
		// Joining with an empty string sends a missing id as the text "null" instead of throwing.
		params.put("supid", "" + supId);
		params.put("mid", "" + userInfo.getMemberId());

		HttpUtils.request(this, UrlData.URL_SUPPLIER_DETAIL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

						super.onStart();

						if (loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String response) {

						super.onSuccess(response);
						Logger.log(response);

						SupplierResponseEntity entity = SupplierResponseEntity
								.getIntance(response);

						// A reply that yields no entity leaves the screen unfilled and shows no
						// toast.
						if (entity != null) {

							if ("0".equals(entity.getStatus())) {
								ImageLoader2.getInstance().displayImage(
										logoView,
										UrlData.SERVER_IMAGE_URL + supplierLogo);
								supplierNameView.setText(supplierName);
								// An empty description is shown as the placeholder "无".
								if (supplierDesc.equals("")) {
									introView.setText("无");
								} else {
									introView.setText(supplierDesc);
								}
								SupplierDetailEntity detailEntity = new SupplierDetailEntity(
										prizeUrl, welfare, princeInfo);
								detailList.add(detailEntity);
								welfareAdapter = new SupplierWelfareAdapter(
										SupplierDetailActivity.this,
										detailList);
								welfareList.setAdapter(welfareAdapter);
								// The adapter is built before this and the height is sized right
								// after, so the list is measured with its one row.
								welfareAdapter.notifyDataSetChanged();
								adjustListViewHeight(welfareList);
								phoneView.setText(entity.getDetail().getPhone());
								supplierPhone = entity.getDetail().getPhone();
								// Clearing the dialog makes showCallDialog build it again with the
								// number just loaded.
								callDialog = null;
								addressView
										.setText(entity.getDetail().getAddress());
								hoursView.setText(entity.getDetail()
										.getOp_hours());

								// The introduction is loaded as HTML with an empty base URL, and
								// empty content renders the "无" placeholder instead.
								if (entity.getDetail().getContent().equals("")) {
									introWebView.loadDataWithBaseURL("", "无",
											"text/html", "UTF-8", null);
								} else {
									introWebView.loadDataWithBaseURL("", entity.getDetail().getContent(), "text/html", "UTF-8",
											null);
								}
							} else {
								ToastUtils.show(SupplierDetailActivity.this,
										R.string.get_data_error);

							}

						}

					}

					// Dismissing here and again in onFinish covers failure twice; onFinish also
					// closes the dialog after success.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

				});

	}

	/**
	 * The argument is a dp value despite its name. It is scaled by the screen density and rounded
	 * by adding 0.5 before truncation: 80 dp at density 2.0 gives 160.5, which becomes 160 px, and
	 * at 1.5 it gives 120.5, which becomes 120 px.
	 */
	public int dipToPx(Context context, float density) {
		return (int) (density * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// Sizes the list to show every row, taking each row as 80dp high.
	public void adjustListViewHeight(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Without an adapter the list keeps its layout height.
		if (adapter != null) {
			int height = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// Each row adds its divider as well. For example, one row at density 2.0 with a 1
				// px divider gives a height of 161 px.
				height += dipToPx(getApplicationContext(), 80)+list.getDividerHeight();
			}

			ViewGroup.LayoutParams params = list.getLayoutParams();
			// The existing layout params are changed and set back so the parent lays the list out
			// at the new height.
			params.height = height;
			list.setLayoutParams(params);
		}
	}

	private void showCallDialog(final String phone) {
		// The dialog is built on the first call, so it keeps the number passed then; it is built
		// again once the supplier phone has been loaded.
		if (callDialog == null) {
			callDialog = new ConfirmDialog(this);
			callDialog.setCancelable(false);
			callDialog.setMessage(phone);
			callDialog.setButtons(R.string.cancel, R.string.call_phone,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == ConfirmDialog.BUTTON_RIGHT) {
								// ACTION_DIAL opens the dialer with the number filled in and
								// leaves placing the call to the user.
								Intent intent = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + StringUtils.normalizePhone(phone)));
								startActivity(intent);
							}
						}
					});
		}
		callDialog.getDialog().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			ToastUtils.show(SupplierDetailActivity.this, "分享", 1);
			break;
		case R.id.relativeLayout_phone:
			// Passes the number held in supplierPhone, which is empty until the detail request
			// succeeds.
			showCallDialog(supplierPhone);
			break;
		}
	}

}
