/*
 * Shows the app's QR code image, fetched from the server. onCreate sets up the title bar and image
 * options, builds the Handler and then starts the request. The handler passed to ApiClient
 * receives a message: what 0 carries the response bytes, which are decoded, parsed for a picture
 * path and loaded through Universal Image Loader, and -1, -2 and -3 each show a failure toast.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ActivityJsonParser;
import com.lorlatec.utils.ApiClient;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ResponseDecoder;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 应用二维码
 */
public class AppErWeiMaActivity extends Activity {

    private Logger logger = LoggerFactory.getLogger();
    private TextView titleView;
    private ImageButton backButton;
    /**
     * Caches images in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which
     * uses two bytes per pixel and keeps no alpha.
     */
    DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView qrImageView;
    private ProgressBar loadingBar;

    private MyPreference preference;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_erweima);
        StatusBarUtils.setStatusBar(this);
        preference = MyPreference.getInstance(this);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleView.setText("应用二维码");
        qrImageView = (ImageView) findViewById(R.id.erwerma_iv);
        loadingBar = (ProgressBar) findViewById(R.id.load_pb);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 图片使加载选项配置
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The handler must exist before loadQrCode because it is passed into the request.
        initHandler();
        loadQrCode();
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 成功标示
                        byte[] data = (byte[]) msg.obj;
                        // The bytes are turned into text with the platform default charset before
                        // ResponseDecoder.decode.
                        String responseString = new String(data);
                        responseString = ResponseDecoder.decode(responseString);
                        logger.debug((Object) ("picurl---->" + responseString));

                        String picUrl = ActivityJsonParser.parsePicUrl(responseString);
                        // A null path means no picture was parsed, so a retry toast is shown;
                        // otherwise the path is appended to the server image base URL.
                        if (picUrl != null) {
                            imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + picUrl, qrImageView, displayOptions);
                        } else {
                            ToastUtils.show(AppErWeiMaActivity.this, "获取数据异常，请重试");
                        }
                        break;

                    case -1:
                        // 断网
                        ToastUtils.show(AppErWeiMaActivity.this, R.string.network_is_disabled, 0);
                        break;

                    case -2:
                        // 异常错误
                        ToastUtils.show(AppErWeiMaActivity.this, R.string.getdata_exception, 0);
                        break;

                    case -3:
                        ToastUtils.show(AppErWeiMaActivity.this, R.string.network_is_busy, 0);
                        break;

                    default:
                        break;
                }
                // The progress bar is hidden only when arg1 is 0, so a message with any other arg1
                // leaves it spinning.
                if (msg.arg1 == 0) {
                    loadingBar.setVisibility(View.GONE);
                }

                // Returning true marks the message as handled.
                return true;
            }
        });
    }

    /**
     * 二维码的获取
     */
    private void loadQrCode() {

        loadingBar.setVisibility(View.VISIBLE);
        // 请求参数
        Map<String, String> params = HttpUtils.getParamsMap(preference);

        // The handler was created on the main thread in onCreate, so handleMessage runs there and
        // can touch the views.
        ApiClient.getInstance().request(this, UrlData.ErWeiMaUrl, params, handler, 2, 0, 0);
    }
}
