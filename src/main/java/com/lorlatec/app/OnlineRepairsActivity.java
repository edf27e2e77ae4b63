/*
 * Lets a user write and post one of four text submissions, picked by the "flag" intent extra: an
 * online repair request, a follow-up comment, a new consultation, or a consultation follow-up.
 * onCreate reads the extras, sets up the layout for that mode in initViews, clears the static
 * photo selections, registers a receiver for PICTURE_ACTION and binds the photo grid to
 * PhotoAdapter. The grid works with PictureSelection and the in-app album, and the home camera
 * capture adds to PictureSelection.paths and then broadcasts PICTURE_ACTION so the adapter
 * refreshes. The single image slot instead puts cached bitmaps into SelectedPhotos.photos from the
 * REQUEST_CAMERA and REQUEST_GALLERY results. Publishing checks that the text is not blank, posts
 * through HttpUtils, and finishes with RESULT_OK only when the server status is "0".
 */
package com.lorlatec.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.adapter.PhotoAdapter;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.utils.FileUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.SelectedPhotos;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.GrapeGridview;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.picture.AlbumActivity;
import com.lorlatec.widget.picture.ImageCache;
import com.lorlatec.widget.picture.PhotoActivity;
import com.lorlatec.widget.picture.PictureSelection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线报修，注册一个广播获取相册刷新的结果.
 */
public class OnlineRepairsActivity extends Activity implements OnClickListener {

    /**
     * Tapping it finishes the screen through onClick.
     */
    private ImageButton titleBarLeftButton;

    /**
     * The right title view opens QuotationActivity. It is shown only when the stored user token is
     * non-empty, and it is hidden again in the "继续追问", "新增咨询" and "咨询详情" modes.
     */
    private TextView titleRightView, titleView;

    /**
     * Routed through onClick to one of the four submit methods, chosen by flag.
     */
    private Button publishButton;

    /**
     * The single photo slot, shown only in "新增咨询" mode. A tap opens showPhotoSourceDialog, and a
     * long press offers to clear SelectedPhotos.photos.
     */
    private ImageView photoImageView;

    private File savedFile = null;

    private EditText contentEdit;

    /**
     * Request codes that tell onActivityResult which picker returned. They must stay distinct from
     * each other and from REQUEST_HOME_CAMERA (0).
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;
    /**
     * Built once at class load from the external storage root. It holds both the camera output
     * files and the files written by saveBitmap.
     */
    public static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estate" + File.separator;
    /**
     * Set when the camera intent is launched so the REQUEST_CAMERA result can load the same file.
     * The gallery path and saveBitmap overwrite captureName as well.
     */
    private File captureFile = null;
    private String captureName = null;

    /**
     * Compared by exact string to "在线报修", "继续追问", "新增咨询" or "咨询详情" in initViews and onClick. Any
     * other value leaves the default layout, and publishing then does nothing.
     */
    private String flag;
    /**
     * Sent as "cid" by submitReview and as "gmid" by submitFollowUp.
     */
    private String cid;
    /**
     * Sent as "gov_id" by submitAsk and submitFollowUp.
     */
    private String govId;

    //回显
    private LinearLayout imageLayout;
    /**
     * Holds the multi-photo grid. Only "在线报修" mode makes it visible.
     */
    private LinearLayout gridLayout;
    /**
     * Supplies the user token, estate id and member id used in the layout and in the request
     * parameters.
     */
    private MyPreference preference;
    /**
     * Shown at the start of each submit method and dismissed in the response handler's onFinish.
     */
    private LoadingDialog loadingDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Public so that other screens can send it. This activity sends it itself after a home camera
     * capture.
     */
    public static final String PICTURE_ACTION = "com.estate.ui.picture";

    //多图片选择
    private GrapeGridview photoGridView;
    /**
     * Refreshed on each PICTURE_ACTION broadcast. It stays null if its construction throws.
     */
    private PhotoAdapter photoAdapter;

