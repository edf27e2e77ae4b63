/*
 * Holds the details of a service order that passed acceptance. The getters turn missing strings
 * into empty strings and a missing image list into a new empty list, and isPay reads the payment
 * flag.
 */
package com.lorlatec.app.lifeSteward.entity;

import java.util.ArrayList;

public class AcceptanceServiceDetailsEntity {
	/**
	 * 成功验收Data
	 * ispay:    "1" 表示订单已支付
	 * payprice: 支付价钱
	 * preprice: 预支付价钱
	 * addprice: 追加服务费
	 * allprice: 总体支付的费用
	 */
	private String pid2;
	private String finish_remark;
	private String ispay;
	private String id;
	private String pid;
	private String payprice;
	private String preprice;
	private String evaluate;
	private ArrayList<String> finish_img;
	private String status;
	private String addprice;
	private String allprice;
	/**
	 * Unlike the other getters this one returns the raw field, so the result can be null.
	 */
	public String getPid2() {
		return pid2;
	}
	/**
	 * 判断验收服务订单是否支付过
	 */
	public boolean isPay(){
		// Putting the constant first makes a null ispay count as unpaid instead of throwing.
		if("1".equals(ispay)){
			return true;
		}else{
			return false;
		}
	}
	public String getFinish_remark() {
		return finish_remark == null ? "" : finish_remark;
	}
	public String getId() {
		return id == null ? "" : id;
	}
	public String getPid() {
		return pid == null ? "" : pid;
	}
	public String getPayprice() {
		return payprice == null ? "" : payprice;
	}
	public String getPreprice(){
		return preprice == null ? "" : preprice;
	}
	public String getEvaluate() {
		return evaluate == null ? "" : evaluate;
	}
	public ArrayList<String> getFinish_img() {
		// The empty list is not stored, so each call on a missing list returns a new instance, and
		// adding to it leaves the entity unchanged.
		return finish_img == null ? new ArrayList<String>() : finish_img;
	}
	public String getStatus() {
		return status == null ? "" : status;
	}
	/**
	 * Returns the allprice field under this spelling.
	 */
	public String getAllpeice() {
		return allprice == null ? "" : allprice;
	}
	public String getAddprice() {
		return addprice == null ? "" : addprice;
	}
	
}
