/*
 * Submits a repair or complaint together with photos and loads complaint options and details.
 * submitRepair reads image paths from the view; with none it uploads at once with type "3",
 * otherwise an RxJava chain on an IO thread drops missing paths, decodes, rotates and compresses
 * each image, saves it to a numbered file, and collects the files into selectedImages on the main
 * thread, uploading with type "1" once all are done. uploadRepair sends selectedImages and on
 * failure marks those files for deletion, which detachView carries out while also disposing of the
 * image chain.
 */
package com.lorlatec.app.wuye_repair.presenter;

import android.graphics.Bitmap;

import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairComplainEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;
import com.lorlatec.app.wuye_repair.utils.AppStorage;
import com.lorlatec.app.wuye_repair.utils.ImageUtils;
import com.lorlatec.app.wuye_repair.utils.LogUtils;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;

public class RepairSubmitPresenter extends BasePresenter<RepairContract.ActivityView> implements RepairContract.RepairSubmitPresenterApi {

    private RepairContract.ComplaintSource model;

    /**
     * Saved files of the current submission; uploadRepair sends this list, not the assignimgs
     * argument.
     */
    private ArrayList<File> selectedImages;
    private ArrayList<File> compressedFiles;//上传失败的图片，退出时删除
    /**
     * Only the latest image chain is held, so a second submitRepair call replaces the handle of
     * the first.
     */
    private Disposable imageDisposable;


    public RepairSubmitPresenter(RepairContract.ActivityView view, RepairContract.ComplaintSource model) {
        attachView(view);
        this.model = model;
    }

    @Override
    public void detachView() {
        // Files are deleted before super.detachView, and the log line is written only for files
        // whose delete succeeded.
        if (compressedFiles != null && !compressedFiles.isEmpty()) {
            for (File file : compressedFiles) {
                if (file.delete()) {
                    LogUtils.error("异常上报 Activity 退出 -- 删除旧的图片");
                }
            }
        }
        // Disposing stops a chain that is still running, so its callbacks no longer run after the
        // view has left.
        if (imageDisposable != null) {
            imageDisposable.dispose();
        }
        super.detachView();
    }

    @Override
    public void submitRepair(final String coid, final String syid,
                             final String build_syid, final String periods_id, final String dep_setting_id, final String receiverid,
                             final String receiver_name, final String phone, final String des, final String type, final ArrayList<File> assignimgs,
                             final String assignCaiids, final String assignCaiName, final String starttime, final String finishtime,
                             final String createtime, final String eid, final String caiPhone, final String adminImgs, final String message_remark,
                             final String item_ids, final String typename, final String customerimgs, final String complainCredit) {


        // Both lists are created on the first submission; later calls clear only selectedImages,
        // so compressedFiles keeps files from every failed upload until detachView.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
            compressedFiles = new ArrayList<>();
        } else {
            selectedImages.clear();
        }
        final ArrayList<String> sourcePaths = view.getImagePaths();
        // With no paths the upload goes out at once with type "3" and an empty selectedImages.
        if (sourcePaths.size() == 0) {
            uploadRepair(coid, syid, build_syid, periods_id, dep_setting_id,
                    receiverid, receiver_name, phone, des, "3",
                    assignCaiids, assignCaiName, starttime, finishtime, createtime,
                    eid, caiPhone, adminImgs, message_remark, item_ids, typename, customerimgs, complainCredit);
            return;
        }