    /**
     * Order matters here: the views and flag must exist before initViews runs, and the static
     * selections are cleared before the adapter first refreshes, so selections left by an earlier
     * screen are not shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_repairs);

        //沉浸式状态栏
        StatusBarUtils.apply(this);

        preference = MyPreference.getInstance(this);

        loadingDialog = new LoadingDialog(this);
        // A missing extra leaves the field null. The exception handler is empty, so nothing is
        // reported.
        try {
            flag = getIntent().getStringExtra("flag");
            cid = getIntent().getStringExtra("cid");
            govId = getIntent().getStringExtra("gov_id");
        } catch (Exception e) {

        }
        initViews();
        resetPictureSelection();

        registerRefreshReceiver();

        // If this block throws, photoAdapter stays null, which RefreshReceiver checks for.
        try {
            photoAdapter = new PhotoAdapter(this);
            photoAdapter.refresh();
            photoGridView.setAdapter(photoAdapter);

        } catch (Exception e) {

        }

        photoGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid positions 0 to bitmaps.size() - 1 are photos, and the position equal to
                // bitmaps.size() is the cell after the last photo. For example, with 2 bitmaps,
                // positions 0 and 1 open the PhotoActivity preview, while position 2 opens
                // showAlbumDialog.
                if (position == PictureSelection.bitmaps.size()) {
                    try {
                        showAlbumDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(OnlineRepairsActivity.this, PhotoActivity.class);
                    // PhotoActivity gets the tapped index as the "id" extra.
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

    }

    //底部弹窗选择拍照或者本地相册
    private void showPhotoSourceDialog() {
        // A bottom action sheet for the single image slot. The "content" row becomes the camera
        // option, "content2" is hidden, and the "title" row is reused as the gallery option.
        final Dialog dialog = new Dialog(OnlineRepairsActivity.this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);
        // A minimum width far larger than any screen makes the sheet stretch to the full window
        // width.
        layout.setMinimumWidth(10000);
        TextView btn_photo = (TextView) layout.findViewById(R.id.content);
        btn_photo.setVisibility(View.VISIBLE);
        btn_photo.setText("拍照");
        TextView btn_album = (TextView) layout.findViewById(R.id.content2);
        btn_album.setVisibility(View.GONE);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.cancel);
        TextView btn_depict = (TextView) layout.findViewById(R.id.title);
        btn_depict.setTextColor(getResources().getColor(R.color.blue));
        btn_depict.setTextSize(18);
        btn_depict.setVisibility(View.VISIBLE);
        btn_depict.setText("从手机相册中选择");

        btn_depict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo directory is created only when external storage is mounted. Otherwise
                // the picker starts anyway.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(photoDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                Intent intent;
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                OnlineRepairsActivity.this.startActivityForResult(intent, REQUEST_GALLERY);
                dialog.dismiss();
            }
        });

        btn_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(photoDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                // The millisecond pattern gives a 17-digit stamp, so two quick captures get
                // different names.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                // Kept in fields because onActivityResult needs the same file after the camera
                // returns.
                captureName = "img_" + dateFormat.format(new Date()) + ".jpg";
                captureFile = new File(photoDir, captureName);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to captureFile, rather than
                // returning only a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                OnlineRepairsActivity.this.startActivityForResult(intent, REQUEST_CAMERA);

                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Gravity BOTTOM with a large negative y pins the sheet to the bottom edge of the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }


    /**
     * 相册或者拍照选择
     */
    private void showAlbumDialog() {
        // Uses the same sheet layout as showPhotoSourceDialog, but serves the grid. The gallery
        // row opens the in-app AlbumActivity, and the camera row calls captureHomePhoto. Each
        // choice dismisses the sheet first.
        final Dialog dialog = new Dialog(OnlineRepairsActivity.this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);
        layout.setMinimumWidth(10000);
        TextView btn_photo = (TextView) layout.findViewById(R.id.content);
        btn_photo.setVisibility(View.VISIBLE);
        btn_photo.setText("拍照");
        TextView btn_album = (TextView) layout.findViewById(R.id.content2);
        btn_album.setVisibility(View.GONE);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.cancel);
        TextView btn_depict = (TextView) layout.findViewById(R.id.title);
        btn_depict.setTextColor(getResources().getColor(R.color.blue));
        btn_depict.setTextSize(18);
        btn_depict.setVisibility(View.VISIBLE);
        btn_depict.setText("从手机相册中选择");

