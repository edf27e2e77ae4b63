/*
 * Shows a two-line chart of sbp and dbp readings fetched from the server, with a radio group that
 * switches between a week request (data_type "0") and a month request (data_type "1").
 * onCreateView inflates the layout, wires the radio listener, draws a one-point placeholder chart
 * and then requests week data. loadChartData posts mid, suid and data_type to URL_SMART_BLOOD, and
 * on a reply with status "200" updateChart rebuilds the LineChartData and sets the viewport from
 * the data. Each chart build replaces lineChartData and turns off the view's own viewport
 * calculation, so the bounds come only from this class. reload and selectWeek both request week
 * data again.
 */
package com.lorlatec.device.bloodpressure.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.entity.BPChartDataEntity;
import com.lorlatec.device.bloodpressure.entity.BPChartDataResponseEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.device.charts.listener.OnValueTouchListener;
import com.lorlatec.device.charts.util.ChartUtils;
import com.lorlatec.device.charts.model.Axis;
import com.lorlatec.device.charts.model.AxisValue;
import com.lorlatec.device.charts.model.Line;
import com.lorlatec.device.charts.model.LineChartData;
import com.lorlatec.device.charts.model.PointValue;
import com.lorlatec.device.charts.model.ValueShape;
import com.lorlatec.device.charts.model.Viewport;
import com.lorlatec.device.charts.view.LineChartView;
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

public class TabChartFragment extends android.support.v4.app.Fragment {

	private MyPreference preference;
	private Activity activity;
	private RadioGroup typeGroup;
	private RadioButton weekButton;
	private RadioButton monthButton;
	private LineChartView chartView;

	private Handler handler = new Handler();
	private Runnable delayedTask;
	private boolean isLoading;

	private LineChartData lineChartData;
	private LineChartData emptyChartData;
	private boolean flagX;
	private LoadingDialog loadingDialog;

	private int initialType = 1;
	/**
	 * Gives the x-axis labels and the point count of the placeholder chart; its single entry
	 * yields one point at x 0.
	 */
	public static final String[] dataTypes = { "0" };

	private boolean showLines = true;
	private boolean showPoints = true;
	/**
	 * isCubic through isInteractive, together with pointShape, are applied to each Line built by
	 * initEmptyChart and updateChart, so changing one here changes both charts.
	 */
	private boolean isCubic = true;
	private boolean isFilled = false;
	private ValueShape pointShape = ValueShape.CIRCLE;
	private boolean hasLabels = true;
	private boolean hasLabelsOnlyForSelected = false;
	private boolean hasGradient = false;
	private boolean isInteractive = false;
	private int rowCount = 4;
	private int columnCount = 12;
	float[][] values = new float[rowCount][columnCount];
	
	/**
	 * Gives the checked button the filled style and white text and the other button the hollow
	 * style, then loads data for the checked one: week sends "0", month sends "1".
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@SuppressLint("NewApi")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == weekButton.getId()) {
				weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
				weekButton.setTextColor(getResources().getColor(R.color.white));
				monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
				monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
				loadChartData("0");
			} else if (checkedId == monthButton.getId()) {
				weekButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
				weekButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
				monthButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
				monthButton.setTextColor(getResources().getColor(R.color.white));
				loadChartData("1");
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bp_data_chart, container, false);

		// preference is set before the first load because loadChartData reads its mid;
		// loadChartData also fetches it itself if it is still null.
		preference = MyPreference.getInstance(getActivity());
		initViews(view);

		// The first load always asks for week data, which matches the filled week style set in
		// initViews.
		loadChartData("0");

		return view;
	}

	/**
	 * Requests week data again; unlike selectWeek, it leaves the buttons' styles and check state
	 * as they are.
	 */
	public void reload() {
		loadChartData("0");
	}

