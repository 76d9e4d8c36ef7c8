/*
 * Base for form screens that collect photos, an optional position and a submit click, and that ask
 * before leaving with unsaved input. A subclass calls initPhotoPicky once its views are bound;
 * this creates the photo lists and the adapter, and a tap on the grid opens the picker or the
 * preview. Picker and preview results replace the selection and start Luban compression into
 * selectedPhotoFiles, tracked by isPhotoCompressing and a selection counter. Request code 5
 * results go to onPositionReceived, and submit clicks go to attemptSubmit.
 */
package com.renrolix.guanshanhu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.R;
import com.renrolix.picky.PhotoAdapter;
import com.renrolix.picky.RecyclerItemClickListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

public abstract class FormActivity extends AppBaseActivity {

    /**
     * Set true once photos come back from the picker or preview; while it is true, back asks
     * before finishing.
     */
    protected boolean inEdit; // 表单填写
    /**
     * Optional because a form layout may have no photo grid; initPhotoPicky does nothing without
     * it.
     */
    @Nullable
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    /**
     * Optional too; when it is absent, no click ever reaches attemptSubmit.
     */
    @Nullable
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * The adapter shows this same list instance, so it is changed in place and not reassigned
     * after initPhotoPicky.
     */
    protected ArrayList<String> selectedPhotos; // 本地图片路径
    /**
     * Filled from Luban's output, so it stays shorter than selectedPhotos while compressing or
     * after an error.
     */
    protected ArrayList<File> selectedPhotoFiles; //对应地址Photo文件对象


    /**
     * Passed to the picker as its selection limit; change it before the picker opens.
     */
    protected int photoCount = 9; // 最多选择图片数(默认9张)

    @Override
    protected void onSetupActivity(Bundle state) {
        super.onSetupActivity(state);
    }

    protected void initPhotoPicky() {
        // Without the grid, the lists and adapter stay null, so picker or preview results must not
        // arrive later.
        if (rvPhotos == null) {// 检查view是否添加
            Logger.e("view with id rv_photos is required");
            return;
        }
        selectedPhotos = new ArrayList<String>();
        selectedPhotoFiles = new ArrayList<File>();

        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        rvPhotos.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvPhotos.setAdapter(photoAdapter);
        rvPhotos.addOnItemTouchListener(new RecyclerItemClickListener(this,
                (view, position) -> {
                    // Items of view type 1 open the picker with the current photos already
                    // selected; any other item opens a preview at its own position.
                    if (photoAdapter.getItemViewType(position) == 1) { // open the picker
                        PhotoPicker.builder()
                                .setPhotoCount(photoCount)
                                .setShowCamera(true)
                                .setPreviewEnabled(false)
                                .setSelected(selectedPhotos)
                                .start(FormActivity.this);
                    } else {
                        PhotoPreview.builder()
                                .setPhotos(selectedPhotos)
                                .setCurrentItem(position)
                                .start(FormActivity.this);
                    }
                }));
    }

    PhotoAdapter photoAdapter;
    protected boolean isPhotoCompressing; // 是否正在压缩照片
    /**
     * Raised once per returned selection so that compression callbacks can tell whether they
     * belong to the latest one.
     */
    protected int photoSelectionCount; // 选择照片的次数

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A position result needs request code 5, RESULT_OK and data; a missing lat or lng extra
        // reads as 0.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            onPositionReceived(data.getStringExtra("position_address"),
                    data.getDoubleExtra("position_lat", 0),
                    data.getDoubleExtra("position_lng", 0));
        } else if (resultCode == Activity.RESULT_OK
                && (requestCode == PhotoPicker.REQUEST_CODE
                || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            // With no data or no KEY_SELECTED_PHOTOS extra, photos stays null and the selection
            // below ends up empty.
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            inEdit = true;
            // Cleared in place because photoAdapter holds this list; earlier compressed files are
            // dropped as well.
            selectedPhotos.clear();
            selectedPhotoFiles.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
                List<File> files = new ArrayList<File>();
                for (String path : selectedPhotos) {
                    files.add(new File(path));
                }

                // Until onSuccess runs, isPhotoCompressing is true and selectedPhotoFiles is
                // empty. On error the list stays empty. Results of an earlier selection are dropped.
                final int photoSelection = ++photoSelectionCount;
                Luban.compress(this, files)
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {
                                isPhotoCompressing = true;
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                // E.g. after two quick selections the counter is 2, so callbacks
                                // from selection 1 see 1 != 2 and return.
                                if (photoSelection != photoSelectionCount) return;
                                isPhotoCompressing = false;
                                selectedPhotoFiles.addAll(fileList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (photoSelection != photoSelectionCount) return;
                                isPhotoCompressing = false;
                                ToastUtils.show("图片压缩失败:" + e.getMessage());
                                e.printStackTrace();
                            }
                        });
            }
            // Runs even when photos is null, so the grid also shows an emptied selection.
            photoAdapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hook for position results; it does nothing unless a subclass overrides it.
     */
    protected void onPositionReceived(String address, double lat, double lng) {

    }


    @Optional
    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        attemptSubmit(btnSubmit);
    }

    /**
     * 提交申请，子类实现
     *
     * @param btnSubmit
     */
    protected abstract void attemptSubmit(View btnSubmit);

    @Override
    public void onBackPressed() {
        // Only a confirm calls finish(); cancel keeps the user on the form.
        if (inEdit) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您尚未提交，返回后编内容将会丢失。\n您确定要放弃?")
                    .positiveText(R.string.confirm)
                    .onPositive((dialog, which) -> finish())
                    .negativeText(R.string.cancel)
                    .show();
        } else {
            super.onBackPressed();
        }
    }


}
