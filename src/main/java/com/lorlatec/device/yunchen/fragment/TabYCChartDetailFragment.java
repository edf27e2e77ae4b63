/*
 * Shows one body-measure trend as a line chart for a single tab page, with the measure chosen by
 * dataIndex (0 BMI through 7 body age, per the inline comments). Creating the view binds the
 * week/month radio buttons and the chart, draws a one-point starting chart, then calls loadData.
 * loadData posts mid, suid, data_type and the category key from getTypeKey to the smart-weigh URL.
 * A "200" response fills the average text and passes the record list to showChartData, which
 * rebuilds chartData and fixes the viewport using axisMaxFor. The radio buttons, reload and
 * selectWeekTab all re-enter loadData, but the view fields exist only after onCreateView has run.
 */
package com.lorlatec.device.yunchen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.device.charts.util.ChartUtils;
import com.lorlatec.device.charts.gesture.ZoomType;
import com.lorlatec.device.charts.model.Axis;
import com.lorlatec.device.charts.model.AxisValue;
import com.lorlatec.device.charts.model.Line;
import com.lorlatec.device.charts.model.LineChartData;
import com.lorlatec.device.charts.model.PointValue;
import com.lorlatec.device.charts.model.ValueShape;
import com.lorlatec.device.charts.model.Viewport;
import com.lorlatec.device.charts.view.LineChartView;
import com.lorlatec.device.yunchen.entity.YCChartDataEntity;
import com.lorlatec.device.yunchen.entity.YCChartDataResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because the class has a constructor with a parameter; the no-argument
 * constructor is the one used when the page is recreated, and onAttach then restores dataIndex
 * from the arguments.
 */
@SuppressLint("ValidFragment")
public class TabYCChartDetailFragment extends Fragment {

	private LoadingDialog loadingDialog;

	private Activity activity;

	private boolean dataLoaded = false;
	private boolean viewCreated = false;
	private int pageIndex = 1;

	private MyPreference preference;

	private RadioGroup typeGroup;
	private RadioButton weekButton;
	private RadioButton monthButton;

	private TextView averageView;

	private LineChartView chartView;
	private LineChartData chartData;
	private LineChartData previewChartData;

	private boolean showLabels = true;
	private boolean showAxes = true;
	private boolean filled = true;
	private boolean hasPoints = false;
	private ValueShape pointShape = ValueShape.CIRCLE;
	private boolean pointsVisible = true;
	private boolean cubic = false;
	private boolean square = false;
	private boolean dashed = false;

	public final static String defaultTypes[] = { "0" };

	private int dataRows = 4;
	private int dataColumns = 12;

	float values[][] = new float[dataRows][dataColumns];
	/**
	 * Selects the measure: 0–7 pick the getter in showChartData and axisMaxFor and the key in
	 * getTypeKey; any other value plots no points and requests the "bmi" category.
	 */
	private int dataIndex = 0;// 默认数据索引

	private Handler handler = new Handler();

	public TabYCChartDetailFragment(int index) {
		super();
		this.dataIndex = index;
		// Kept in the arguments too, so a page the system restores keeps its index.
		Bundle arguments = new Bundle();
		arguments.putInt("index", index);
		setArguments(arguments);
	}
	
	/**
	 * After this constructor dataIndex stays 0 until onAttach reads any saved "index" argument.
	 */
	public TabYCChartDetailFragment(){
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
		// The arguments take priority; the current field value is only the fallback when the
		// "index" key is absent.
		if (getArguments() != null) {
			dataIndex = getArguments().getInt("index", dataIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_ycchart_detail, container, false);
		preference = MyPreference.getInstance(getActivity());
		// Runs before the request is sent, so averageView and chartView are already assigned when
		// the response arrives.
		bindViews(view);

		/** 加载数据 这里 可以切换按周 和 按月 **/
		loadData("0");

		return view;
	}
	
	/**
	 * Always requests week data ("0"), whatever radio button is checked, and leaves the button
	 * styles unchanged.
	 */
	public void reload() {
		loadData("0");
	}

	private void bindViews(View view) {
		typeGroup = (RadioGroup) view.findViewById(R.id.radioGroup_bp_type);
		weekButton = (RadioButton) view.findViewById(R.id.radioButton_week);
		monthButton = (RadioButton) view.findViewById(R.id.radioButton_month);

		typeGroup.setOnCheckedChangeListener(checkListener);
		// The initial styling marks week as selected, matching the week request that onCreateView
		// sends.
		weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
		weekButton.setTextColor(getResources().getColor(R.color.white));
		monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
		monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));

		chartView = (LineChartView) view.findViewById(R.id.chart);
		chartView.setOnValueTouchListener(new ValueTouchListener());
		// Needs chartView, assigned just above, to be set first.
		buildMonthChart();

