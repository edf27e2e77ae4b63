/*
 * Loads the member's first page of GanXi orders and shows them in a list, rebuilding the adapter
 * each time the list changes. A reply with status "0" and a non-empty "info" array is parsed with
 * Gson into entities; an empty array gives an empty list with a toast, and another status gives
 * only a toast. The loaded flag limits the fetch to one per fragment instance, and a recreated
 * view shows the list kept in the field. A receiver for an order-delete broadcast is registered on
 * the first view and unregistered in onDestroy. fetchDingDanOrders follows the same steps against
 * a second URL and shows an empty list instead of a toast on a non-"0" status.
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
import com.lorlatec.adapter.DingDanGanXiAdapter;
import com.lorlatec.entity.DingDanGanXiEntity;
import com.lorlatec.entity.StatusEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class DingDanGanXiFragment extends Fragment{
	private DingDanGanXiAdapter adapter;
	private ListView lv;
    /**
     * Set right after the request is sent, not when it answers, so a recreated view does not
     * refetch even if the first request failed.
     */
    private boolean loaded;
	/**
	 * Null until a reply with status "0" arrives; each such reply replaces it with a new list.
	 */
	private ArrayList<DingDanGanXiEntity> list;
	private MyPreference pre;
	private GanXiOrderDeleteReceiver deleteReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dingdan_fuwu, container,false);
		// Read before initViews creates the receiver, so it is false only on the first view of
		// this fragment instance.
		boolean receiverRegistered = deleteReceiver != null;
		initViews(v);
		if(!loaded){
			fetchGanXiOrders();
		}
		// On a recreated view the list kept from an earlier reply is shown without a new request.
		if(list!=null){
			showOrders();
		}
		
		if(!receiverRegistered){
			registerDeleteReceiver();
		}
		return v;
		
	}
	
	public void initViews(View v){
		if(deleteReceiver == null){
			deleteReceiver = new GanXiOrderDeleteReceiver();
		}
		pre = MyPreference.getInstance(getActivity());
		lv = (ListView) v.findViewById(R.id.lv_dingdan_fuwu);
	}
	
	public void fetchGanXiOrders(){
		RequestParams params = HttpUtils.createParams(getActivity());
		params.put("mid", "" + pre.getMemberId());
		params.put("page", "0");
		Logger.log(params.toString());
		HttpUtils.request(getActivity(), UrlData.GET_GANXI_DINGDAN, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.log(content);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The cast expects the reply body to be a JSON object; status and info are read
				// from it.
				JsonObject json = (JsonObject)parser.parse(content);
					StatusEntity status = gson.fromJson(json, StatusEntity.class);
					DingDanGanXiEntity orderInfo;
					if(status.getStatus().equals("0")){
						JsonArray jArray = json.getAsJsonArray("info");
						if(jArray !=null && jArray.size()!=0){
							list = new ArrayList<DingDanGanXiEntity>();

							for(int i = 0; i < jArray.size(); i++){
								orderInfo = gson.fromJson(jArray.get(i), DingDanGanXiEntity.class);
							list.add(orderInfo);	
							}
							showOrders();
						}else{
							Toast.makeText(getActivity(),"查询不到信息", 2000).show();
							// An empty list makes the following showOrders clear the list view.
							list = new ArrayList<DingDanGanXiEntity>();
							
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
					DingDanGanXiEntity orderInfo;
					if(status.getStatus().equals("0")){
						JsonArray jArray = json.getAsJsonArray("info");
						if(jArray !=null && jArray.size()!=0){
							list = new ArrayList<DingDanGanXiEntity>();

							for(int i = 0; i < jArray.size(); i++){
								orderInfo = gson.fromJson(jArray.get(i), DingDanGanXiEntity.class);
							list.add(orderInfo);	
							}
						}else{
							
							list = new ArrayList<DingDanGanXiEntity>();
							
						}		
						showOrders();
					}
					else{
						list = new ArrayList<DingDanGanXiEntity>();
						showOrders();
					}
			}
		});	
		
			
		
	}
	
	public void showOrders(){
		// A new adapter is built over the current list each time instead of updating the old one.
		adapter = new DingDanGanXiAdapter(getActivity(), list);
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
		// Pairs with the single registration in onCreateView, so each instance unregisters the
		// receiver it registered.
		getActivity().unregisterReceiver(deleteReceiver);
	}
	class GanXiOrderDeleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.estate.service.delete.dingdan")) {
				
			}
		}
		
	}

}
