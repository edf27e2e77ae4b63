/*
 * Lets the user type a seven-slot vehicle plate into seven buttons with a custom on-screen
 * keyboard, then posts the plate to the add-card endpoint. Tapping a slot records selectedIndex
 * (1-based) and highlights that slot. It also shows the keyboard in mode 1 for slot 1, mode 2 for
 * slot 2, or mode 3 for slots 3 to 7. Key presses arrive in getListener, which writes into the
 * current slot and its mirrored TextView, moves the highlight, and rebuilds cardNumber from all
 * seven slot texts. Both confirm paths submit only when cardNumber has exactly 7 characters. On
 * success the plate is returned to the caller with result code 546, or, when launched with
 * parking_to_add set to "1", MyCarActivity is opened instead. In both cases the activity then
 * finishes and sends a refresh broadcast.
 */
package com.lorlatec.app.mycar;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.entity.AddCardEntity;
import com.lorlatec.listener.KeyboardListener;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.MyKeyBoard;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 车辆添加页面
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener,
        KeyboardListener {

    private Button cartButton1;
    private Button cartButton2;
    private Button cartButton3;
    private Button cartButton4;
    private Button cartButton5;
    private Button cartButton6;
    private Button cartButton7;
    private TextView titleView;
    private Button confirmButton;
    private TextView cartText1;
    private TextView cartText2;
    private TextView cartText3;
    private Button spareButton;
    private MyKeyBoard keyboard;
    /**
     * Index i holds slot i+1, so the current slot is always cartButtons[selectedIndex - 1].
     */
    private Button[] cartButtons;
    /**
     * A 1-based slot number that the code keeps between 1 and 7.
     */
    private int selectedIndex = 1;
    /**
     * Rebuilt by concatenating every slot's text after each edit, so its length is the total
     * number of characters across all slots, and an empty slot adds nothing.
     */
    private String cardNumber = "";
    private LoadingDialog loadingDialog;
    private TextView cartText4;
    private TextView cartText5;
    private TextView cartText6;
    private TextView cartText7;
    /**
     * Mirrors cartButtons one to one; each edit writes the same text to both arrays at the same
     * index.
     */
    private TextView[] cartTexts;
    /**
     * Chooses what happens after a successful submit: open the car list, or return a result to the
     * caller.
     */
    private boolean fromParking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart);
        StatusBarUtils.apply(this);
        // The flag is set only when the extra exists and equals the string "1".
        if (getIntent().hasExtra("parking_to_add")
                && "1".equals(getIntent().getStringExtra("parking_to_add"))) {
            fromParking = true;
        }
        // initViews must run first, because bindListeners attaches listeners to the fields it
        // assigns.
        initViews();
        bindListeners();
    }

    /**
     * 点击监听器绑定
     */
    private void bindListeners() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        cartButton1.setOnClickListener(this);
        cartButton2.setOnClickListener(this);
        cartButton3.setOnClickListener(this);
        cartButton4.setOnClickListener(this);
        cartButton5.setOnClickListener(this);
        cartButton6.setOnClickListener(this);
        cartButton7.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        keyboard.setOnClickText(this);
    }

    /**
     * 组件初始化
     */
    private void initViews() {
        titleView = findView(R.id.textView_titleBarTitle);
        titleView.setText(getString(R.string.add_cart));

        cartButton1 = findView(R.id.button_add_cart1);
        cartButton2 = findView(R.id.button_add_cart2);
        cartButton3 = findView(R.id.button_add_cart3);
        cartButton4 = findView(R.id.button_add_cart4);
        cartButton5 = findView(R.id.button_add_cart5);
        cartButton6 = findView(R.id.button_add_cart6);
        cartButton7 = findView(R.id.button_add_cart7);
        confirmButton = findView(R.id.button_cart_confirm);
        keyboard = findView(R.id.keyboard);
        /*键盘内按钮文本*/
        cartText1 = findView(R.id.button_cart_text1);
        cartText2 = findView(R.id.button_cart_text2);
        cartText3 = findView(R.id.button_cart_text3);
        cartText4 = findView(R.id.button_cart_text4);
        cartText5 = findView(R.id.button_cart_text5);
        cartText6 = findView(R.id.button_cart_text6);
        cartText7 = findView(R.id.button_cart_text7);
        /*键盘内按钮数组*/
        cartTexts = new TextView[]{cartText1, cartText2, cartText3,
                cartText4, cartText5, cartText6, cartText7};
        /*车牌号按钮数组*/
        cartButtons = new Button[]{cartButton1, cartButton2, cartButton3,
                cartButton4, cartButton5, cartButton6, cartButton7};
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        /*将背景颜色恢复*/
        resetButtonBackgrounds();
        // Every click first clears all highlights; each slot case then re-highlights only its own
        // button, so back and confirm leave no slot highlighted.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            // Slots 1 and 2 always force their own keyboard mode and replay the slide-in, even if
            // the keyboard is already showing.
            case R.id.button_add_cart1:
                selectedIndex = 1;
                keyboard.setVisibility(View.VISIBLE);
                keyboard.setMode(1);
                cartButtons[selectedIndex - 1].setBackground(getResources()
                        .getDrawable(R.drawable.ketuo_bg_add_cart_choose));
                animateKeyboard();
                break;
            case R.id.button_add_cart3:
                selectedIndex = 3;
                cartButtons[selectedIndex - 1].setBackground(getResources().getDrawable
                        (R.drawable.ketuo_bg_add_cart_choose));
                // 0 is View.VISIBLE. For slots 3 to 7, the slide-in replays only when the keyboard
                // is hidden or in another mode, so moving between slots 4 and 5 does not animate
                // again.
                if (keyboard.getVisibility() != 0
                        || keyboard.getMode() != 3) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart5:
                selectedIndex = 5;
                cartButtons[selectedIndex - 1].setBackground(getResources().getDrawable
                        (R.drawable.ketuo_bg_add_cart_choose));
                if (keyboard.getVisibility() != 0
                        || keyboard.getMode() != 3) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart6:
                selectedIndex = 6;
                cartButtons[selectedIndex - 1].setBackground(getResources().getDrawable
                        (R.drawable.ketuo_bg_add_cart_choose));
                if (keyboard.getVisibility() != 0
                        || keyboard.getMode() != 3) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart7:
                selectedIndex = 7;
                cartButtons[selectedIndex - 1].setBackground(getResources().getDrawable
                        (R.drawable.ketuo_bg_add_cart_choose));
                if (keyboard.getVisibility() != 0
                        || keyboard.getMode() != 3) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart4:
                selectedIndex = 4;
                cartButtons[selectedIndex - 1].setBackground(getResources().getDrawable
                        (R.drawable.ketuo_bg_add_cart_choose));
                if (keyboard.getVisibility() != 0
                        || keyboard.getMode() != 3) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart2:
                selectedIndex = 2;
                keyboard.setVisibility(View.VISIBLE);
                keyboard.setMode(2);
                cartButtons[selectedIndex - 1].setBackground(getResources()
                        .getDrawable(R.drawable.ketuo_bg_add_cart_choose));
                animateKeyboard();
                break;
            case R.id.button_cart_confirm:
                /*确定添加*/
                if (cardNumber.length() != 7) {
                    ToastUtils.show(this, getString(R.string.cart_num_format_err));
                } else {
                    submitCard();
                }
                break;
        }
    }

    /**
     * Sends eid and code from preferences, with the plate under the StaticData.CARD key. The
     * start, finish and failure callbacks only call super, so nothing changes on screen while the
     * request runs or when it fails.
     */
    private void submitCard() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", preferences.getEid());
        params.put("code", preferences.getCode());
        params.put(StaticData.CARD, cardNumber);
        HttpUtils.post(AddCarActivity.this, UrlData.URL_ADD_CARD, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            AddCardEntity responseEntity = JsonUtils
                                    .fromJson(response,
                                            AddCardEntity.class);
                            // Only status "200" counts as success. Any other status shows the
                            // server's message as a toast.
                            if (responseEntity != null
                                    && "200"
                                    .equals(responseEntity
                                            .getStatus())) {
                                // 获取跳转过来的页面传来的参数
                                if (!fromParking) {
                                    // Reuses the launching intent as result data, so the caller
                                    // gets back its own extras plus the plate and the refresh
                                    // flag, under result code 546.
                                    Intent intent = getIntent();
                                    intent.putExtra(
                                            "parkingcartnum",
                                            cardNumber);
                                    // 刷新
                                    intent.putExtra(
                                            "isRefresh", true);
                                    setResult(546,
                                            intent);
                                } else {
                                    // 跳转我的车辆
                                    Intent intent = new Intent
                                            (AddCarActivity.this, MyCarActivity.class);
                                    startActivity(intent);
                                }
                                // 销毁
                                finish();
                                // 刷新广播通知
                                sendRefreshBroadcast();
                            } else {
                                // 发送提示
                                ToastUtils.show(
                                        AddCarActivity.this,
                                        responseEntity.getMsg());
                            }

                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 恢复按钮背景颜色
     */
    private void resetButtonBackgrounds() {
        // Resets all seven slots to the plain bg_while background.
        for (int index = 0, length = cartButtons.length; index < length; index++) {
            cartButtons[index].setBackground(getResources()
                    .getDrawable(R.drawable.bg_while));
        }
    }

    // 键盘弹出动画
    private void animateKeyboard() {
        // Slides the keyboard up from the bottom edge over 300 ms. With a screen height of 1920
        // and a keyboard height of 600, its Y runs from 1920 to 1320.
        ValueAnimator va = ValueAnimator.ofFloat(preferences.getScreenHeight(),
                preferences.getScreenHeight() - keyboard.getInitHeight());
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                keyboard.setY((Float) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    /**
     * 键盘数字点击事件
     */
    @Override
    public void getListener(View view) {
        // 背景颜色恢复
        resetButtonBackgrounds();
        String text = (String) view.getTag();
        // Keys are told apart by their tag. The tags "cancle", "confirm" and "删" are control keys;
        // any other tag is the text to enter.
        if ("cancle".equals(text)) {
            // 键盘隐藏
            keyboard.setVisibility(View.GONE);
        } else if ("confirm".equals(text)) {
            if (cardNumber.length() != 7) {
                ToastUtils.show(this, getString(R.string.cart_num_format_err));

            } else {
                submitCard();
                keyboard.setVisibility(View.GONE);
            }
        } else if ("删".equals(text)) {
            // 删除
            if (selectedIndex <= 7) {
                // Clears the current slot, not the one before it, then highlights the previous
                // slot. For example, with selectedIndex 4, slot 4 is emptied, slot 3 is
                // highlighted, and selectedIndex becomes 3. At slot 1, slot 1 is emptied and stays
                // selected.
                if (selectedIndex > 0) {
                    cartButtons[selectedIndex - 1].setText("");
                    cartTexts[selectedIndex - 1].setText("");
                    cardNumber = "";
                    for (int index = 0, length = cartButtons.length; index < length; index++) {
                        cardNumber += cartButtons[index].getText();
                    }
                    // 从当前位置往回推一个位置
                    if (selectedIndex > 1) {
                        cartButtons[selectedIndex - 2].setBackground(getResources()
                                .getDrawable(R.drawable.ketuo_bg_add_cart_choose));
                    } else {
                        cartButtons[0].setBackground(getResources().getDrawable
                                (R.drawable.ketuo_bg_add_cart_choose));
                    }
                }
                if (selectedIndex > 1) {
                    selectedIndex--;
                }
                // Moving back into slot 1 or 2 switches the keyboard to that slot's mode and
                // replays the slide-in. Deleting at slot 3 gives mode 2, and deleting at slot 2
                // gives mode 1. Nothing changes if the mode is already 1.
                if (selectedIndex < 3 && keyboard.getMode() != 1) {
                    keyboard.setMode(selectedIndex);
                    if (selectedIndex > 0) {
                        animateKeyboard();
                    }
                }
            }
        } else {
            // Writes into the current slot and advances. For example, typing at slot 1 fills slot
            // 1, highlights slot 2, sets selectedIndex to 2 and switches to mode 2. Past slot 3,
            // the mode stays at 3.
            if (selectedIndex < 7) {
                /* 不是最后一位*/
                if (selectedIndex > 0) {
                    // 当前位置添加内容
                    cartButtons[selectedIndex - 1].setText((String) view.getTag());
                    cartTexts[selectedIndex - 1].setText((String) view.getTag());
                    cartButtons[selectedIndex].setBackground(getResources().getDrawable
                            (R.drawable.ketuo_bg_add_cart_choose));
                }
                selectedIndex++;
                if (selectedIndex <= 3) {
                    keyboard.setMode(selectedIndex);
                    animateKeyboard();
                }
            } else {
                /*最后一位，键盘消失*/
                cartButtons[selectedIndex - 1].setText((String) view.getTag());
                cartTexts[selectedIndex - 1].setText((String) view.getTag());
                keyboard.setVisibility(View.GONE);
            }
            cardNumber = "";
            for (int index = 0, length = cartButtons.length; index < length;
                 index++) {
                cardNumber += cartButtons[index].getText();
            }
        }
    }

    // 发送刷新广播
    private void sendRefreshBroadcast() {
        // Any receiver registered for this action string is told to refresh its car data.
        Intent intent = new Intent("com.obtain.mycar.back");
        sendBroadcast(intent);

    }

}