        // Paths that do not exist are dropped without error; if all are dropped the chain
        // completes empty and still uploads with type "1".
        Observable.fromIterable(sourcePaths)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String path) throws Exception {
                        return isImageExist(path);
                    }

                    private boolean isImageExist(String path) throws Exception {
                        return AppStorage.isExist(path);
                    }
                })
                //压缩项目拿到的图片
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String path) throws Exception {
                        return compressImage(path);
                    }

                    private Bitmap compressImage(String path) throws Exception {
                        Bitmap bitmap = ImageUtils.decodeBitmap(path);
                        // 读取图片的旋转角度
                        int degree = ImageUtils.readDegree(path);

                        // The bitmap is turned by the angle read from the file before it is
                        // compressed, so the saved file carries the corrected orientation.
                        return ImageUtils.compressBitmap(ImageUtils.rotateBitmap(degree, bitmap), 100);
                    }
                })
                //保存图片到本地
                .map(new Function<Bitmap, File>() {
                    // A new Function is made on each submitRepair call, so numbering restarts at 0
                    // for each submission; the first file name is built from "0", the third from
                    // "2".
                    private int savedCount;

                    @Override
                    public File apply(Bitmap bitmap) throws Exception {
                        return saveImage(bitmap);
                    }

                    private File saveImage(Bitmap bitmap) throws Exception {
                        // The count is kept on the saving thread and reflects files already saved.
                        String filename = ImageUtils.createFileName(savedCount++ + "");
                        File saveFile = AppStorage.saveBitmap(bitmap, ImageUtils.getSavePath() + filename);
                        return saveFile;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so detachView can dispose of the chain.
                        imageDisposable = d;
                    }

                    @Override
                    public void onNext(File file) {
                        // Files arrive in the order of the surviving paths.
                        addFile(file);
                    }

                    private void addFile(File file) {
                        selectedImages.add(file);
                    }

                    // If decoding or saving fails, the stream ends here: no upload is made and the
                    // view shows the error.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(e.getMessage());
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete comes after every onNext, so selectedImages holds all saved
                        // files when the upload starts.
                        uploadRepair(coid, syid, build_syid, periods_id, dep_setting_id,
                                receiverid, receiver_name, phone, des, "1",
                                assignCaiids, assignCaiName, starttime, finishtime, createtime,
                                eid, caiPhone, adminImgs, message_remark, item_ids, typename, customerimgs, complainCredit);
                    }
                });

    }

    /**
     * Reads selectedImages from the field rather than from a parameter, so it must run only after
     * the image chain has completed or on the no-image path.
     */
    private void uploadRepair(String coid, String syid,
                              String build_syid, String periods_id, String dep_setting_id, String receiverid,
                              String receiver_name, String phone, String des, String type, String assignCaiids,
                              String assignCaiName, String starttime, String finishtime, String createtime,
                              String eid, String caiPhone, String adminImgs, String message_remark, String item_ids,
                              String typename, String customerimgs, String complainCredit) {
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // A detached view ends the callback without touching the screen.
                if (view == null) {
                    return;
                }
                if (httpResult == null) {
                    view.hideLoading();
                    return;
                }
                // On success the view's onSubmitSuccess runs and loading is not hidden here; on a
                // server rejection its message is toasted and loading hidden.
                if (httpResult.isSuccess()) {
                    view.onSubmitSuccess();
                } else {
                    ToastUtils.showLong(httpResult.msg);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
                // Only a failed request marks this submission's files for deletion at detachView;
                // after a success or a server rejection this class does not delete them.
                compressedFiles.addAll(selectedImages);
            }
        };
        subscribe(model.submitComplaint(coid, syid, build_syid, periods_id, dep_setting_id, receiverid,
                receiver_name, phone, des, type, selectedImages,
                assignCaiids, assignCaiName, starttime, finishtime, createtime, eid, caiPhone, adminImgs,
                message_remark, item_ids, typename, customerimgs, complainCredit),
                new RequestObserver(callback, view.getContext(), false));
    }

    @Override
    public void loadOptions() {
        // Only failure is reported; a successful result is not used further.
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult e) {
                if (e != null && !e.isSuccess()) {
                    ToastUtils.showLong(e.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showLong(msg);
            }
        };

        subscribe(model.complaintStatus(), new RequestObserver(callback, view.getContext(), false));
    }

    @Override
    public void loadComplaint(String complaintId) {
        ResponseCallback<PropertyRepairComplainEntity> callback = new ResponseCallback<PropertyRepairComplainEntity>() {
            @Override
            public void onSuccess(PropertyRepairComplainEntity propertyRepairComplainEntity) {
                if (propertyRepairComplainEntity != null) {
                    // Status 200 counts as success; any other status shows the returned message as
                    // a toast.
                    if (propertyRepairComplainEntity.getStatus() == 200) {
                        view.showComplainEntity(propertyRepairComplainEntity);
                    } else {
                        ToastUtils.showLong(propertyRepairComplainEntity.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showLong(msg);
            }
        };
        // The observer gets true as its third argument here, unlike the other calls in this class.
        subscribe(model.complaintDetail(complaintId), new RequestObserver(callback, view.getContext(), true));
    }
}
