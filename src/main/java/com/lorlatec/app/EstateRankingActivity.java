/*
 * Shows rankings for the estate whose id is stored in preferences: its own score and rank, the top
 * three estates nationally and the top three members. onCreate shows a loading dialog and then
 * calls initViews, which binds every view and ends by calling loadEstateInfo; all view fields must
 * therefore be bound before the request goes out. One HTTP response carries all three sections.
 * Its handler fills the estate summary itself and passes the parsed lists to showNationRanking and
 * showDarenRanking, which each expect at least three entries. onClick handles back, sharing the
 * congratulation text and opening the two "more" screens.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.R;
import com.lorlatec.entity.EstateRankEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.UserRankEntity;
import com.lorlatec.utils.GradeUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.ShareTask;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EstateRankingActivity extends Activity implements View.OnClickListener {

    private TextView titleBarTitleText;
    private Context context;
    private MyPreference preference;
    private Logger logger = LoggerFactory.getLogger();
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    // 小区名
    private TextView myEstateNameText;
    // 小区积分
    private TextView myEstateScoreText;
    /**
     * Shows the at_level template filled with the rank when the rank is numeric, or the raw rank
     * text otherwise.
     */
    private TextView myEstateRankText;
    /**
     * Rows for the top three national estates, filled by showNationRanking from list indices 0 to
     * 2.
     */
    private TextView nationName1Text;
    private TextView nationName2Text;
    private TextView nationName3Text;
    private TextView nationScore1Text;
    private TextView nationScore2Text;
    private TextView nationScore3Text;
    private TextView nationRank1Text;
    private TextView nationRank2Text;
    private TextView nationRank3Text;

    /**
     * Rows for the top three members from the memberrank list, filled by showDarenRanking.
     */
    private TextView darenName1Text;
    private TextView darenName2Text;
    private TextView darenName3Text;
    private TextView darenScore1Text;
    private TextView darenScore2Text;
    private TextView darenScore3Text;
    private TextView darenRank1Text;
    private TextView darenRank2Text;
    private TextView darenRank3Text;
    private TextView darenGrade1Text;
    private TextView darenGrade2Text;
    private TextView darenGrade3Text;
    /**
     * Its current text doubles as the share content in onClick, so sharing before a response
     * arrives sends whatever it shows at that moment.
     */
    private TextView congratulationText;
    private TextView msgText1;
    private Button shareButton;
    private Button moreNationButton;
    private Button moreDarenButton;
    /**
     * The dialog and loadingView are hidden together, both in onFinish and in the no-estate
     * branch, so they disappear on success, failure or a skipped request.
     */
    private LoadingDialog loadingDialog;
    private View loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_ranking);
        StatusBarUtils.setStatusBar(this);
        // Shown before initViews so that it covers the request started there.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        preference = MyPreference.getInstance(this);
        context = this;
        initViews();
        //V45_home_xqpm	小区排行
        StatisticsUtils.onEvent(this, "V45_home_xqpm", "0");
    }

    /**
     * The unchecked generic cast lets callers assign the result to any View subtype without
     * writing a cast. A wrong id or type fails only with a ClassCastException at the assignment.
     */
    public <V extends View> V findView(int viewId) {
        return (V) findViewById(viewId);
    }

    /**
     * Must run after setContentView and after preference and loadingDialog are set, because the
     * loadEstateInfo call at its end uses both.
     */
    public void initViews() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        titleBarTitleText = findView(R.id.textView_titleBarTitle);
        titleBarTitleText.setText(R.string.title_estate_ranking);
        shareButton = (Button) findViewById(R.id.btn_share);
        myEstateNameText = findView(R.id.textView_myEstateName);
        myEstateScoreText = findView(R.id.textView_myEstateScore);
        myEstateRankText = findView(R.id.textView_myEstateRank);
        nationName1Text = findView(R.id.textView_nationEstateName1);
        nationName2Text = findView(R.id.textView_nationEstateName2);
        nationName3Text = findView(R.id.textView_nationEstateName3);
        nationScore1Text = findView(R.id.textView_nationEstateScore1);
        nationScore2Text = findView(R.id.textView_nationEstateScore2);
        nationScore3Text = findView(R.id.textView_nationEstateScore3);
        nationRank1Text = findView(R.id.textView_nationEstateRank1);
        nationRank2Text = findView(R.id.textView_nationEstateRank2);
        nationRank3Text = findView(R.id.textView_nationEstateRank3);

        darenName1Text = findView(R.id.textView_darenEstateName1);
        darenName2Text = findView(R.id.textView_darenEstateName2);
        darenName3Text = findView(R.id.textView_darenEstateName3);
        darenScore1Text = findView(R.id.textView_darenEstateScore1);
        darenScore2Text = findView(R.id.textView_darenEstateScore2);
        darenScore3Text = findView(R.id.textView_darenEstateScore3);
        darenRank1Text = findView(R.id.textView_darenEstateRank1);
        darenRank2Text = findView(R.id.textView_darenEstateRank2);
        darenRank3Text = findView(R.id.textView_darenEstateRank3);
        darenGrade1Text = findView(R.id.textView_darenGrade1);
        darenGrade2Text = findView(R.id.textView_darenGrade2);
        darenGrade3Text = findView(R.id.textView_darenGrade3);
        moreNationButton = (Button) findViewById(R.id.button_nationEstateMore);
        moreNationButton.setOnClickListener(this);
        moreDarenButton = (Button) findViewById(R.id.button_darenMore);
        moreDarenButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        congratulationText = (TextView) findViewById(R.id.textView_congratulationMsg);
        msgText1 = (TextView) findViewById(R.id.textView_msg1);
        loadingView = findViewById(R.id.view_loading);
        loadEstateInfo();
    }

    private void loadEstateInfo() {
        // An estate id of 0 means no estate is stored. The user gets a toast and the loading UI is
        // removed without any request being sent.
        if (preference.getEstateId() == 0) {
            ToastUtils.show(context, context.getString(R.string.no_estate_info));
            loadingView.setVisibility(View.GONE);
            loadingDialog.dismiss();
        } else {
            // 有小区id
            RequestParams params = HttpUtils.createParams(this);
            // The id is sent as a decimal string, so id 42 becomes "42".
            params.put("eid",preference.getEstateId()  + "");
            logger.debug("上传的参数eid：" + preference.getEstateId());
            HttpUtils.request(this, UrlData.GET_ESTATE_INFO, params,
                    new AsyncHttpResponseHandler() {

                        // Runs after both success and failure, so the loading UI is removed in
                        // every case.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingView.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }

                        // 获取小区信息的回调函数
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            logger.debug("获取小区信息:" + response);
                            String status = "";
                            String msg = "";
                            String myEstate = "";
                            String estateRank = "";
                            String memberRank = "";
                            try {
                                JSONObject json = new JSONObject(response);
                                status = json.getString("status");
                                if (status.equals("0")) {
                                    // myestate is read as text and parsed again into its own
                                    // JSONObject.
                                    myEstate = json.getString("myestate");
                                    JSONObject myEstateJson = new JSONObject(
                                            myEstate);
                                    // The estate name comes from local preferences, not from the
                                    // response.
                                    myEstateNameText.setText(preference.getEstateName());
                                    myEstateScoreText
                                            .setText(myEstateJson
                                                    .getString("score"));
                                    String rank = myEstateJson
                                            .getString("rank");
                                    // 判断小区排名是否能传到前端(是否为数字)
                                    if (StringUtils.isNumeric(rank)) {
                                        String msg1 = String.format(getResources()
                                                .getString(R.string.congratulation), rank);
                                        congratulationText.setText(msg1);
                                        String msg2 = String.format(getResources()
                                                .getString(R.string.at_level), rank);
                                        if (msg2 != null) {
                                            myEstateRankText.setText(msg2);
                                        }
                                        msgText1.setText(R.string.congratulation_you);
                                    // 不是数字
                                    } else {
                                        String msg1 = String.format(getResources()
                                                .getString(R.string.out_of_hundred), rank);
                                        congratulationText.setText(msg1);
                                        myEstateRankText.setText(rank);
                                        msgText1.setVisibility(View.GONE);
                                    }
                                    estateRank = json
                                            .getString("estaterank");
                                    // Gson turns the estaterank text into a list of
                                    // EstateRankEntity. It may return null, which the size check
                                    // below handles.
                                    Gson gson = new Gson();
                                    List<EstateRankEntity> estateRankList = gson.fromJson(
                                            estateRank,
                                            new TypeToken<ArrayList<EstateRankEntity>>() {
                                            }.getType());
                                    logger.debug("热门小区列表size：" + (estateRankList == null ? "null" : estateRankList.size()));
                                    // With null or fewer than three entries the national rows are
                                    // left as they were, because showNationRanking reads indices 0
                                    // to 2 without checking.
                                    if (estateRankList != null
                                            && estateRankList.size() >= 3) {
                                        // 显示全国排行
                                        showNationRanking(estateRankList);
                                    }
                                    memberRank = json
                                            .getString("memberrank");
                                    List<UserRankEntity> memberRankList = gson
                                            .fromJson(
                                                    memberRank,
                                                    new TypeToken<ArrayList<UserRankEntity>>() {
                                                    }.getType());
                                    logger.debug("活跃用户列表size：" + (memberRankList == null ? "null" : memberRankList.size()));
                                    // The same three-entry guard applies to the member list before
                                    // showDarenRanking runs.
                                    if (memberRankList != null
                                            && memberRankList.size() >= 3) {
                                        // 显示达人排行
                                        showDarenRanking(memberRankList);
                                    }
                                } else {
                                    msg = json.getString("msg");
                                    logger.debug(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only shows a toast; onFinish still hides the loading UI.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.show(EstateRankingActivity.this, R.string.get_data_failure);
                        }
                    });
        }

    }

    /**
     * The caller guarantees at least three entries, and only the first three are shown. Each rank
     * goes through the at_level template, the same one used for the estate's own numeric rank.
     */
    public void showNationRanking(List<EstateRankEntity> estateRankList) {
        nationName1Text.setText(estateRankList.get(0).getName());
        nationName2Text.setText(estateRankList.get(1).getName());
        nationName3Text.setText(estateRankList.get(2).getName());
        nationScore1Text.setText(estateRankList.get(0).getScore());
        nationScore2Text.setText(estateRankList.get(1).getScore());
        nationScore3Text.setText(estateRankList.get(2).getScore());
        String scale1 = String.format(getResources().getString(R.string.at_level), estateRankList.get(0).getRank());
        String scale2 = String.format(getResources().getString(R.string.at_level), estateRankList.get(1).getRank());
        String scale3 = String.format(getResources().getString(R.string.at_level), estateRankList.get(2).getRank());
        nationRank1Text.setText(scale1);
        nationRank2Text.setText(scale2);
        nationRank3Text.setText(scale3);
    }

    /**
     * Follows the same pattern as showNationRanking for members, adding a level name that
     * GradeUtils.getLevelName derives from each entry's getGuanjialevel value.
     */
    public void showDarenRanking(List<UserRankEntity> memberRankList) {
        darenName1Text.setText(memberRankList.get(0).getNickname());
        darenName2Text.setText(memberRankList.get(1).getNickname());
        darenName3Text.setText(memberRankList.get(2).getNickname());
        darenScore1Text.setText((memberRankList.get(0).getScore()));
        darenScore2Text.setText((memberRankList.get(1).getScore()));
        darenScore3Text.setText((memberRankList.get(2).getScore()));

        String scale1 = String.format(getResources().getString(R.string.at_level), memberRankList.get(0).getRank());
        String scale2 = String.format(getResources().getString(R.string.at_level), memberRankList.get(1).getRank());
        String scale3 = String.format(getResources().getString(R.string.at_level), memberRankList.get(2).getRank());
        darenRank1Text.setText(scale1);
        darenRank2Text.setText(scale2);
        darenRank3Text.setText(scale3);

        darenGrade1Text.setText(GradeUtils.getLevelName(memberRankList.get(0).getGuanjialevel()));
        darenGrade2Text.setText(GradeUtils.getLevelName(memberRankList.get(1).getGuanjialevel()));
        darenGrade3Text.setText(GradeUtils.getLevelName(memberRankList.get(2).getGuanjialevel()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Shares the rank title and the current congratulation text, linking to SERVER_URL
                // with SERVER_URL plus "Backend" as the image URL, then records the invite event.
                String title = getString(R.string.share_rank_title);
                String content = congratulationText.getText().toString();
                String targetUrl = UrlData.SERVER_URL;
                String imageUrl = UrlData.SERVER_URL + "Backend";
                new ShareTask(this, title, content, targetUrl, imageUrl)
                        .execute();
                //V45_home_xqpm_yq	小区排行_邀请网友
                StatisticsUtils.onEvent(this, "V45_home_xqpm_yq", "0");
                break;

            case R.id.button_nationEstateMore:
                // Opens the full national estate list.
                startActivity(new Intent(context,NationEstateMoreActivity.class));
                break;

            case R.id.imageButton_titleBarLeft:
                // The title bar back button closes this screen.
                finish();
                break;

            case R.id.button_darenMore:
                // Opens the full member ranking list.
                startActivity(new Intent(context,DarenMoreActivity.class));
                break;
        }
    }
}