        btn_depict.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(OnlineRepairsActivity.this, AlbumActivity.class);
                // Passes "onlineRepairs" as the "flag" extra to AlbumActivity.
                intent.putExtra("flag", "onlineRepairs");
                startActivity(intent);
            }
        });

        btn_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureHomePhoto();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Result code for the grid's camera capture, kept separate from REQUEST_CAMERA so the two
     * image paths fill different lists.
     */
    private static final int REQUEST_HOME_CAMERA = 0;

    /**
     * Remembers the output path between captureHomePhoto and its result in onActivityResult.
     */
    private String homePhotoPath = "";

    /**
     * Starts the camera so that it writes to a "home_" file in the estate directory. The directory
     * is created only when storage is mounted, and otherwise path stays empty.
     */
    public void captureHomePhoto() {
        String path = "";
        //sd存储卡的地址
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/estate/";
            File files = new File(path);
            if (!files.exists()) {
                files.mkdirs();
            }
        }
        // This stamp has one-second resolution, so two captures in the same second reuse one file
        // name.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = "home_" + timeStampFormat.format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(path, filename));
        // Built from the same path and filename as imageUri, so the stored path points at the file
        // the camera writes.
        homePhotoPath = path + filename;

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, REQUEST_HOME_CAMERA);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or picker changes none of the
     * photo lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_HOME_CAMERA:
                    // The grid is capped at 6 paths. For example, with 6 paths already stored, a
                    // new capture is not added, but the broadcast below is still sent.
                    if (PictureSelection.paths.size() < 6 && resultCode == RESULT_OK) {
                        PictureSelection.paths.add(homePhotoPath);
                    }
                    // The broadcast reaches this activity's own RefreshReceiver, which refreshes
                    // the grid adapter.
                    Intent intentBroadcast = new Intent();
                    intentBroadcast.setAction(PICTURE_ACTION);
                    sendBroadcast(intentBroadcast);
                    break;
                case REQUEST_CAMERA:

                    try {
                        // Loads the file the camera wrote, shows it in the slot, and caches it
                        // into SelectedPhotos.photos. If any step throws, the trace is printed and
                        // the rest of the steps are skipped.
                        Bitmap bitmap = BitmapUtil.loadBitmap(captureFile.getPath());
                        photoImageView.setImageBitmap(bitmap);

                        savedFile = new File(photoDir, captureName);
                        SelectedPhotos.photos.add(BitmapUtil.saveToCache(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUEST_GALLERY:
                    try {
                        Bitmap bitmap;
                        // Some pickers return no URI. In that case the bitmap comes from the
                        // "data" extra instead.
                        Uri selectedImage = data.getData();
                        // uri为null时从extras中取图片
                        if (selectedImage == null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            // The query returns all columns, and the file path is then read from
                            // the MediaStore DATA column of the first row. The cursor is closed in
                            // the finally block, even if reading the path throws.
                            Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                            String picturePath;
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            // When there is no usable path, a centred toast is shown and the
                            // method returns before the slot or the list is touched.
                            if (picturePath == null || picturePath.equals("null")) {
                                Toast toast = Toast.makeText(this,
                                        "找不到图片", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            bitmap = BitmapUtil.loadBitmap(picturePath);
                        }
                        photoImageView.setImageBitmap(bitmap);

                        // A fresh timestamped name, used here only for savedFile.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        captureName = "img_" + dateFormat.format(new Date()) + ".jpg";
                        savedFile = new File(photoDir, captureName);
                        SelectedPhotos.photos.add(BitmapUtil.saveToCache(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //注册一个镜头拍摄完成之后的相册刷新广播
    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PICTURE_ACTION);
        registerReceiver(refreshReceiver, intentFilter);
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against the adapter construction in onCreate having thrown.
            if (photoAdapter != null) {
                photoAdapter.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static selections so the next screen that uses them starts empty, and
        // unregisters the receiver registered in onCreate.
        super.onDestroy();
        resetPictureSelection();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * 照片选择,重置相关列表.
     */
    private void resetPictureSelection() {
        // SelectedPhotos.photos is always cleared. The PictureSelection lists, position and
        // ImageCache are cleared only when bitmaps is non-null and non-empty.
        SelectedPhotos.photos.clear();
        if (PictureSelection.bitmaps != null && PictureSelection.bitmaps.size() > 0) {
            PictureSelection.bitmaps.clear();
            PictureSelection.paths.clear();
            PictureSelection.position = 0;
            ImageCache.clear();
        }
    }

    private void initViews() {
        photoGridView = (GrapeGridview) findViewById(R.id.noScrollgridview);

        titleBarLeftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleBarLeftButton.setOnClickListener(this);
        titleRightView = (TextView) findViewById(R.id.textView_titleBarRight);
        // The quotation link needs a logged-in user, which is judged by a non-empty token.
        if (!"".equals(preference.getUserToken())) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText(getString(R.string.bill_repairs));
            titleRightView.setOnClickListener(this);
        } else {
            titleRightView.setVisibility(View.GONE);
        }
        if ("继续追问".equals(flag)) {
            titleRightView.setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        publishButton = (Button) findViewById(R.id.button_publish);
        publishButton.setOnClickListener(this);
        photoImageView = (ImageView) findViewById(R.id.imageView);
        photoImageView.setOnClickListener(this);
        gridLayout = (LinearLayout) findViewById(R.id.linearLayout_gridview);
        imageLayout = (LinearLayout) findViewById(R.id.linearLayout_imageView);
        contentEdit = (EditText) findViewById(R.id.editText_content);
        contentEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止父控件拦截该控件的点击事件，解决父控件拦截问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Each mode sets the title and the visibility of the grid and the single image slot:
        // "在线报修" shows the grid, "新增咨询" shows the single image, and the other two modes show
        // neither. This call throws if flag is null.
        if (flag.equals("在线报修")) {
            titleView.setText(getString(R.string.repairs_online));
            gridLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        } else if (flag.equals("继续追问")) {
            gridLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.continue_ask));
        } else if (flag.equals("新增咨询")) {
            contentEdit.setHint("请填写要咨询的问题");
            imageLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            titleRightView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.add_ask));
        } else if (flag.equals("咨询详情")) {
            contentEdit.setHint("请填写要咨询的问题");
            titleRightView.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.continue_ask));
        }
        photoImageView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // The delete prompt appears only when a photo is stored. Confirming clears every
                // entry in SelectedPhotos.photos and restores the pic_add placeholder.
                if (SelectedPhotos.photos.size() > 0) {
                    new AlertDialog.Builder(OnlineRepairsActivity.this)
                            .setTitle("操作提示")
                            .setMessage("确认要删除此照片么")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    SelectedPhotos.photos.clear();
                                    photoImageView.setImageResource(R.drawable.pic_add);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // open the source dialog.
                return true;
            }
        });
    }

    /**
     * Each publish branch checks the trimmed text before sending, so text made only of spaces
     * shows a toast instead of a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            case R.id.textView_titleBarRight:
                Intent intent = new Intent(OnlineRepairsActivity.this, QuotationActivity.class);
                startActivity(intent);
                break;

            case R.id.imageView:
                showPhotoSourceDialog();
                break;

            case R.id.button_publish:

                if (flag.equals("在线报修")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show(OnlineRepairsActivity.this, "亲，请先填写要维修的项目");
                    } else {
                        submitRepair();
                    }
                } else if (flag.equals("继续追问")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show(OnlineRepairsActivity.this, "亲，请先填写要维修的项目");
                    } else {
                        submitReview();
                    }
                } else if (flag.equals("新增咨询")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show(OnlineRepairsActivity.this, "亲，请先填写要咨询的问题");
                    } else {
                        submitAsk();
                    }
                } else if (flag.equals("咨询详情")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.show(OnlineRepairsActivity.this, "亲，请先填写要咨询的问题");
                    } else {
                        submitFollowUp();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes the bitmap into photoDir under a new millisecond-stamped name and returns its path.
     * If FileUtils.saveBitmap throws, null is returned, which submitAsk checks for.
     */
    public String saveBitmap(Bitmap map) {
        String filePath = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            captureName = "img_" + dateFormat.format(new Date()) + ".jpg";
            FileUtils.saveBitmap(map, photoDir, captureName);

            filePath = new File(photoDir, captureName).getPath();

            return filePath;

        } catch (Exception e) {

        }
        return filePath;

    }

    /**
     * 在线报修
     */
    private void submitRepair() {
        // Builds a multipart POST from the common parameters, the estate and member ids, and the
        // text, then attaches up to four grid photos.
        List<String> imagePaths = new ArrayList<String>();
        loadingDialog.show();

        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("eid", "" + preference.getEstateId());
        params.put("mid", "" + preference.getMemberId());
        params.put("typeid", "" + 9);
        params.put("subtype", "cnt");
        params.put("content", contentEdit.getText().toString());

        try {

            // Maps each selected path to its cached copy by keeping the file name without its
            // extension. For example, "/sdcard/estate/home_x.jpg" gives "home_x", so the file used
            // is ImageCache.CACHE_DIR + "home_x.JPEG". If any path throws, the loop stops, and the
            // files already added are kept.
            for (int i = 0; i < PictureSelection.paths.size(); i++) {
                String path = PictureSelection.paths.get(i).substring(PictureSelection.paths.get(i).lastIndexOf("/") + 1, PictureSelection.paths.get(i).lastIndexOf("."));
                imagePaths.add(ImageCache.CACHE_DIR + path + ".JPEG");
                Logger.log("picture" + i + "---->" + path);
            }

        } catch (Exception e) {

        }

        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Only indexes 0 to 3 are sent. The first photo goes under "picture", and the rest
                // go under "picture" plus a 1-based number; for example, i = 2 is sent as
                // "picture3". A file that cannot be found is skipped without notice.
                if (i < 4) { //最多上传4张图片
                    if ((i + 1) == 1) {
                        try {
                            params.put("picture", new File(imagePaths.get(i)));
                        } catch (FileNotFoundException e) {

                        }
                    } else {
                        try {
                            params.put("picture" + (i + 1), new File(imagePaths.get(i)));
                        } catch (FileNotFoundException e) {

                        }
                    }
                }
            }
        }

        Logger.log("OnlineRepairsActivity--------------------" + params.toString());

        // Only status "0" closes the screen, with RESULT_OK and ret=1. Any other status just shows
        // the server message. The loading dialog is dismissed when the request finishes.
        HttpUtils.post(this, UrlData.OnlineRepairsUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(s);
                if (entity != null) {
                    ToastUtils.show(OnlineRepairsActivity.this, entity.getMsg());
                    if ("0".equals(entity.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("ret", 1);
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 新增咨询
     */
    private void submitAsk() {
        // Posts a new consultation to AddQuestionUrl. Only the first bitmap in
        // SelectedPhotos.photos is written to disk through saveBitmap and attached as "picurl".
        loadingDialog.show();
        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("mid", "" + preference.getMemberId());
        params.put("gov_id", govId);
        params.put("content", contentEdit.getText().toString());
        if (SelectedPhotos.photos.size() > 0) {
            try {
                String picPath = saveBitmap(SelectedPhotos.photos.get(0));
                // A null path means the save failed, so the request goes out as text only.
                if (picPath != null) {
                    params.put("picurl", new File(picPath));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Logger.log("新增咨询OnlineRepairsActivity--------------------" + params.toString());
        // Response handling matches submitRepair: status "0" sets RESULT_OK with ret=1 and
        // finishes, and any other status only shows the message.
        HttpUtils.post(this, UrlData.AddQuestionUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(s);
                if (entity != null) {
                    ToastUtils.show(OnlineRepairsActivity.this, entity.getMsg());
                    if ("0".equals(entity.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("ret", 1);
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 继续追问，发送评论
     */
    private void submitReview() {
        // Posts a text-only follow-up comment to SendReviewUrl, with rvtype "suggest" and the cid
        // extra. Its response handling matches submitRepair.
        loadingDialog.show();
        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("eid", "" + preference.getEstateId());
        params.put("mid", "" + preference.getMemberId());
        params.put("rvtype", "suggest");
        params.put("cid", cid);
        params.put("content", contentEdit.getText().toString());
        HttpUtils.post(this, UrlData.SendReviewUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(s);
                if (entity != null) {
                    ToastUtils.show(OnlineRepairsActivity.this, entity.getMsg());
                    if ("0".equals(entity.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("ret", 1);
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }

    //咨询详情 -- （追问）
    private void submitFollowUp() {
        // Posts a text-only consultation follow-up to ZhuiWenUrl. The cid extra is sent under the
        // key "gmid", together with gov_id and the member id.
        loadingDialog.show();
        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("gov_id", govId);
        params.put("mid", "" + preference.getMemberId());
        params.put("gmid", cid);
        params.put("content", contentEdit.getText().toString());
        Logger.log("继续追问OnlineRepairsActivity--------------------" + params.toString());
        HttpUtils.post(this, UrlData.ZhuiWenUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            // Status "0" sets RESULT_OK with ret=1 and finishes. Any other status only shows the
            // server message.
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(s);
                if (entity != null) {
                    ToastUtils.show(OnlineRepairsActivity.this, entity.getMsg());
                    if ("0".equals(entity.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("ret", 1);
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            }
        });
    }
}