	/**
	 * Styles week as selected before any check event fires, then attaches the touch listener and
	 * draws the placeholder, which stays on screen until the first successful reply.
	 */
	private void initViews(View view) {
		typeGroup = (RadioGroup) view.findViewById(R.id.radioGroup_bp_type);
		weekButton = (RadioButton) view.findViewById(R.id.radioButton_week);
		monthButton = (RadioButton) view.findViewById(R.id.radioButton_month);

		typeGroup.setOnCheckedChangeListener(checkedListener);

		weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
		weekButton.setTextColor(getResources().getColor(R.color.white));
		monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
		monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));

		chartView = (LineChartView) view.findViewById(R.id.chart);
		chartView.setOnValueTouchListener(new ChartTouchListener());
		initEmptyChart();
	}

	/**
	 * Builds a placeholder chart with one line that has a point at y 50 for each dataTypes label,
	 * y-axis labels of up to 3 chars, and a fixed viewport.
	 */
	private void initEmptyChart() {
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		for (int i = 0; i < dataTypes.length; ++i) {
			axisValues.add(new AxisValue(i).setLabel(dataTypes[i]));
		}

		for (int i = 0; i < dataTypes.length; i++) {
			values.add(new PointValue(i, 50));
		}
		Line line = new Line(values);
		line.setColor(ChartUtils.COLORS[0]);
		line.setShape(pointShape);
		line.setHasGradient(hasGradient);
		line.setHasLabels(hasLabels);
		line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
		line.setInteractive(isInteractive);
		line.setCubic(isCubic);
		line.setFilled(isFilled);
		lines.add(line);

		lineChartData = new LineChartData(lines);

		lineChartData.setAxisXBottom(new Axis(axisValues).setHasLabels(true)
				.setTextColor(
						getResources().getColor(R.color.common_text_gray_dark)));
		lineChartData.setAxisYLeft(new Axis().setHasLabels(true).setMaxLabelChars(3)
						.setTextColor(getResources().getColor(R.color.common_text_gray_dark)));
		chartView.setLineChartData(lineChartData);

		// Set viewport boundaries manually.
		chartView.setViewportCalculationEnabled(false);

		// Because viewport calculation is off, this fixed box is what the chart shows; its 50 + 10
		// bound sits 10 above the placeholder point at y 50.
		Viewport tempMViewport = new Viewport(0, 50 + 10, 6, 0);
		chartView.setMaximumViewport(tempMViewport);
		chartView.setCurrentViewport(tempMViewport);

		chartView.setZoomType(null);
	}

	/**
	 * Returns the largest value in the array.
	 */
	public float findMax(float[] arr) {
		// arr must hold at least one value, because an empty array makes arr[0] throw;
		// computeViewportTop only ever passes non-empty lists, since updateChart checks the size
		// first.
		float max = arr[0];
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > max) {
				max = arr[i];
			}
		}
		return max;
	}

	/**
	 * Returns the top y bound: the larger of the sbp and dbp maxima, truncated to an int and
	 * raised by 10. For sbp 120 and 135.6 with dbp 80 and 90, the max is 135.6, which is cast to
	 * 135, giving 145.
	 */
	private int computeViewportTop(ArrayList<BPChartDataEntity> valueList) {
		float[] tempSbp = new float[valueList.size()];
		float[] tempDbp = new float[valueList.size()];
		
		for (int i = 0; i < valueList.size(); i++) {
			// The same strings are parsed earlier in updateChart's loop, so a non-numeric value
			// fails there before this method is reached.
			tempSbp[i]=Float.parseFloat(valueList.get(i).getSbp());
			tempDbp[i]=Float.parseFloat(valueList.get(i).getDbp());
		}
		
		float sbpMax = findMax(tempSbp);
		float dbpMax = findMax(tempDbp);
		
		float max = sbpMax>dbpMax?sbpMax:dbpMax;

		int max1 = (int) max;
		return max1 + 10;
	}

	@SuppressWarnings("unchecked")
	private void updateChart(ArrayList<BPChartDataEntity> data) {
		if (data != null && data.size()!=0) {
			List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
			List<PointValue> valuesSbp = new ArrayList<PointValue>();
			List<PointValue> valuesDbp = new ArrayList<PointValue>();

			for (int i = 0; i < data.size(); i++) {
				axisValuesX.add(new AxisValue(i).setLabel(data.get(i).getCount_time()));
				// x, y
				valuesSbp.add(new PointValue(i, Float.parseFloat(data.get(i).getSbp())));
				valuesDbp.add(new PointValue(i, Float.parseFloat(data.get(i).getDbp())));
			}

			// The sbp line uses ChartUtils.COLORS[0] and the dbp line uses COLORS[1]; both share
			// the flag settings and a stroke width of 2.
			Line line = new Line(valuesSbp);
			line.setColor(ChartUtils.COLORS[0]);
			line.setShape(pointShape);
			line.setHasGradient(hasGradient);
			line.setHasLabels(hasLabels);
			line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
			line.setInteractive(isInteractive);
			line.setCubic(isCubic);
			line.setFilled(isFilled);
			line.setStrokeWidth(2);

			Line line2 = new Line(valuesDbp);
			line2.setColor(ChartUtils.COLORS[1]);
			line2.setShape(pointShape);
			line2.setHasGradient(hasGradient);
			line2.setHasLabels(hasLabels);
			line2.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
			line2.setInteractive(isInteractive);
			line2.setCubic(isCubic);
			line2.setFilled(isFilled);
			line2.setStrokeWidth(2);
			List<Line> lineSet = new ArrayList<Line>();
			lineSet.add(line);
			lineSet.add(line2);
			lineChartData = new LineChartData(lineSet);

			lineChartData
					.setAxisXBottom(new Axis(axisValuesX)
							.setHasLabels(true)
							.setTextColor(
									getResources().getColor(R.color.common_text_gray_dark)));
			lineChartData.setAxisYLeft(new Axis().setHasLabels(true).setMaxLabelChars(3)
					.setTextColor(getResources().getColor(R.color.common_text_gray_dark)));

			chartView.setLineChartData(lineChartData);
			chartView.setViewportCalculationEnabled(false);

			// Copies the current maximum viewport and then overrides all four bounds: bottom 0,
			// top from computeViewportTop, and x from 0 to data.size(). With 7 samples at x 0 to
			// 6, right is 7, which leaves one unit after the last point.
			Viewport tempViewport = new Viewport(chartView.getMaximumViewport());
			tempViewport.bottom = 0;
			tempViewport.top = computeViewportTop(data);
			tempViewport.left = 0;
			tempViewport.right = data.size();
			chartView.setMaximumViewport(tempViewport);
			// Setting the current viewport to the same box shows the whole data range at once.
			chartView.setCurrentViewport(tempViewport);

			chartView.setZoomType(null);
		}
	}

	/**
	 * Takes the suid from the user info cached under key "0"; a missing entry or missing data
	 * gives an empty string, which is still sent as the suid parameter.
	 */
	public String getSuid() {
		UserInfoResponseEntity userInfoResponseEntity = CacheManager
				.getInstance(getActivity()).getUserInfo("0");
		if (userInfoResponseEntity == null) {
			return "";
		} else {
			UserInfoEntity userInfoEntity = userInfoResponseEntity.getData();
			return userInfoEntity == null ? "" : userInfoEntity.getSuid();
		}
	}

	/**
	 * With no network, it only shows a toast and sends nothing. Otherwise it posts mid, suid and
	 * data_type, and only a reply with status "200" reaches updateChart.
	 */
	public void loadChartData(String type) {

		if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(),
					R.string.network_is_disabled);
		} else {
			RequestParams params = HttpUtils.createParams(getActivity());
			// preference is fetched here as well, so a call that comes before onCreateView still
			// has one.
			if (preference == null) {
				preference = MyPreference.getInstance(getActivity());
			}
			params.put("mid", "" + preference.getMid());
			LogUtils.d("-suid-", getSuid());
			params.put("suid", getSuid());
			// 0 -- week ， 1 -- month
			params.put("data_type", (type == "" || type == null) ? "0" : type);
			HttpUtils.post(getActivity(), UrlData.URL_SMART_BLOOD, params,
					new AsyncHttpResponseHandler() {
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
						public void onSuccess(String content) {
							super.onSuccess(content);
							// A null parse result, or any status other than "200", leaves the
							// chart unchanged.
							BPChartDataResponseEntity responseEntity = BPChartDataResponseEntity.getInstance(content);
							if (responseEntity != null
									&& "200".equals(responseEntity.getStatus())) {
								ArrayList<BPChartDataEntity> data = responseEntity.getData();
								// The empty catch drops any exception from updateChart, such as a
								// parse failure, so that reply is ignored without notice.
								try {
									updateChart(data);
								} catch (Exception e) {
								}
							}
						}
					});
		}
	}

	@SuppressLint("NewApi")
	public void selectWeek() {
		try {
			weekButton.setBackgroundResource(R.drawable.selector_common_blue_chart);
			weekButton.setTextColor(getResources().getColor(R.color.white));
			monthButton.setBackgroundResource(R.drawable.selector_common_blue_hollow_chart);
			monthButton.setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
			weekButton.setChecked(true);
		} catch (Exception e) {
		}

		loadChartData("0");
	}

	/**
	 * Shows a short toast with the touched point's value; deselection does nothing.
	 */
	private class ChartTouchListener implements OnValueTouchListener {

		@Override
		public void onValueDeselected() {

		}

		@Override
		public void onValueClick(int lineIndex, int bindex, PointValue value) {
			Toast.makeText(getActivity(), "Selected: " + value, Toast.LENGTH_SHORT).show();
		}
	}
}
