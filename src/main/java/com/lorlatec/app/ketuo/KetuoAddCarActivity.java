/*
 * Lets the user enter a seven-character plate number in seven slots with an in-app keyboard, then
 * submits it to the add-car endpoint. Tapping a slot highlights it and raises the keyboard with an
 * animation. The keyboard is in mode 1 for the first slot, mode 2 for the second and mode 3 for
 * the rest. Key presses come back through getListener, which fills or clears the selected slot,
 * moves selectedIndex and rebuilds carNumber from all the slot buttons. Both the confirm button
 * and the keyboard's confirm key submit only when carNumber has exactly seven characters. On a 200
 * status the screen either returns the plate to its caller or, when opened from parking, starts
 * MyCarActivity; in both cases it then finishes and broadcasts a refresh.
 */
package com.lorlatec.app.ketuo;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.MyCarActivity;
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

public class KetuoAddCarActivity extends BaseActivity implements View.OnClickListener, KeyboardListener {
    /**
     * Slot buttons and their matching text views; each typed key is written to both, but only the
     * buttons' text is read back into carNumber.
     */
    private Button cartButton1, cartButton2, cartButton3, cartButton4, cartButton5, cartButton6, cartButton7;
    private TextView cartText1, cartText2, cartText3, cartText4, cartText5, cartText6, cartText7;
    private Button confirmButton, spareButton;
    private TextView titleTextView;
    private LoadingDialog carDialog;
    private MyKeyBoard keyBoard;
    /**
     * 1-based position of the current slot, from 1 to 7; every array access uses selectedIndex - 1
     * or a neighbour of it.
     */
    private int selectedIndex = 1;//点击的车牌位数
    /**
     * Concatenation of all seven button texts, rebuilt after each typed or deleted key; its length
     * is what the seven-character check tests.
     */
    private String carNumber = "";//车牌字符串
    private Button[] cartButtons;//车牌按键数组
    private TextView[] cartTexts;//车牌数组

