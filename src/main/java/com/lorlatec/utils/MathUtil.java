package com.lorlatec.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Arithmetic is done through BigDecimal so decimal inputs don't pick up binary rounding errors.
 * Results are turned back into double.
 */
public class MathUtil {

	// 默认除法运算精度
	private static final int DECIMAL_SCALE = 10;

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param double1
	 *            被加数
	 * @param double2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add2(double double1, double double2) {
		// Double.toString gives the shortest decimal form, so add2(0.1, 0.2) returns 0.3 where 0.1
		// + 0.2 gives 0.30000000000000004. NaN or infinite input throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(Double.toString(double1));
		BigDecimal b2 = new BigDecimal(Double.toString(double2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add3(String v1, String v2) {
		// Null throws NullPointerException, and empty or malformed text throws
		// NumberFormatException.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param double1
	 *            被减数
	 * @param double2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double subtract2(double double1, double double2) {
		BigDecimal b1 = new BigDecimal(Double.toString(double1));
		BigDecimal b2 = new BigDecimal(Double.toString(double2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double subtract3(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param double1
	 *            被乘数
	 * @param double2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply2(double double1, double double2) {
		BigDecimal b1 = new BigDecimal(Double.toString(double1));
		BigDecimal b2 = new BigDecimal(Double.toString(double2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply3(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
	 * 
	 * @param double1
	 *            被除数
	 * @param double2
	 *            除数
	 * @return 两个参数的商
	 */
	public static double divide2(double double1, double double2) {
		return divide3(double1, double2, DECIMAL_SCALE);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 * 
	 * @param double1
	 *            被除数
	 * @param double2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide3(double double1, double double2, int scale) {
		// Scale 0 is allowed; only negative values are rejected.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(double1));
		BigDecimal b2 = new BigDecimal(Double.toString(double2));
		// A zero divisor throws ArithmeticException. Ties round away from zero, so divide3(1, 8,
		// 2) gives 0.13.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double divideSelf(double paramdouble, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(paramdouble));
		return b1.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
    
    public static String formatAmount(String paramdouble) {
    	// "#.00" drops the leading zero below 1 and rounds half-even, so "0.125" gives ".12".
    	return new DecimalFormat("#.00").format(new BigDecimal(paramdouble));
	}
	public static String formatPrice(Double paramdouble) {
		// "0.00" keeps the zero, so 0.5 gives "0.50". Separators follow the default locale, and
		// null throws IllegalArgumentException.
		return new DecimalFormat("0.00").format(paramdouble);
	}
	
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel, so 10dp at density 2.75 gives
        // 28px. Negative values are truncated toward zero.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
    	return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
    
}