		averageView = (TextView) view.findViewById(R.id.textView_average);
	}

	/**
	 * 加载月、周的图表的方法
	 */
	private void buildMonthChart() {
		// Builds one point at x 0, y 50, labelled with defaultTypes[0], which stays on screen
		// until a successful response replaces chartData.
		List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
		List<PointValue> singleValues = new ArrayList<PointValue>();

		// 设置横坐标
		for (int i = 0; i < 1; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(defaultTypes[i]));
		}

		for (int i = 0; i < 1; i++) {
			singleValues.add(new PointValue(i, 50));
		}

		// With the current field values, this line is cubic (filled is true), labels every point
		// (pointsVisible true, cubic false), has no gradient or fill, and is not interactive.
		Line line = new Line(singleValues);
		line.setColor(ChartUtils.COLORS[0]);
		line.setShape(pointShape);
		line.setHasGradient(square);
		line.setHasLabels(pointsVisible);
		line.setHasLabelsOnlyForSelected(cubic);
		line.setInteractive(dashed);
		line.setCubic(filled);
		line.setFilled(hasPoints);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		chartData = new LineChartData(lines);

		Axis axisX = new Axis(mAxisXValues).setHasLabels(true).setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		Axis axisY = new Axis().setHasLabels(true).setMaxLabelChars(3).setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		chartData.setAxisXBottom(axisX);
		chartData.setAxisYLeft(axisY);

		chartView.setLineChartData(chartData);

		// Set future viewport.
		// Make axis automatic width and height, so I can set my own values for
		// viewport.
		chartView.setViewportCalculationEnabled(false);
		// Fixes the frame at x 0 to 6. Automatic viewport calculation is off, so this frame holds
		// until showChartData sets a new one; zoom is disabled.
		Viewport v = new Viewport(0, 0, 6, 0);
		chartView.setMaximumViewport(v);
		chartView.setCurrentViewport(v);
		chartView.setZoomType(null);

	}

	// 返回数组中的最大值
	public float maxOf(float[] array) {
		// Seeds from the first element, so an empty array throws ArrayIndexOutOfBoundsException;
		// axisMaxFor gets here only after showChartData has rejected null or empty lists.
		float max = array[0];
		for (int i = 0; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}

	// 根据类型设置Y轴的最大值（float）
	private int axisMaxFor(ArrayList<YCChartDataEntity> dataSourse, int index) {
		// Parses the same getter that showChartData plots for this index, and an index outside 0–7
		// leaves every slot at 0.0. There is no catch here, so an unparsable value throws
		// NumberFormatException up through showChartData to the catch in loadData.
		float[] tempData = new float[dataSourse.size()];

		if (index == 0) {
			// BMI
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getBmi());
			}
		} else if (index == 1) {
			// 脂肪
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getFat());
			}
		} else if (index == 2) {
			// 水分
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getWater());
			}
		} else if (index == 3) {
			// 肌肉
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getMuscle());
			}
		} else if (index == 4) {
			// 骨骼
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getBone());
			}
		} else if (index == 5) {
			// 基础代谢率
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getBmr());
			}
		} else if (index == 6) {
			// 内脏脂肪
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getVisceral_fat());
			}
		} else if (index == 7) {
			// 身体年龄
			for (int i = 0; i < dataSourse.size(); i++) {
				tempData[i] = Float.parseFloat(dataSourse.get(i).getAge());
			}
		}

		// Adds headroom above the integer part of the maximum: 2 when it is under 20, otherwise
		// 10. Example: max 18.6 gives 18, so the top is 20; max 65.3 gives 65, so the top is 75.
		// maxOf runs up to three times on the same array.
		return (int) maxOf(tempData) < 20 ? (int) maxOf(tempData) + 2 : (int) maxOf(tempData) + 10;
	}

	private void showChartData(ArrayList<YCChartDataEntity> dataSourse) {
		// Null or empty data leaves the previous chart in place.
		if (null==dataSourse||dataSourse.size() == 0)
			return;

		// 横坐标
		List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();// 时间
		List<PointValue> singleValues = new ArrayList<PointValue>();// 数据点

		// A parse failure ends the loop at that record; points already added are kept and the
		// later records are dropped.
		try {
			for (int i = 0; i < dataSourse.size(); i++) {
				// 横坐标
				mAxisXValues.add((new AxisValue(i).setLabel(dataSourse.get(i).getCount_time())));

				// 数据Y轴
				if (dataIndex == 0) {
					// BMI
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getBmi())));
				} else if (dataIndex == 1) {
					// 脂肪
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getFat())));
				} else if (dataIndex == 2) {
					// 水分
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getWater())));
				} else if (dataIndex == 3) {
					// 肌肉
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getMuscle())));
				} else if (dataIndex == 4) {
					// 骨骼
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getBone())));
				} else if (dataIndex == 5) {
					// 基础代谢率
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getBmr())));
				} else if (dataIndex == 6) {
					// 内脏脂肪
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getVisceral_fat())));
				} else if (dataIndex == 7) {
					// 身体年龄
					singleValues.add(new PointValue(i, Float.parseFloat(dataSourse.get(i).getAge())));
				}
			}
		} catch (Exception e) {
		}

		// Uses the same flag settings as buildMonthChart, but with the second palette colour and a
		// stroke width of 2.
		Line line = new Line(singleValues);
		line.setColor(ChartUtils.COLORS[1]);
		line.setShape(pointShape);
		line.setHasGradient(square);
		line.setHasLabels(pointsVisible);
		line.setHasLabelsOnlyForSelected(cubic);
		line.setInteractive(dashed);
		line.setCubic(filled);
		line.setFilled(hasPoints);
		line.setStrokeWidth(2);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		chartData = new LineChartData(lines);

		Axis axisX = new Axis(mAxisXValues).setHasLabels(true).setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		Axis axisY = new Axis().setHasLabels(true).setMaxLabelChars(3).setTextColor(getResources().getColor(R.color.common_text_gray_dark));

		chartData.setAxisXBottom(axisX);
		chartData.setAxisYLeft(axisY);

		chartView.setLineChartData(chartData);

		// Set future viewport.
		// Make axis automatic width and height, so I can set my own values for
		// viewport.
		chartView.setViewportCalculationEnabled(false);
		// Copies the maximum viewport only to get an object; all four edges are then overwritten.
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.bottom = 0;
		v.top = axisMaxFor(dataSourse, dataIndex);
		v.left = 0;
		if (dataIndex == 0 || dataIndex == 1 || dataIndex == 2 || dataIndex == 3 || dataIndex == 4 || dataIndex == 5
				|| dataIndex == 6 || dataIndex == 7) {
			// x runs from 0 to the record count. With 5 records plotted at x 0–4, the frame spans
			// 0–5, leaving one step of room on the right.
			v.right = dataSourse.size();
		} else {
			v.right = 6;
		}

		chartView.setMaximumViewport(v);
		chartView.setCurrentViewport(v);
		chartView.setZoomType(null);
	}

	private void buildWeekChart() {
		// Builds two seven-point lines, at y 50 and y 80, in a 0–6 by 0–110 frame that zooms
		// horizontally.
		List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
		List<PointValue> singleValues = new ArrayList<PointValue>();
		List<PointValue> doubleValues = new ArrayList<PointValue>();

		// 设置横坐标
		for (int i = 0; i < 7; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(defaultTypes[i]));
		}

		for (int i = 0; i < 7; i++) {
			singleValues.add(new PointValue(i, 50));
		}
		for (int i = 0; i < 7; i++) {
			doubleValues.add(new PointValue(i, 80));
		}

		Line line = new Line(singleValues);
		line.setColor(ChartUtils.COLORS[0]);
		line.setShape(pointShape);
		line.setHasGradient(square);
		line.setHasLabels(pointsVisible);
		line.setHasLabelsOnlyForSelected(cubic);
		line.setInteractive(dashed);
		line.setCubic(filled);
		line.setFilled(hasPoints);

		Line line2 = new Line(doubleValues);
		line2.setColor(ChartUtils.COLORS[1]);
		line2.setShape(pointShape);
		line2.setHasGradient(square);
		line2.setHasLabels(pointsVisible);
		line2.setHasLabelsOnlyForSelected(cubic);
		line2.setInteractive(dashed);
		line2.setCubic(filled);
		line2.setFilled(hasPoints);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);
		lines.add(line2);

		chartData = new LineChartData(lines);

		Axis axisX = new Axis(mAxisXValues).setHasLabels(true).setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		Axis axisY = new Axis().setHasLabels(true).setMaxLabelChars(3).setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		chartData.setAxisXBottom(axisX);
		chartData.setAxisYLeft(axisY);

		chartView.setLineChartData(chartData);

		// Set future viewport.
		// Make axis automatic width and height, so I can set my own values for
		// viewport.
		chartView.setViewportCalculationEnabled(false);
		Viewport v = new Viewport(0, 110, 6, 0);
		chartView.setMaximumViewport(v);
		chartView.setCurrentViewport(v);
		chartView.setZoomType(ZoomType.HORIZONTAL);

	}

	/**
	 * Shows the touched PointValue in a short toast; deselection does nothing.
	 */
	private class ValueTouchListener implements com.lorlatec.device.charts.listener.OnValueTouchListener {

		@Override
		public void onValueClick(int lineIndex, int pointIndex, PointValue value) {
			// 弹窗显示数据
			Toast.makeText(getActivity(), "Selected: " + value, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onValueDeselected() {

		}
	}

	/**
	 * Reads the cached user info stored under key "1". Returns "" when nothing is cached or the
	 * entry has no data; otherwise returns whatever getSuid yields. loadData calls it twice, once
	 * for the log and once for the request.
	 */
	public String getSuid() {
		String suid = "";
		UserInfoResponseEntity entity = CacheManager.getInstance(getActivity()).getUserInfo("1");
		if (null == entity) {
			return "";
		} else {
			UserInfoEntity infoEntity = entity.getData();
			if (null != infoEntity) {
				suid = infoEntity.getSuid();
			}
		}
		return suid;
	}

	/**
	 * 类型转换key
	 * 
	 * @return String
	 */
	public String getTypeKey() {
		// Maps dataIndex to the server's category name; indexes outside 0–7 keep the "bmi"
		// default.
		String key = "bmi";
		if (dataIndex == 0) {
			// BMI
			key = "bmi";
		} else if (dataIndex == 1) {
			// 脂肪
			key = "fat";
		} else if (dataIndex == 2) {
			// 水分
			key = "water";
		} else if (dataIndex == 3) {
			// 肌肉
			key = "muscle";
		} else if (dataIndex == 4) {
			// 骨骼
			key = "bone";
		} else if (dataIndex == 5) {
			// 基础代谢率
			key = "bmr";
		} else if (dataIndex == 6) {
			// 内脏脂肪
			key = "visceral_fat";
		} else if (dataIndex == 7) {
			// 身体年龄
			key = "age";
		}

		return key;
	}

	/** 加载信息操作 **/
	public void loadData(String type) {
		// Without a network, only a toast is shown and the chart stays as it was.
		if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), R.string.network_is_disabled);
			return;
		} else {
			final RequestParams params = HttpUtils.getRequestParams(getActivity());
			// preference is normally set in onCreateView; this covers a call that arrives first.
			if (null == preference) {
				preference = MyPreference.getInstance(getActivity());
			}
			params.put("mid", preference.getMid() + "");
			LogUtils.debug("-suid-", getSuid());
			params.put("suid", getSuid());
			// Callers in this class pass "0" for week and "1" for month.
			params.put("data_type", type == "" || type == null ? "0" : type);
			params.put("category", getTypeKey());
			LogUtils.debug("-category-", getTypeKey());
			LogUtils.debug("-sign--", dataIndex + "");

			HttpUtils.request(getActivity(), UrlData.URL_SMART_WEIGH, params, new AsyncHttpResponseHandler() {

				// Failure, start and finish only defer to the base handler, so a failed request
				// changes nothing on screen.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					YCChartDataResponseEntity entity = YCChartDataResponseEntity.getInstance(result);
					if (null != entity) {
						// A null entity or any status other than "200" is dropped without
						// feedback.
						if ("200".equals(entity.getStatus())) {

							// The average text is set before the chart, so it still updates when
							// showChartData throws. A page whose view is not made yet has none.
							if (averageView != null) {
								averageView.setText(entity.getVeg_count());
							}

							ArrayList<YCChartDataEntity> dataSourse = entity.getData();

							// Catches the NumberFormatException that axisMaxFor can raise, so one
							// bad record does not crash the callback.
							try {
								showChartData(dataSourse);
							} catch (Exception e) {
							}

						}
					}
				}
			});
		}
	}

	/**
	 * Swaps the filled and hollow styles to mark the checked button, then reloads: week sends "0"
	 * and month sends "1". Other ids do nothing.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == weekButton.getId()) {

				weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
				weekButton.setTextColor(getResources().getColor(R.color.white));
				monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
				monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));

				loadData("0");
			} else if (checkedId == monthButton.getId()) {

				weekButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
				weekButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
				monthButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
				monthButton.setTextColor(getResources().getColor(R.color.white));

				loadData("1");
			}
		}
	};

	private Runnable pendingRunnable;

	/**
	 * 选中周按钮
	 */
	public void selectWeekTab() {
		// Before onCreateView the buttons are null, and the resulting exception is caught so
		// loadData still runs. When month was checked, setChecked(true) also fires checkListener,
		// which itself calls loadData("0").
		try {
			weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
			weekButton.setTextColor(getResources().getColor(R.color.white));
			monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
			monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
			weekButton.setChecked(true);
		} catch (Exception e) {
		}
		loadData("0");// 按周显示
	}
}