    /**
     * True only when the screen is launched with extra "parking_to_add" equal to "1"; it decides
     * what a successful submit does next.
     */
    private boolean fromParking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_add_car);
        StatusBarUtils.setup(this);
        Intent intent =getIntent();
        if(intent.hasExtra("parking_to_add")&&"1".equals(getIntent().getStringExtra("parking_to_add"))){
            fromParking = true;
        }
        // Views must be found before listeners are bound, because bindClickListeners dereferences
        // these fields.
        findViews();
        bindClickListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        cartButton1.setOnClickListener(this);
        cartButton2.setOnClickListener(this);
        cartButton3.setOnClickListener(this);
        cartButton4.setOnClickListener(this);
        cartButton5.setOnClickListener(this);
        cartButton6.setOnClickListener(this);
        cartButton7.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Keyboard key presses reach getListener through this registration.
        keyBoard.setOnClickText(this);
    }

    private void findViews() {
        titleTextView = findView(R.id.textView_titleBarTitle);
        titleTextView.setText(getString(R.string.add_cart));

        cartButton1 = findView(R.id.button_add_cart1);
        cartButton2 = findView(R.id.button_add_cart2);
        cartButton3 = findView(R.id.button_add_cart3);
        cartButton4 = findView(R.id.button_add_cart4);
        cartButton5 = findView(R.id.button_add_cart5);
        cartButton6 = findView(R.id.button_add_cart6);
        cartButton7 = findView(R.id.button_add_cart7);
        confirmButton = findView(R.id.button_cart_confirm);
        keyBoard = findView(R.id.keyboard);
        cartText1 = findView(R.id.button_cart_text1);
        cartText2 = findView(R.id.button_cart_text2);
        cartText3 = findView(R.id.button_cart_text3);
        cartText4 = findView(R.id.button_cart_text4);
        cartText5 = findView(R.id.button_cart_text5);
        cartText6 = findView(R.id.button_cart_text6);
        cartText7 = findView(R.id.button_cart_text7);
        // Both arrays are in slot order, so index i holds slot i + 1.
        cartTexts = new TextView[]{cartText1, cartText2, cartText3, cartText4, cartText5, cartText6, cartText7};
        cartButtons = new Button[]{cartButton1, cartButton2, cartButton3, cartButton4, cartButton5, cartButton6, cartButton7};
    }

    @Override
    public void onClick(View v) {
        // Every click first clears all slot highlights; each slot case then highlights only the
        // tapped slot.
        resetButtonBackgrounds();
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            //车牌号输入
            case R.id.button_add_cart1:
                // Slots 1 and 2 always re-show and re-animate the keyboard, because each one sets
                // its own mode.
                selectedIndex = 1;
                keyBoard.setVisibility(View.VISIBLE);
                keyBoard.setMode(1);
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                animateKeyboardUp();
                break;
            case R.id.button_add_cart2:
                selectedIndex = 2;
                keyBoard.setVisibility(View.VISIBLE);
                keyBoard.setMode(2);
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                animateKeyboardUp();
                break;
            case R.id.button_add_cart3:
                selectedIndex = 3;
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                // Slots 3 to 7 share mode 3, so the keyboard is re-shown and re-animated only when
                // it is hidden or in another mode; moving between these slots leaves it where it
                // is.
                if (keyBoard.getVisibility() != View.VISIBLE || keyBoard.getMode() != 3) {
                    keyBoard.setVisibility(View.VISIBLE);
                    keyBoard.setMode(3);
                    animateKeyboardUp();
                }
                break;
            case R.id.button_add_cart4:
                selectedIndex = 4;
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (keyBoard.getVisibility() != View.VISIBLE || keyBoard.getMode() != 3) {
                    keyBoard.setVisibility(View.VISIBLE);
                    keyBoard.setMode(3);
                    animateKeyboardUp();
                }
                break;
            case R.id.button_add_cart5:
                selectedIndex = 5;
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (keyBoard.getVisibility() != View.VISIBLE || keyBoard.getMode() != 3) {
                    keyBoard.setVisibility(View.VISIBLE);
                    keyBoard.setMode(3);
                    animateKeyboardUp();
                }
                break;
            case R.id.button_add_cart6:
                selectedIndex = 6;
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (keyBoard.getVisibility() != View.VISIBLE || keyBoard.getMode() != 3) {
                    keyBoard.setVisibility(View.VISIBLE);
                    keyBoard.setMode(3);
                    animateKeyboardUp();
                }
                break;
            case R.id.button_add_cart7:
                selectedIndex = 7;
                cartButtons[selectedIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (keyBoard.getVisibility() != View.VISIBLE || keyBoard.getMode() != 3) {
                    keyBoard.setVisibility(View.VISIBLE);
                    keyBoard.setMode(3);
                    animateKeyboardUp();
                }
                break;
            case R.id.button_cart_confirm:
                // Example: if only six slots hold a character, carNumber has length 6 and only the
                // format-error toast is shown.
                if (carNumber.length() != 7) {
                    ToastUtils.showText(this, getString(R.string.cart_num_format_err));
                } else {
                    submitCar();
                }
                break;
        }
    }

    private void submitCar() {
        RequestParams params = HttpUtils.createParams(this);
        // Sends the eid, the user code and the plate under the StaticData.CARD key.
        params.put("eid", appPreferences.getEid());
        params.put("code", appPreferences.getUserCode());
        params.put(StaticData.CARD, carNumber);

        HttpUtils.post(this, UrlData.URL_KETUO_ADDCAR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    AddCardEntity entity=(AddCardEntity) JsonUtils.parse(content, AddCardEntity.class);
                    // Only a "200" status counts as success; any other status shows the server's
                    // message.
                    if(entity!=null&&"200".equals(entity.getStatus())){
                        if(!fromParking){
                            // Returns the plate and an isRefresh flag to the caller on the
                            // launching intent, with result code KETUO_ADD_CAR_CODE, which
                            // KetuoMineActivity checks in onActivityResult.
                            Intent intent = getIntent();
                            intent.putExtra("parkingcartnum", carNumber);
                            intent.putExtra("isRefresh", true);
                            setResult(StaticData.KETUO_ADD_CAR_CODE, intent);
                        }else {
                            // When opened from parking, the car screen is started instead of
                            // returning a result.
                            Intent intent = new Intent(KetuoAddCarActivity.this, MyCarActivity.class);
                            startActivity(intent);
                        }
                        // finish() only schedules the close, so the broadcast after it is still
                        // sent in both branches.
                        finish();
                        sendRefreshBroadcast();
                    }else {
                        ToastUtils.showText(KetuoAddCarActivity.this, entity.getMsg());
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 重置车牌颜色
     */
    private void resetButtonBackgrounds() {
        for (Button button : cartButtons)
            button.setBackgroundResource(R.drawable.bg_while);
    }

    /**
     * Slides the keyboard up from the bottom of the screen by its initial height over 300 ms; for
     * example, a screen height of 1920 and a keyboard height of 600 move its y from 1920 to 1320.
     */
    private void animateKeyboardUp() {
        //设置属性动画  y的移动距离根据键盘的高度变化
        ValueAnimator anim = ValueAnimator.ofFloat(
                appPreferences.getScreenHeight(),
                appPreferences.getScreenHeight() - keyBoard.getInitHeight()
        );
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                keyBoard.setY(value);
            }
        });
        anim.start();
    }

    /**
     * Handles each keyboard key by its view tag: "cancle" hides the keyboard, "confirm" submits a
     * seven-character plate and hides it, "删" clears the current slot and steps back, and any
     * other tag is taken as the character to enter.
     */
    @Override
    public void getListener(View view) {
        resetButtonBackgrounds();
        if ("cancle".equals((String) view.getTag())) {
            keyBoard.setVisibility(View.GONE);
        } else if ("confirm".equals((String) view.getTag())) {
            if (carNumber.length() != 7) {
                ToastUtils.showText(this, getString(R.string.cart_num_format_err));
            } else {
                submitCar();
                keyBoard.setVisibility(View.GONE);
            }
        } else if ("删".equals((String) view.getTag())) {
            // Example: with selectedIndex 4, slot 4 is cleared, slot 3 is highlighted and the
            // index drops to 3; at index 1, slot 1 is cleared and highlighted and the index stays
            // 1.
            if (selectedIndex <= 7) {
                if (selectedIndex > 0) {
                    cartButtons[selectedIndex - 1].setText("");
                    cartTexts[selectedIndex - 1].setText("");
                    if (selectedIndex > 1) {
                        cartButtons[selectedIndex - 2].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                    } else {
                        cartButtons[0].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                    }
                }
                if (selectedIndex > 1) {
                    selectedIndex--;
                }
                // Back in the first two slots the mode follows the index unless the keyboard is
                // already in mode 1; for example, deleting from slot 3 to slot 2 while in mode 3
                // sets mode 2 and re-animates.
                if (selectedIndex < 3) {
                    if (keyBoard.getMode() != 1) {
                        keyBoard.setMode(selectedIndex);
                        if (selectedIndex > 0) {
                            animateKeyboardUp();
                        }
                    }
                }
            }
            // carNumber is rebuilt from the buttons rather than edited, so after each key it
            // matches the slot buttons.
            carNumber = "";
            for (Button button : cartButtons)
                carNumber = carNumber + button.getText();
        } else {
            // Example: typing at slot 3 writes the key at index 2, highlights slot 4 and advances
            // to 4; the mode changes only while the new index is at most 3, so slots 4 to 7 keep
            // mode 3.
            if (selectedIndex < 7) {
                if (selectedIndex > 0) {
                    cartButtons[selectedIndex - 1].setText((String) view.getTag());
                    cartTexts[selectedIndex - 1].setText((String) view.getTag());
                    cartButtons[selectedIndex].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                }
                selectedIndex++;
                if (selectedIndex <= 3) {
                    keyBoard.setMode(selectedIndex);
                    animateKeyboardUp();
                }
            } else {
                // At slot 7 the key fills the last slot, the index stays 7 and the keyboard hides;
                // a further key overwrites slot 7.
                cartButtons[selectedIndex - 1].setText((String) view.getTag());
                cartTexts[selectedIndex - 1].setText((String) view.getTag());
                keyBoard.setVisibility(View.GONE);
            }
            carNumber = "";
            for (Button button : cartButtons)
                carNumber = carNumber + button.getText();
        }
    }

    private void sendRefreshBroadcast() {
        // Uses the same action string that KetuoMineActivity broadcasts after deleting a car.
        sendBroadcast(new Intent("com.obtain.mycar.back"));
    }

}
