/*
 * Shows the stored user name and a circle-cropped avatar, hides the exit button when no phone
 * number is stored, and lets the user log out or replace the avatar. Replacing runs as a chain of
 * activity results: permission checks, the camera (1000) or gallery (1001), the system crop (1002)
 * returning a bitmap, a save to MediaStore, resolution to a File, an upload, and then
 * HeadImagePresenter, which answers through onHeadUpdated or showError. photoFile is shared along
 * the chain: takePhoto creates it, the camera result crops from it, and setFileFromUri points it
 * at the saved crop before it is uploaded. The "phone", "userName" and "headImage" SpUtils keys
 * carry login state, and EventBus messages 1 and 2 report logout and a new avatar.
 */
package com.game.strategy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.DefaultBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.util.Auth;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.ImageLoader;
import unnamed.DialogUtils;
import unnamed.RequestOptions;
import unnamed.RequestBuilder;
import unnamed.SpUtils;
import unnamed.CircleCropTransformation;
import unnamed.HeadImageView;
import unnamed.MessageEvent;
import unnamed.HeadImagePresenter;

public class SettingActivity extends BaseActivity implements HeadImageView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.tv_username)
    public TextView tvUsername;
    public File photoFile;
    /**
     * Files above 1048576 bytes are sent in chunks of 524288 bytes, and smaller files go in a
     * single request.
     */
    public Configuration uploadConfig = new Configuration.Builder()
            .chunkSize(512 * 1024) // 分片上传时，每片的大小
            .putThreshhold(1024 * 1024) // 启用分片上传阀值
            .connectTimeout(10) // 链接超时
            .useHttps(true) // 是否使用https上传域名
            .responseTimeout(60) // 服务器响应超时
            .recorder(null) // 已上传片记录器
            .recorder(null, null) // 已上传片记录器与上传key生成器
            .zone(FixedZone.zone0) // 设置区域
            .build();
    public UploadManager uploadManager = new UploadManager(uploadConfig, 3);

    public String userName;
    public HeadImagePresenter userPresenter;
    /**
     * Read once in initView and sent with the uploaded image key, so it must be set before an
     * upload completes.
     */
    public String phone;
    @BindView(R.id.bt_exit)
    public Button btExit;

    @Override public int getLayoutId() { return R.layout.activity_setting; }

    @Override
    public void initView() {
        // Created here; its results come back to onHeadUpdated and showError.
        userPresenter = new HeadImagePresenter(this, this);
        tvTitle.setText("设置");
        phone = SpUtils.getString("phone", context);
        String headImage = SpUtils.getString("headImage", context);

        // The stored avatar address is loaded with a circle crop; onResume puts in the default
        // icon when nothing is stored.
        RequestBuilder<Drawable> request = ImageLoader.with(context).load(headImage);
        request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
        request.into(ivHead);
    }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); ButterKnife.bind(this); }

    @Override
    public void onResume() {
        super.onResume();

        userName = SpUtils.getString("userName", context);
        String headImage = SpUtils.getString("headImage", context);

        // The exit button appears only while a phone number is stored, so it disappears as soon as
        // exit has removed it.
        if (TextUtils.isEmpty(SpUtils.getString("phone", context))) {
            btExit.setVisibility(View.GONE);
        } else {
            btExit.setVisibility(View.VISIBLE);
        }

        tvUsername.setText(userName);
        // Only an empty stored avatar is replaced here; a non-empty one keeps what initView or an
        // upload loaded.
        if (TextUtils.isEmpty(headImage)) {
            RequestBuilder<Drawable> request1 = ImageLoader.with(context).load(R.drawable.icon_head);
            request1.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
            request1.into(ivHead);
        }
    }

    @OnClick({ R.id.rl_back, R.id.rl_head, R.id.rl_username })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_back: finish(); break;
            case R.id.rl_username: startActivity(new Intent(context, UpdateUserNameActivity.class)); break;
            case R.id.rl_head:
                // Permissions are asked in two steps: read storage first under code 1001, then
                // camera and write storage under 1000, and the choose dialog appears only when all
                // three are held.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1001);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
                } else {
                    showChooseImageDialog();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant under 1001 opens the gallery directly and one under 1000 opens the camera, so
        // the choose dialog is skipped after a permission prompt; any refusal shows a toast.
        if (requestCode == 1001 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        } else if (requestCode == 1000 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            Toast.makeText(context, R.string.get_permission_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logout removes all three login keys, posts message 1 so other screens can react, and closes
     * the screen.
     */
    public void exit(View v) {
        SpUtils.remove("phone", context);
        SpUtils.remove("userName", context);
        SpUtils.remove("headImage", context);
        Toast.makeText(context, "成功退出", Toast.LENGTH_SHORT).show();

        EventBus.getDefault().post(new MessageEvent(1));
        finish();
    }

    /**
     * Non-empty data is treated as the new avatar address: it is shown, stored under "headImage"
     * and announced with message 2; empty data counts as a failure.
     */
    @Override public void onHeadUpdated(DefaultBean response) {
        DialogUtils.hideLoading();
        if (!TextUtils.isEmpty(response.getData())) {
            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
            RequestBuilder<Drawable> request = ImageLoader.with(context).load(response.getData());
            request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
            request.into(ivHead);
            SpUtils.putString(context, "headImage", response.getData());
            EventBus.getDefault().post(new MessageEvent(2));
        } else {
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String msg) {
        DialogUtils.hideLoading();
        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the camera or the gallery and dismisses itself before starting either.
     */
    public void showChooseImageDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_choose_image);
        dialog.findViewById(R.id.tv_caname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });

        dialog.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImage();
            }
        });
        dialog.show();
    }

    public void takePhoto() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // The file has a fixed name in the external storage root and is deleted and created
            // again, so the camera writes into an empty file.
            photoFile = new File(Environment.getExternalStorageDirectory(), "mood_head.jpg");

            photoFile.delete();

            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Uri photoURI;
            // Below Android 7 a plain file Uri is passed; from Android 7 sharing a file Uri with
            // another app throws, so a FileProvider content Uri is used, and its authority must
            // match the provider declared for this package.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoURI = Uri.fromFile(photoFile);
            } else {
                photoURI =
                        FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The camera writes the shot to photoURI, and its result comes back under code 1000.
            startActivityForResult(takePictureIntent, 1000);
        } else
            Toast.makeText(context, "SD卡未插入", Toast.LENGTH_SHORT)
                    .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 means a camera shot, cropped from photoFile (through the provider from Android 7,
        // as in takePhoto). 1001 means a gallery pick. 1002 means the crop result.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            cropImage(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photoFile)
                    : FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile));
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The gallery result's content Uri goes straight to the crop step.
            cropImage(data.getData());
        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Bitmap photo = data.getParcelableExtra("data");

            // The bitmap is saved to MediaStore, and the Uri is then turned back into a file
            // Uri so the upload can read a File. A cancelled crop, one without a bitmap, or a
            // bitmap MediaStore did not save uploads nothing.
            String saved = photo == null ? null : MediaStore.Images.Media.insertImage(this.getContentResolver(), photo, null, null);
            if (saved == null) {
                return;
            }
            Uri uri = Uri.parse(saved);
            setFileFromUri(uri.getPath().contains("external") ? getRealPathUri(uri.getPath()) : uri);

            // An upload token for the "calendar-image" bucket is built here and sent with
            // photoFile.
            String token = Auth.create("YOUR_QINIU_ACCESS_KEY", "YOUR_QINIU_SECRET_KEY").uploadToken("calendar-image");
            uploadHeadImage(photoFile, token);

        }

    }

    /**
     * Each key is "icon_" plus fourteen digits of local time and ".jpg", so two uploads in the
     * same second get the same key.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public final void uploadHeadImage(File file, String token) {
        // The loading dialog stays up until the presenter answers, or until the upload itself
        // fails below.
        DialogUtils.showLoading(this.context);
        String key = "icon_" + simpleDateFormat.format(new Date()) + ".jpg";

        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the server's "key" field is sent with the phone number to the
                        // presenter, which stores it and calls back onHeadUpdated or showError.
                        if (info.isOK()) {
                            String imageKey = res.optString("key");
                            userPresenter.updateHeadImage(phone, imageKey);
                        } else {
                            DialogUtils.hideLoading();
                        }
                        try {
                            // The local file is deleted after every completed upload, whether it
                            // succeeded or not.
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * Requests a square 250 by 250 JPEG crop from the system crop app; with return-data the bitmap
     * comes back in the "data" extra that the 1002 branch reads.
     */
    public final void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //设置为true，即返回Bitmap
        intent.putExtra("return-data", true);
        // The crop app reads a provider Uri only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, 1002);
    }

    public final Uri getRealPathUri(String path) {
        Cursor cursor = this.managedQuery(Uri.parse("content://media" + path), new String[]{"_data"}, null, null, null);
        int index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String localPath = cursor.getString(index);
        return Uri.fromFile(new File(localPath));
    }

    /**
     * Opens any app that can pick an image; the chosen Uri returns under code 1001.
     */
    public final void pickImage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 1001);
    }

    /**
     * Works only on file Uris such as the ones getRealPathUri returns; after a URISyntaxException
     * photoFile keeps its previous value.
     */
    public final void setFileFromUri(Uri uri) {
        try {
            photoFile = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
