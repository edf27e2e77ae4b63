/*
 * Adds image capture to BaseActivity. showPhotoDialog offers camera or gallery, and each path
 * checks runtime permissions on API 23 and later, opening PermissionsApplyActivity when any are
 * missing. onActivityResult uses cameraMode to resume the chosen path once permission is granted.
 * The camera writes to a new file in the ImageFileUtils image directory, and the gallery opens
 * SelectImageActivity. When cropEnabled is set, the photo or the first picked image goes to the
 * system crop screen first. imagePath links each launch to its result, so only one capture or crop
 * can be in flight at a time. Results come back through four abstract callbacks.
 */
package com.lorlatec.app.wuye_repair.base;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.utils.ImageFileUtils;
import com.lorlatec.permissions.PermissionsApplyActivity;
import com.lorlatec.permissions.PermissionsInfoEntiy;
import com.lorlatec.permissions.PermissionsUtils;
import com.lorlatec.widget.dialog.ActionSheetDialog;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class BasePhotoActivity extends BaseActivity
{
    /**
     * Identify the four activities launched for a result; none may equal
     * PermissionsApplyActivity.REQUEST_CODE, which is checked before the switch.
     */
    private final int REQUEST_TAKE_PHOTO = 2439;
    private final int REQUEST_SELECT_IMAGE = 2440;
    private final int REQUEST_CROP = 2441;
    private final int REQUEST_PREVIEW = 2448;

    /**
     * Written just before the camera or crop screen is launched and read back when its result
     * arrives.
     */
    private String imagePath;
    /**
     * Records the user's choice so that a permission grant can resume the camera or the gallery.
     */
    private boolean cameraMode;
    private ActionSheetDialog photoDialog;
    /**
     * Sent to the picker as "max_count"; the default is 3.
     */
    private int maxImageCount = 3;
    /**
     * When true, results come only through onPhotoCropped, and onPhotoTaken and onImagesSelected
     * are not called.
     */
    private boolean cropEnabled;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A denied grant does nothing further. For the gallery, a grant calls
        // requestGalleryPermission again, which re-checks the permission and then opens the
        // picker.
        if (requestCode == PermissionsApplyActivity.REQUEST_CODE)
        {
            if (resultCode == PermissionsApplyActivity.RESULT_GRANTED)
            {
                if (cameraMode)
                {
                    takePhoto();
                }
                else
                {
                    requestGalleryPermission();
                }
            }
            return;
        }
        switch (requestCode)
        {
            case REQUEST_TAKE_PHOTO:
                File file = new File(imagePath);
                // resultCode is not consulted here; a file length of 0, which includes a file that
                // was never written, means no photo and no callback.
                if (file.length() != 0 && requestCode != 0)
                {
                    if (cropEnabled)
                    {
                        // Crops in place, using the same path as input and output, so
                        // onPhotoCropped receives the photo's own path.
                        cropImage(imagePath, imagePath);
                    }
                    else
                    {
                        onPhotoTaken(imagePath);
                    }
                }
                break;
            case REQUEST_SELECT_IMAGE:
                if (data != null)
                {
                    // The picker returns the chosen paths under "DATA_KEY".
                    ArrayList<String> stringArray = data.getStringArrayListExtra("DATA_KEY");

                    if (cropEnabled)
                    {
                        // Writes the crop to a new file so the gallery original is untouched, and
                        // moves imagePath to it for the size check in REQUEST_CROP.
                        String imageName = ImageFileUtils.createImageName();
                        imagePath = ImageFileUtils.getImageDir() + imageName;
                        cropImage(stringArray.get(0), imagePath);
                    }
                    else
                    {
                        onImagesSelected(stringArray);
                    }
                }
                break;
            case REQUEST_CROP:
                File file2 = new File(imagePath);
                // Requires both a non-empty output file and a returned intent before reporting the
                // crop.
                if (file2.length() != 0)
                {
                    if (data != null)
                    {
                        onPhotoCropped(imagePath);
                    }
                }
                break;
            case REQUEST_PREVIEW:
                ArrayList<String> stringArray = data.getStringArrayListExtra("DATA_KEY");
                if (stringArray != null)
                {
                    onPreviewResult(stringArray);
                }
                break;
            default:
        }
    }

    private void takePhoto()
    {
        String imageName = ImageFileUtils.createImageName();

        String path = ImageFileUtils.getImageDir();
        File tempFile = new File(path, imageName);
        // Built by plain concatenation, so for it to name the same file as tempFile, getImageDir
        // must end with a separator.
        imagePath = path + imageName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, getString(R.string.takephoto_file_provider), tempFile)
                : Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void selectImage()
    {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("max_count", maxImageCount);
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * Asks for a 1:1 crop scaled to 300 by 300 JPEG. With return-data false the result is written
     * to outImagePath instead of being returned as a bitmap in the intent.
     */
    private void cropImage(String oldImagePath, String outImagePath)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getImageUri(new File(oldImagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outImagePath)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content URI from the id in that row. If there is no row but the file exists, it inserts one
     * and returns the new URI; if the file is missing, it returns null.
     */
    private Uri getImageUri(File paramFile)
    {
        String filePath = paramFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ "" }, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int imageId = cursor.getInt(cursor.getColumnIndex(""));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + imageId);
        }
        else if (paramFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            return null;
        }
    }

    /**
     * One dialog is reused, but its items and listener are reset on each call. It cannot be
     * cancelled, so the user must pick an option, and the third item dismisses it.
     */
    protected void showPhotoDialog()
    {
        if (photoDialog == null)
        {
            photoDialog = new ActionSheetDialog(this);
        }

        photoDialog.setItems(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.btnCancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                if (which == ActionSheetDialog.ITEM_FIRST)
                {
                    requestCameraPermission();
                    // cameraMode is only read when the permission result arrives, and takePhoto
                    // does not read it, so setting it after the request is enough.
                    cameraMode = true;
                }
                else if (which == ActionSheetDialog.ITEM_SECOND)
                {
                    cameraMode = false;
                    requestGalleryPermission();
                }
                else dialog.dismiss();
            }
        }).setCancelable(false);

        photoDialog.getDialog().show();
    }

    protected void setCropEnabled(boolean enabled)
    {
        this.cropEnabled = enabled;
    }

    protected boolean isCropEnabled()
    {
        return cropEnabled;
    }

    public void setMaxImageCount(int maxImageCount)
    {
        this.maxImageCount = maxImageCount;
    }

    public int getMaxImageCount()
    {
        return maxImageCount;
    }

    public abstract void onPhotoTaken(String path);

    public abstract void onImagesSelected(ArrayList<String> paths);

    public abstract void onPhotoCropped(String path);

    public abstract void onPreviewResult(ArrayList<String> paths);

    /**
     * Reused for each request and cleared first, so one request never carries entries left from
     * another.
     */
    private ArrayList<PermissionsInfoEntiy> permissionList;

    protected void requestGalleryPermission()
    {
        if (isMarshmallowOrLater())
        {
            // The gallery needs only WRITE_EXTERNAL_STORAGE; below M, or once it is granted, the
            // picker opens directly.
            if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
            {
                if (permissionList == null)
                {
                    permissionList = new ArrayList<>();
                }
                else
                {
                    permissionList.clear();
                }

                PermissionsInfoEntiy write_external_storage = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionList.add(write_external_storage);
                PermissionsApplyActivity.start(activity, false, false, permissionList);
                return;
            }
        }

        selectImage();
    }

    /**
     * Opens SelectImageActivity in preview mode at position index; the list it returns goes to
     * onPreviewResult.
     */
    protected void previewImages(ArrayList<String> imageUrls, int index, boolean ifLocal)
    {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("is_preview_image", true);
        intent.putExtra("DATA_KEY", imageUrls);
        intent.putExtra("if_local_image", ifLocal);
        intent.putExtra("curr_position", index);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * The camera needs CAMERA and WRITE_EXTERNAL_STORAGE, and only the missing ones are requested.
     * For example, with CAMERA granted and storage missing, the list holds one entry and the photo
     * waits for the permission result; with none missing, takePhoto runs at once.
     */
    protected void requestCameraPermission()
    {
        if (isMarshmallowOrLater())
        {
            if (permissionList == null)
            {
                permissionList = new ArrayList<>();
            }
            else
            {
                permissionList.clear();
            }
            if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA}))
            {
                PermissionsInfoEntiy camera = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                permissionList.add(camera);
            }
            if (!PermissionsUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
            {
                PermissionsInfoEntiy write_external_storage = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionList.add(write_external_storage);
            }

            if (permissionList.size() > 0)
            {
                PermissionsApplyActivity.start(activity, false, false, permissionList);
                return;
            }
        }
        takePhoto();
    }
}
