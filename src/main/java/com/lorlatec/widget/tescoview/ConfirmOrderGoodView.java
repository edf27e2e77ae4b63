/*
 * Builds one goods row of the confirm-order screen from a ConfirmOrderGoodEntity, all inside the
 * constructor: it inflates the row layout, binds its child views through ButterKnife, and fills in
 * the image, name, SKU text, quantity and a price line that can combine points and money.
 * setResldueTime builds a CountDown that replaces any earlier one. When that countdown finishes,
 * it shows the end text and reports a zero money change plus the stored postage to the registered
 * OnGoodMoneyChangeListener. ConfirmOrderShopView implements that listener to update the shop
 * totals.
 */
package com.lorlatec.widget.tescoview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.shopping.entity.ConfirmOrderGoodEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CountDown;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * Description  :订单界面中的商品列表项
 */
public class ConfirmOrderGoodView extends RelativeLayout {
    /**
     * Only one countdown is kept per row; setResldueTime cancels the previous one before storing a
     * new one.
     */
    private CountDown countDownTimer;
    private ConfirmOrderGoodEntity goodEntity;
    private Context context;
    private int index;
    /**
     * Postage handed to the listener when the countdown finishes; as a Java int field it starts at
     * 0.
     */
    private int postage;
    private String currencyUnit;
    private DecimalFormat priceFormat;
    /**
     * Receives the money change from the countdown's onFinish; a null listener means the finish
     * only updates the text.
     */
    private OnGoodMoneyChangeListener listener;

    @BindView(R.id.img_good)
    ImageView imgGood;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_money)
    TextView tvGoodMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_today_will_rob)
    RelativeLayout rlTodayWillRob;
    @BindView(R.id.tv_good_count)
    TextView tvGoodCount;
    @BindView(R.id.tv_will_rob_count)
    TextView tvWillRobCount;
    @BindView(R.id.tv_good_type)
    TextView tvGoodType;

    /**
     * The entity must be non-null, because initView reads it straight away.
     */
    public ConfirmOrderGoodView(Context context, ConfirmOrderGoodEntity good) {
        super(context);
        this.goodEntity = good;
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // and this must come before ButterKnife.bind so the bound ids can be found.
        LayoutInflater.from(context).inflate(R.layout.layout_confirm_order_good, this);
        // Fills the @BindView fields through ConfirmOrderGoodView_ViewBinding, which throws if any
        // id is missing from the layout.
        ButterKnife.bind(this);
        //显示商品图片
        ImageLoader2.getInstance().displayImage(imgGood, UrlData.SERVER_IMAGE_URL + goodEntity.getThumbnail_url());

        String goodIntegral = goodEntity.getScore();
        String goodMoney = goodEntity.getPrice();
        String showPrice;
        // Price and score arrive as strings, so a non-numeric value throws NumberFormatException.
        // For example, a price of "12.5" becomes 12.5 and is shown as the yuan unit plus the
        // formatted number.
        double priceNumber = Double.valueOf(goodMoney);
        currencyUnit = context.getString(R.string.yuan);
        priceFormat = StringUtils.getPriceFormat();
        // A price of zero or less gives an empty money part, so an item paid only in points shows
        // just its points.
        if (priceNumber > 0) {
            showPrice = currencyUnit + priceFormat.format(priceNumber);
        } else {
            showPrice = "";
        }
        // The score must be an integer string; "10.5" would throw here.
        long goodIntegralDecimal = Long.valueOf(goodIntegral);
        String countDownTime = goodEntity.getNums();
        // The will-rob section and its count are always hidden, and the plain quantity is always
        // shown.
        rlTodayWillRob.setVisibility(GONE);
        tvGoodCount.setVisibility(VISIBLE);
        tvWillRobCount.setVisibility(GONE);
        // A nums value of "3" displays as "x 3".
        tvGoodCount.setText("x " + countDownTime);
        tvGoodName.setText(goodEntity.getName());
        tvGoodType.setText("" + goodEntity.getSku_val());
        //如果没有积分只显示价格
        if (goodIntegralDecimal > 0) {
            String formatIntegral = context.getString(R.string.tesco_confirm_order_good_integral, goodIntegralDecimal);
            tvGoodMoney.setText(formatIntegral + " + " + showPrice);
        } else {
            tvGoodMoney.setText(showPrice);
        }
    }

    /**
     * Cancelling first keeps two timers from writing to the same row.
     */
    private void setResldueTime(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The second argument, 1000, is the tick interval passed to CountDown.
        countDownTimer = new CountDown(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String leftTime = DateUtils.formatDuration(millisUntilFinished);
                // The duration string is split on colons, and the length checks below tolerate a
                // string with fewer than three parts.
                String[] timeArray = leftTime.split(":");

                String hour, minute, second;
                if (timeArray.length >= 1) {
                    hour = timeArray[0];
                }
                if (timeArray.length >= 2) {
                    minute = timeArray[1];
                }

                if (timeArray.length >= 3) {
                    second = timeArray[2];
                }
            }

            @Override
            public void onFinish() {
                tvTime.setText(context.getString(R.string.for_the_end));
                if (listener != null) {
                    // Sends 0 as the goods money, so ConfirmOrderShopView adds nothing to the cost
                    // and adds the postage only when it is above zero.
                    listener.onMoneyChanged(ConfirmOrderGoodView.this, 0, postage);
                }
            }
        };
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setOnGoodMoneyChangeListener(OnGoodMoneyChangeListener listener) {
        this.listener = listener;
    }

    public interface OnGoodMoneyChangeListener {
        void onMoneyChanged(ConfirmOrderGoodView confirmOrderGoodView, double goodMoney, double postage);
    }
}
