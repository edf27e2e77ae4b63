/*
 * Groups the order status codes as int constants, display labels for some of them, and messages
 * for finished actions. Each code and its label share the same digit in their names.
 */
package com.lorlatec.app.lifeSteward.entity;

/**
 * 小管家订单状态
 */
public class LifeStewardOrderStatus
{
	/** 待付款 */
	public static final int ORDER_STATUS_0 = 0;
	/** 待付款消息 */
	public static final String ORDER_STATUS_0_MSG = "待付款";
	/** 待验收 */
	public static final int ORDER_STATUS_1 = 1;
	/** 待验收消息 */
	public static final String ORDER_STATUS_1_MSG = "待验收";
	/**
	 * Status 2 has no matching message constant, unlike 0, 1, 3, 4 and 5.
	 */
	public static final int ORDER_STATUS_2 = 2;
	/** 待评价 */
	public static final int ORDER_STATUS_3 = 3;
	/** 待评价消息 */
	public static final String ORDER_STATUS_3_MSG = "待评价";
	/** 订单完成 */
	public static final int ORDER_STATUS_4 = 4;
	/** 订单完成消息 */
	public static final String ORDER_STATUS_4_MSG = "订单完成";
	/** 订单取消 */
	public static final int ORDER_STATUS_5 = 5;
	/** 订单取消消息 */
	public static final String ORDER_STATUS_5_MSG = "订单取消";
	/**
	 * Status 6 likewise has no message constant in this class.
	 */
	public static final int ORDER_STATUS_6 = 6;

	/** 订单验收成功 */
	public static final String ORDER_ACCEPTANCE_SUCCESS = "订单已验收";
	/** 订单删除成功 */
	public static final String ORDER_DELETE_SUCCESS = "订单删除成功";
	/** 订单取消成功 */
	public static final String ORDER_CANCEL_SUCCESS = "订单取消成功";
}
