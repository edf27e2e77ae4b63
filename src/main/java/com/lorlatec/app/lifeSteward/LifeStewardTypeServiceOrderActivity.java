/*
 * Lets the user pick a service type from a list fetched from URL_SERVEMODS and returns the chosen
 * id to the caller. onCreate reads the classType extra, sets up the title bar and list, then
 * starts the request. The response handler shows a loading dialog, builds the adapter when the
 * status is "200", and dismisses the dialog when the request ends. Tapping a row returns its id as
 * the "types" extra and closes with a slide-down animation, while the cancel text closes without
 * any extra.
 */
package com.lorlatec.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.adapter.LifeStewardTypeServiceOrderAdapter;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 生活管家--服务--选择订单类型
 */
public class LifeStewardTypeServiceOrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "LifeStewardTypeServiceOrderActivity";
	private ImageButton backButton;
	private ListView serviceTypeList;
	private LoadingDialog loadingDialog;
	private LifeStewardTypeServiceOrderAdapter adapter = null;
	private ArrayList<LifeStewardTypeEntity> typeList;
	/**
	 * Read from the classType extra, 0 when absent.
	 */
	private int classType = 0;//服务分类ID
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_steward_type_service_order);
		StatusBarUtils.setStatusBar(this);
		loadingDialog = new LoadingDialog(this);
		classType = getIntent().getIntExtra("classType", 0);
		initViews();
		loadData();
	}

	private void initViews() {
		// 可操作标题栏
		TextView titleText = findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.type_order);
		backButton = findView(R.id.imageButton_titleBarLeft);
		// With the back arrow hidden, the cancel text and the system back key are the only ways
		// out.
		backButton.setVisibility(View.GONE);
		TextView rightText = findView(R.id.textView_titleBarRight);
		rightText.setText(R.string.cancel);
		rightText.setTextColor(getResources().getColor(R.color.common_text_gray_thin));
		rightText.setVisibility(View.VISIBLE);

		// 监听
		rightText.setOnClickListener(this);
		
		serviceTypeList = findView(R.id.listView_type_service_order);
		serviceTypeList.setOnItemClickListener(this);
	}

	private void loadData() {
		// 进行网络数据加载
		RequestParams params = HttpUtils.getRequestParams(this);
		HttpUtils.sendRequest(this, UrlData.URL_SERVEMODS, params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				// 开启加载对话框
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}
			
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				
				LogUtils.debug(TAG + "-push服务类别-", arg0);
				LifeStewardTypeResponseEntity res = LifeStewardTypeResponseEntity.getIntance(arg0);
				if (res != null) {
					// Any other status, a null response or null data leaves the list without an
					// adapter; the dialog is still closed in onFinish.
					if ("200".equals(res.getStatus())) {//成功
						typeList = res.getData();
						if (typeList != null) {
							// The adapter receives classType minus one, so the default 0 becomes
							// -1.
							adapter = new LifeStewardTypeServiceOrderAdapter(LifeStewardTypeServiceOrderActivity.this, typeList, classType-1);
							// 刷新数据
							serviceTypeList.setAdapter(adapter);
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(LifeStewardTypeServiceOrderActivity.this, arg1);
				// 关闭加载对话框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// 关闭加载对话框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
		// Only rows tagged with the adapter's view holder are handled; position indexes typeList
		// directly.
		if (v.getTag() instanceof LifeStewardTypeServiceOrderAdapter.LifeStewardTypeViewHolder) {
			LifeStewardTypeServiceOrderAdapter.LifeStewardTypeViewHolder holder = (LifeStewardTypeServiceOrderAdapter.LifeStewardTypeViewHolder)v.getTag();
			EstateApplication.networkAvailable = false;
			holder.checkBox.toggle();
			LogUtils.debug("--onBannerItemClick--", "" + position);
			Intent intent = new Intent();
			intent.putExtra("types", typeList.get(position).getId());
			// Sent as RESULT_CANCELED, so the caller must read the types extra whatever the result
			// code.
			setResult(RESULT_CANCELED, intent);
			onBackPressed();
		}
		
	}

	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish so the slide-down replaces the default close animation.
		overridePendingTransition(0, R.anim.start_activity_anim_from_top_to_buttom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_titleBarRight:
				onBackPressed();
				break;
				
			default:
				break;
		}
	}
	
}
