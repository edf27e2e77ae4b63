/*
 * Shows the sign-in day count, total points and today's points from the home data request, and
 * lets the user sign once a day. The button starts disabled and is enabled in only two cases: a
 * loaded state saying today is unsigned, or a failed sign request. A sign request disables the
 * button first. A finished sign reloads the state from URL_HOME rather than updating the views
 * directly.
 */
package com.lorlatec.app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 签到：the user's sign state and points, read from the home data (URL_HOME), and the sign button
 * (URL_SIGN) while today is not signed.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

    private TextView signDaysView, totalScoreView, todayScoreView;
    private Button signButton;
    private MyPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        preference = MyPreference.getInstance(this);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.home_sign_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        signDaysView = (TextView) findViewById(R.id.textView_signDays);
        totalScoreView = (TextView) findViewById(R.id.textView_signTotalScore);
        todayScoreView = (TextView) findViewById(R.id.textView_signTodayScore);
        signButton = (Button) findViewById(R.id.button_sign);
        signButton.setOnClickListener(this);
        // The button stays off until showSignState learns today's state, so nothing can be sent
        // while that state is unknown. If there is no network or the load fails, it stays off.
        signButton.setEnabled(false);

        loadSignState();
    }

    private void loadSignState() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        // The "" + prefix sends mid as the string form of whatever getMid returns.
        params.put("mid", "" + preference.getMid());
        params.put("userid", preference.getUserId());
        HttpUtils.post(this, UrlData.URL_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                HomeModuleResponseEntity entity = HomeModuleResponseEntity.getInstance(response);
                // Status "0" is success. Any other parsed status shows the server's msg. A reply
                // that doesn't parse is dropped without any message.
                if (entity != null && "0".equals(entity.getStatus())) {
                    showSignState(entity);
                } else if (entity != null) {
                    ToastUtils.show(SignActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(SignActivity.this, R.string.home_load_failed);
            }
        });
    }

    private void showSignState(HomeModuleResponseEntity entity) {
        HomeModuleResponseEntity.Sign sign = entity.getSign();
        // A reply with no sign block is shown through a new Sign, whose default values fill the
        // texts and decide the button.
        if (sign == null) {
            sign = new HomeModuleResponseEntity.Sign();
        }
        totalScoreView.setText(getString(R.string.home_sign_total_score, entity.getScore()));
        signDaysView.setText(getString(R.string.home_sign_days, sign.getSign_count()));
        todayScoreView.setText(getString(R.string.home_sign_today_score, sign.getToday_score()));
        // Only sign_status "1" counts as signed. Any other value, null included, leaves the button
        // enabled.
        boolean signed = "1".equals(sign.getSign_status());
        signButton.setText(signed ? R.string.signed_today : R.string.sign);
        signButton.setEnabled(!signed);
    }

    private void requestSign() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        // Disabled before sending so repeated taps can't post duplicate sign requests while one is
        // pending. Each path below either re-enables it or reloads the state.
        signButton.setEnabled(false);
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", "" + preference.getMid());
        HttpUtils.post(this, UrlData.URL_SIGN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
                // A reply that doesn't parse, or one with status 401, counts as a failed sign. The
                // button comes back so the user can try again.
                if (entity == null || "401".equals(entity.getStatus())) {
                    ToastUtils.showToast(SignActivity.this, R.string.error_sign);
                    signButton.setEnabled(true);
                    return;
                }
                // Any other non-zero status means today was already signed.
                ToastUtils.showToast(SignActivity.this, "0".equals(entity.getStatus())
                        ? R.string.success_sign : R.string.signed_today);
                // Reloading, instead of setting the button here, lets the server's sign_status
                // decide the button and also refreshes the points and the day count.
                loadSignState();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure is treated like a rejected sign: error toast, and the button
                // becomes usable again.
                ToastUtils.showToast(SignActivity.this, R.string.error_sign);
                signButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_sign:
                requestSign();
                break;
            default:
                break;
        }
    }
}
