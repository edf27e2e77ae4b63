/*
 * Shows the member's profile, first from stored preferences and then from the server, and lets the
 * nickname, sex and signature be changed. The three editable values live in the fields nickname,
 * sex and signature, which every edit path reads and which change only after the server accepts a
 * save. Each save sends all three, the two untouched ones with their current values, and on
 * success also writes them to the preferences and sets changed, which finish turns into a result
 * for the caller.
 */
package com.lorlatec.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.fragment.TabMineFragment;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.UserInfoEntity;
import com.lorlatec.entity.UserInfoResponseEntity;
import com.lorlatec.utils.GradeUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 个人资料：the logged-in member's profile from MAIN_MINE_INFO (head, nickname, sex, signature,
 * phone, neighbour number, level). Nickname (UserNicknameActivity), signature
 * (UserPersonalDescription) and sex (a choice) are edited and saved with URL_COMPLETE_USER_INFO
 * (params mid, nickname, sex, qianming). After a save the screen ends with the result code
 * {@link TabMineFragment#REQUEST_CODE_USER_INFO} and the extra "isRefresh" = true, so the "me"
 * tab reloads.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult whether the returned text is a new nickname or a
     * new signature.
     */
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_SIGNATURE = 2;
    /**
     * The limit given to the signature editor, both as its "length" extra and as the number in its
     * bottom hint.
     */
    private static final int SIGNATURE_MAX_LENGTH = 30;

    private ImageView headImage;
    private TextView nicknameText;
    private TextView sexText;
    private TextView signText;
    private TextView phoneText;
    private TextView snsidText;
    private TextView levelText;
    private LoadingDialog loadingDialog;
    /**
     * Set in onCreate before any other method runs; the display, the request parameters and the
     * save all use it.
     */
    private MyPreference preference;

    /**
     * These start empty and are filled from the preferences through orEmpty, so they are not null
     * before the server answers.
     */
    private String nickname = "";
    private String sex = "";
    private String signature = "";
    /** A change was saved, so the "me" tab must reload. */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        StatusBarUtils.setStatusBar(this);
        preference = MyPreference.getInstance(this);
        loadingDialog = new LoadingDialog(this);
        // The views must be found before showStored writes into them, and showStored runs before
        // the request so the screen is filled while the answer is pending.
        initViews();
        showStored();
        loadUserInfo();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.tabs_user_info);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.iv_user_head);
        nicknameText = (TextView) findViewById(R.id.tv_user_nickname);
        sexText = (TextView) findViewById(R.id.tv_user_sex);
        signText = (TextView) findViewById(R.id.tv_user_sign);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        snsidText = (TextView) findViewById(R.id.tv_user_snsid);
        levelText = (TextView) findViewById(R.id.tv_user_level);
        findViewById(R.id.rl_user_nickname).setOnClickListener(this);
        findViewById(R.id.rl_user_sex).setOnClickListener(this);
        findViewById(R.id.rl_user_sign).setOnClickListener(this);
    }

    /**
     * Shows what the preferences hold until the server answers.
     */
    private void showStored() {
        nickname = orEmpty(preference.getNickname());
        sex = orEmpty(preference.getSex());
        // The signature has no getter of its own; it is read under the key "personalSign", the
        // same key save writes.
        signature = orEmpty(preference.getString("personalSign"));
        ImageLoader2.withDefault(R.drawable.default_head_circle).display(headImage, preference.getHeadImage());
        phoneText.setText(preference.getPhone());
        snsidText.setText(preference.getSnsId());
        levelText.setText(GradeUtils.getLevelName(preference.getLevel()));
        showEditable();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void showEditable() {
        nicknameText.setText(nickname);
        sexText.setText(sex);
        signText.setText(signature);
    }

    /**
     * Both the load and the save use this, so every request carries the member id as a string.
     */
    private RequestParams memberParams() {
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", "" + preference.getMid());
        return params;
    }

    private void loadUserInfo() {
        // With no network the stored values stay on screen, and only a toast reports the problem.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.sendRequest(this, UrlData.MAIN_MINE_INFO, memberParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                UserInfoResponseEntity entity = UserInfoResponseEntity.getInstance(content);
                // A missing entity, a status other than "0" or a missing profile all leave the
                // stored values on screen; the server message is shown when there is one,
                // otherwise a generic error.
                if (entity == null || !"0".equals(entity.getStatus()) || entity.getVo() == null) {
                    ToastUtils.showToast(UserInfoActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.get_data_error) : entity.getMsg());
                    return;
                }
                UserInfoEntity vo = entity.getVo();
                // The server values replace the editable fields, so later comparisons and saves
                // start from them.
                nickname = vo.getNickname();
                sex = vo.getSex();
                signature = vo.getQianming();
                ImageLoader2.withDefault(R.drawable.default_head_circle).display(headImage, vo.getM_comface());
                phoneText.setText(vo.getPhone());
                // The neighbour number and level come from the response itself, not from the
                // profile object.
                snsidText.setText(entity.getSnsid());
                levelText.setText(GradeUtils.getLevelName(entity.getLevel()));
                showEditable();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(UserInfoActivity.this, R.string.network_is_error);
            }
        });
    }

    /**
     * Saves nickname, sex and signature together; on success they become the shown and stored
     * values.
     */
    private void save(final String newNickname, final String newSex, final String newSignature) {
        // As with the load, an offline save sends nothing and leaves the shown values unchanged.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = memberParams();
        params.put("nickname", newNickname);
        params.put("sex", newSex);
        params.put("qianming", newSignature);
        HttpUtils.post(this, UrlData.URL_COMPLETE_USER_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown in onStart and dismissed in onFinish, which runs
                // after success and failure alike.
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                // The fields, preferences and display are updated only here, so a rejected or
                // failed save keeps the old values, and repeating the same edit still counts as a
                // change.
                if (entity != null && "0".equals(entity.getStatus())) {
                    nickname = newNickname;
                    sex = newSex;
                    signature = newSignature;
                    preference.setNickname(nickname);
                    preference.setSex(sex);
                    preference.putString("personalSign", signature);
                    // Once set, this stays true for the life of the screen, so a later failed save
                    // still leaves the refresh result in place.
                    changed = true;
                    showEditable();
                    ToastUtils.showToast(UserInfoActivity.this, R.string.success_save);
                } else {
                    ToastUtils.showToast(UserInfoActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.error_save) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(UserInfoActivity.this, R.string.network_is_error);
            }
        });
    }

    private void chooseSex() {
        final String[] choices = {getString(R.string.man), getString(R.string.woman)};
        // Maps the current sex to the preselected row: a value equal to the first label gives 0,
        // equal to the second gives 1, and anything else, for example an empty value, gives -1,
        // which preselects no row.
        int checked = choices[0].equals(sex) ? 0 : (choices[1].equals(sex) ? 1 : -1);
        new AlertDialog.Builder(this)
                .setTitle(R.string.tabs_user_sex)
                .setSingleChoiceItems(choices, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the value already shown only closes the dialog; a different
                        // value is saved together with the current nickname and signature.
                        if (!choices[which].equals(sex)) {
                            save(nickname, choices[which], signature);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.rl_user_nickname: {
                Intent intent = new Intent(this, UserNicknameActivity.class);
                // The editor gets the current nickname under "name", and its answer comes back
                // through onActivityResult with REQUEST_NICKNAME.
                intent.putExtra("name", nickname);
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            }
            case R.id.rl_user_sign: {
                Intent intent = new Intent(this, UserPersonalDescription.class);
                intent.putExtra("type", getString(R.string.tabs_user_sign));
                // The current signature is passed as "hint", and "buttom" carries the limit text,
                // which is the format string filled with 30.
                intent.putExtra("hint", signature);
                intent.putExtra("buttom", getString(R.string.tabs_user_sign_hint, SIGNATURE_MAX_LENGTH));
                intent.putExtra("length", SIGNATURE_MAX_LENGTH);
                startActivityForResult(intent, REQUEST_SIGNATURE);
                break;
            }
            case R.id.rl_user_sex:
                chooseSex();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editors answer with result code 0 and the text in "success"; back gives no data.
        if (data == null || !data.hasExtra("success")) {
            return;
        }
        String text = data.getStringExtra("success");
        // resultCode is not checked; the request code alone picks which value the text replaces.
        if (requestCode == REQUEST_NICKNAME) {
            // Only the nickname is trimmed; a signature keeps its spaces, so adding a trailing
            // space to it counts as a change and is saved.
            text = text.trim();
            if (!text.equals(nickname)) {
                save(text, sex, signature);
            }
        } else if (requestCode == REQUEST_SIGNATURE) {
            if (!text.equals(signature)) {
                save(nickname, sex, text);
            }
        }
    }

    @Override
    public void finish() {
        // Every path through finish sets the result, the title bar's back button included, but
        // only after at least one successful save; otherwise no result is set here.
        if (changed) {
            Intent data = new Intent();
            data.putExtra("isRefresh", true);
            setResult(TabMineFragment.REQUEST_CODE_USER_INFO, data);
        }
        super.finish();
    }
}
