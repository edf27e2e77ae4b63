/*
 * Loads the member's first page of QingXi orders and shows them in a list, rebuilding the adapter
 * each time the list changes. A reply with status "0" is parsed with Gson from its "volist" array
 * into entities, and an empty or missing array gives an empty list; another status gives only a
 * toast. The loaded flag limits the fetch to one per fragment instance, and a recreated view shows
 * the list kept in the field. A receiver for an order-delete broadcast is registered on the first
 * view and unregistered in onDestroy. fetchDingDanOrders follows the same steps against a second
 * URL and shows an empty list on a non-"0" status.
 */
package com.lorlatec.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.adapter.GanXiDingDanAdapter;
import com.lorlatec.entity.GanXiDingDanEntity;
import com.lorlatec.entity.StatusEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class DingDanQingXiFragment extends Fragment{
	private GanXiDingDanAdapter adapter;
	private ListView lv;
    /**
     * Set right after the request is sent, not when it answers, so a recreated view does not
     * refetch even if the first request failed.
     */
    private boolean loaded;
	/**
	 * Null until a reply with status "0" arrives; each such reply replaces it with a new list.
	 */
	private ArrayList<GanXiDingDanEntity> list;
	private MyPreference pre;
	private QingXiOrderDeleteReceiver deleteReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dingdan_fuwu, container,false);
		// Read before initViews creates the receiver, so it is true only on the first view of this
		// fragment instance.
		boolean firstView = deleteReceiver == null;
		initViews(v);
		if(!loaded){
			fetchQingXiOrders();
		}
		// On a recreated view the list kept from an earlier reply is shown without a new request.
		if(list!=null){
			showOrders();
		}
		
		// Paired with the unregister in onDestroy; registered once per fragment instance.
		if(firstView){
			registerDeleteReceiver();
		}
		return v;
		
	}
	
	public void initViews(View v){
		if(deleteReceiver == null){
			deleteReceiver = new QingXiOrderDeleteReceiver();
		}
		pre = MyPreference.getInstance(getActivity());
		lv = (ListView) v.findViewById(R.id.lv_dingdan_fuwu);
	}
	
	public void fetchQingXiOrders(){
		RequestParams params = HttpUtils.createParams(getActivity());
		params.put("mid", "" + pre.getMemberId());
		params.put("page", "0");
		Logger.log(params.toString());
		HttpUtils.request(getActivity(), UrlData.GET_AIJIEJIA_DINGDAN, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.log(content);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The cast expects the reply body to be a JSON object; status and volist are read
				// from it.
				JsonObject json = (JsonObject)parser.parse(content);
					StatusEntity status = gson.fromJson(json, StatusEntity.class);
					GanXiDingDanEntity orderInfo;
					if(status.getStatus().equals("0")){
						JsonArray jArray = json.getAsJsonArray("volist");
						if(jArray!=null && jArray.size()!=0){
							list = new ArrayList<GanXiDingDanEntity>();

							for(int i = 0; i < jArray.size(); i++){
								orderInfo = gson.fromJson(jArray.get(i), GanXiDingDanEntity.class);
							list.add(orderInfo);	
							}
						}else{
							
							// An empty list makes the following showOrders clear the list view
							// without a toast.
							list = new ArrayList<GanXiDingDanEntity>();
							
						}		
							Logger.log(""+list.size());
						showOrders();
					}
					else{
						// Any status other than "0" keeps the current list and only shows the
						// toast.
						Toast.makeText(getActivity(),"查询不到信息", 2000).show();
					}
			}
		});	
		
		loaded = true;
		
	}
	
	public void fetchDingDanOrders(){
		RequestParams params = HttpUtils.createParams(getActivity());
		params.put("mid", "" + pre.getMemberId());
		params.put("page", "0");
		Logger.log(params.toString());
		HttpUtils.request(getActivity(), UrlData.DINGDAN_FUWU, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.log(content);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject json = (JsonObject)parser.parse(content);
					StatusEntity status = gson.fromJson(json, StatusEntity.class);
					GanXiDingDanEntity orderInfo;
					if(status.getStatus().equals("0")){
						JsonArray jArray = json.getAsJsonArray("volist");
						if(jArray!=null && jArray.size()!=0){
							list = new ArrayList<GanXiDingDanEntity>();
							
							for(int i = 0; i < jArray.size(); i++){
								orderInfo = gson.fromJson(jArray.get(i), GanXiDingDanEntity.class);
								list.add(orderInfo);	
							}
						}else{
							
							list = new ArrayList<GanXiDingDanEntity>();
							
						}		
						showOrders();
					}
					else{
						// Unlike fetchQingXiOrders, a non-"0" status here clears the shown list.
						list = new ArrayList<GanXiDingDanEntity>();
						showOrders();
					}
			}
		});	

	}
	
	public void showOrders(){
		// A new adapter is built over the current list each time instead of updating the old one.
		adapter = new GanXiDingDanAdapter(getActivity(), list);
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}
	public void setItemClickListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
			
		});
	}
	
	public void registerDeleteReceiver() {
		IntentFilter filter = new IntentFilter();
		// The same action string is checked again in the receiver below.
		filter.addAction("com.estate.service.delete.dingdan");
		getActivity().registerReceiver(deleteReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(deleteReceiver);
	}
	
	class QingXiOrderDeleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.estate.service.delete.dingdan")) {
				
			}
		}
		
	}

}
