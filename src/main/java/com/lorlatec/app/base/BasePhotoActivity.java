/*
 * Base screen that gets images from the camera or from a gallery picker, optionally crops them,
 * and passes the resulting file paths to four abstract callbacks. The flow starts with
 * showPhotoDialog(), openCamera() or openGallery(). If isPermissionRequired() is true and a
 * permission is missing, PermissionsApplyActivity is launched first; a granted result then resumes
 * the camera or the gallery according to cameraSelected. Each outside step is started with
 * startActivityForResult under its own request code, and onActivityResult routes each result by
 * that code. imagePath carries state between steps: it names the file the camera or the cropper
 * writes, and the next result reads it back.
 */
package com.lorlatec.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorlatec.R;
import com.lorlatec.permissions.PermissionsApplyActivity;
import com.lorlatec.permissions.PermissionsInfoEntiy;
import com.lorlatec.permissions.PermissionsUtils;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.widget.dialog.ActionSheetDialog;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class BasePhotoActivity extends BaseActivity {

    /**
     * Set to this in onCreate; the gallery, preview and permission launches build their intents
     * from it, so they need onCreate to have run first.
     */
    private Activity activity;

    /**
     * When true, a camera photo or the first picked gallery image goes to the cropper and is
     * reported through onPhotoCropped instead of onPhotoTaken or onPhotosSelected.
     */
    private boolean cropEnabled;

    /**
     * File the camera, and later the cropper, writes to; set in startCamera or in the gallery crop
     * branch, and read back when REQUEST_CAMERA or REQUEST_CROP returns.
     */
    private String imagePath;

    /**
     * File URI given to the camera as its output; after a photo it is reused as the crop source.
     */
    private Uri imageUri;

    /**
     * Records which dialog option was picked, so a granted permission result resumes the camera
     * (true) or the gallery (false).
     */
    private boolean cameraSelected;

    /**
     * 照相Dialog
     */
    private ActionSheetDialog photoDialog;

    /**
     * Request codes that onActivityResult switches on; each must differ from the others and from
     * PermissionsApplyActivity.REQUEST_CODE, which is tested first.
     */
    private final int REQUEST_CAMERA = 2439;

    private final int REQUEST_GALLERY = 2440;

    private final int REQUEST_CROP = 2441;

    private final int REQUEST_PREVIEW = 2448;

    /**
     * Sent to the picker as the "max_count" extra; starts at 3 and can be changed with
     * setMaxCount.
     */
    private int maxCount = 3;

    /**
     * Reused for each permission request and cleared before it, so only the permissions missing at
     * that moment are passed on.
     */
    private ArrayList<PermissionsInfoEntiy> permissionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any open method can run, since those methods build intents and permission
        // requests from it.
        activity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求权限后操作（273：权限申请请求码，546：权限已授予）
        if (requestCode == PermissionsApplyActivity.REQUEST_CODE) {
            // Any other permission result code stops the flow and reopens nothing.
            if (resultCode == PermissionsApplyActivity.RESULT_GRANTED) {
                if (cameraSelected) {
                    startCamera();
                } else {
                    // openGallery checks the storage permission again before it starts the picker,
                    // while the camera branch starts the capture directly.
                    openGallery();
                }
            }
        } else {
            switch (requestCode) {
                // 拍照后结果
                case REQUEST_CAMERA:
                    File file = new File(imagePath);
                    // File.length() is 0 for a missing or empty file, so nothing is reported when
                    // the camera wrote no photo, for example after the user backs out.
                    if (file.length() != 0) {
                        // With cropping on, the cropper reads the photo and writes its result over
                        // the same file, so imagePath is still valid when REQUEST_CROP returns.
                        if (cropEnabled) {
                            // 返回照片进行裁剪
                            cropImage(imageUri, Uri.fromFile(new File(imagePath)));
                        } else {
                            // 返回图片目录
                            onPhotoTaken(imagePath);
                        }
                    }
                    break;
                // 从相册选择后结果
                case REQUEST_GALLERY:
                    // A null intent means the picker returned no result, so nothing is reported.
                    if (data != null) {
                        // The picker returns the chosen file paths under the "DATA_KEY" extra.
                        ArrayList<String> images = data.getStringArrayListExtra("DATA_KEY");
                        if (cropEnabled) {
                            // 返回的list取第一个进行裁剪
                            Uri pathUri = Uri.fromFile(new File(images.get(0)));
                            String name = BitmapUtil.getFileName();
                            // The cropped copy goes to a new file in the image directory, so the
                            // picked original is not overwritten; imagePath is replaced so that
                            // the REQUEST_CROP branch finds this file.
                            imagePath = BitmapUtil.getFileDirectory() + name;
                            cropImage(pathUri, Uri.fromFile(new File(imagePath)));
                        } else {
                            // 返回图片目录
                            onPhotosSelected(images);
                        }
                    }
                    break;
                // 裁剪后结果
                case REQUEST_CROP:
                    File f = new File(imagePath);
                    // onPhotoCropped is called only when the output file was written and the
                    // result intent is not null.
                    if (f.length() != 0 && data != null) {
                        onPhotoCropped(imagePath);
                    }
                    break;
                case REQUEST_PREVIEW:
                    // The preview screen returns its list of paths under the same "DATA_KEY"
                    // extra.
                    ArrayList<String> list = data.getStringArrayListExtra("DATA_KEY");
                    if (list != null){
                        onPhotosPreviewed(list);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        // A fresh file name from BitmapUtil gives each capture its own file; imageUri and
        // imagePath must both point at it, because later steps read one or the other.
        String photoName = BitmapUtil.getFileName();
        String photoPath = BitmapUtil.getFileDirectory();
        imageUri = Uri.fromFile(new File(photoPath, photoName));
        imagePath = photoPath + photoName;
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image to that file instead of returning a
        // thumbnail, which is why the result branch checks the file and not the intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    /**
     * 启动相册
     */
    private void startGallery() {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        // Started for result from the stored activity, so the picker's answer comes back to
        // onActivityResult under REQUEST_GALLERY.
        intent.putExtra("max_count", maxCount);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri source, Uri output) {
        // Asks for a square 1:1 crop scaled to 300 by 300 pixels, saved as JPEG to output instead
        // of being returned as bitmap data in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    protected void showPhotoDialog() {
        // The dialog is built once and then reused, but its options and listener are set again on
        // every call.
        if (photoDialog == null) {
            photoDialog = new ActionSheetDialog(this);
        }
        photoDialog.setCancelable(false);
        photoDialog.setOptions(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other choice, such as cancel, does nothing here.
                if (which == ActionSheetDialog.ITEM_TAKE_PHOTO) {
                    // 拍照
                    openCamera();
                    cameraSelected = true;
                } else if (which == ActionSheetDialog.ITEM_GALLERY) {
                    // 选择照片
                    cameraSelected = false;
                    openGallery();
                }
            }
        });
        photoDialog.setCancelColor(R.color.common_gray);
        photoDialog.create().show();
    }

    /**
     * Must be set before the camera or gallery result arrives, because onActivityResult reads it
     * at that moment.
     */
    protected void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    protected boolean isCropEnabled() {
        return cropEnabled;
    }

    /**
     * Takes effect the next time startGallery runs.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    protected void openGallery() {
        // isPermissionRequired is inherited; when it returns false, the picker starts without any
        // check.
        if (isPermissionRequired()) {
            // 检查权限确认操作
            if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                } else {
                    permissionList.clear();
                }

                PermissionsInfoEntiy writePermissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionList.add(writePermissionsInfoEntiy);

                // Returns without opening the picker; a grant reported under
                // PermissionsApplyActivity.REQUEST_CODE makes onActivityResult call openGallery
                // again.
                PermissionsApplyActivity.launch(activity, false, false, permissionList);
                return;
            }
        }

        startGallery();
    }

    /**
     * Opens the picker in preview mode on the given paths, starting at position; the list it
     * returns is passed to onPhotosPreviewed.
     */
    protected void previewImages(ArrayList<String> images, int position){
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("is_preview_image", true);
        intent.putExtra("DATA_KEY", images);
        intent.putExtra("curr_position", position);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    protected void openCamera() {
        if (isPermissionRequired()) {
            // 检查权限，如果尚未请求则发起请求
            if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                // 自定义权限管理Activity
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                } else {
                    permissionList.clear();
                }

                PermissionsInfoEntiy cameraPermissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                permissionList.add(cameraPermissionsInfoEntiy);

                if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionsInfoEntiy writePermissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                    permissionList.add(writePermissionsInfoEntiy);
                }
                PermissionsApplyActivity.launch(this, false, false, permissionList);
                return;
            } else if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                } else {
                    permissionList.clear();
                }
                PermissionsInfoEntiy writePermissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionList.add(writePermissionsInfoEntiy);
                PermissionsApplyActivity.launch(activity, false, false, permissionList);
                return;
            }
        }

        // Reached when no permission is required or both permissions are already granted.
        startCamera();
    }

    /**
     * 拍照后结果
     */
    public abstract void onPhotoTaken(String picturePath);

    /**
     * 相册选择后结果
     */
    public abstract void onPhotosSelected(ArrayList<String> imageList);// 返回图片路径List

    /**
     * 照片裁剪后结果
     */
    public abstract void onPhotoCropped(String picturePath);

    /**
     * 多图片预览后结果
     */
    public abstract void onPhotosPreviewed(ArrayList<String> imageList);
}
