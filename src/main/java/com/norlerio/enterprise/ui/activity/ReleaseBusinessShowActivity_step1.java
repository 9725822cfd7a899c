/*
 * First step of publishing a show: the user enters a title and builds a rich-text body whose
 * images come from the gallery or the camera. Each picked image is compressed with Luban, uploaded
 * through API.uploadImage, and inserted into the editor by its returned URL. The TakePhoto
 * instance is built lazily in getTakePhoto, wrapped so that invokeListener checks permissions
 * before each call, and receives this activity's lifecycle, result and permission callbacks. The
 * "next" menu item validates both fields and hands the title and HTML to step 2. A subscribed
 * OnReleaseShowEvent with success closes this screen once step 2 has published.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnReleaseShowEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.werb.pickphotoview.util.PickConfig;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class ReleaseBusinessShowActivity_step1 extends BaseActivity {

    private static final String TAG = ReleaseBusinessShowActivity_step1.class.getName();
    private AppCompatEditText tv_title;
    private TitleBar v_titleBar;
    private RichEditor v_editor;
    private NestedScrollView v_scrollContainer;


    /**
     * Starts with no extras, so the title and editor always begin empty.
     */
    public static void startThis(Context context) {
        context.startActivity(new Intent(context, ReleaseBusinessShowActivity_step1.class));
    }

    // 拍照/本地选取图片框架
    private TakePhoto takePhoto;
    /**
     * The TakePhoto call held back while a permission request is pending; invokeListener stores it
     * only on WAIT, and onRequestPermissionsResult passes it on.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its pending pick/capture state so it survives recreation; it is read
        // back by the onCreate call in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto parses the camera or gallery result and reports it through takeResultListener.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pending invocation stored by invokeListener is resumed once permission is granted.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, takeResultListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the TakePhoto proxy on first use and restores any state saved in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_business_show__step1);
        initView();
        initData();
    }

    /**
     * Handles every finished pick: compress, upload, then insert the image into the editor.
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(TResult result) {
            File f;

            // 使用 FileProvider 照相时候获取到的 createPhotoFile()
            if( result.getImage().getFromType() == TImage.FromType.CAMERA ) {
                // The camera writes to the fixed capture.jpg also used by createPhotoFileUri, so
                // the photo is read back from there; each new capture replaces that single file.
                f = createPhotoFile();
            } else {
                f = new File(result.getImage().getOriginalPath());
            }

            Log.i(TAG, "takeSuccess：getOriginalPath -> " + f.getAbsolutePath());

            // The loading popup cannot be dismissed by touch and is closed on each end path:
            // upload success, upload failure and compression failure.
            final BasePopupView dialog = new XPopup.Builder(ReleaseBusinessShowActivity_step1.this.getThisActivity())
                    .dismissOnTouchOutside(false)
                    .asLoading("正在处理图片...").show();

            Luban.compress(getContext(), f)
                    .setMaxSize(524288)                // limit the final image size
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() { }

                        @Override
                        public void onSuccess(File file) {
                            Log.i(TAG, "CompressSuccess：getCompressPath -> " + file.getAbsolutePath());
                            API.uploadImage(file, imageUrl -> {
                                // The uploaded URL is used both as the image source and as its alt
                                // text.
                                v_editor.insertImage(imageUrl, imageUrl);
                                dialog.dismiss();
                            }, throwable -> {
                                dialog.dismiss();
                                CustomToast.showShort("图片上传失败！");
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure only logs and closes the popup; no toast is
                            // shown.
                            Log.e(TAG, "CompressFail:" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }
                    });
        }

        @Override
        public void takeFail(TResult result, String msg) {
            // Failures and cancels are only logged, and no popup is open at this point.
            Log.i(TAG, "takeFail:" + msg);
        }

        @Override
        public void takeCancel() {
            Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
        }
    };

    /**
     * Consulted through the proxy before each TakePhoto method; on WAIT it keeps the call in
     * invokeParam so it can be replayed once permission is granted.
     */
    private InvokeListener invokeListener = invokeParam -> {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(ReleaseBusinessShowActivity_step1.this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            ReleaseBusinessShowActivity_step1.this.invokeParam = invokeParam;
        }
        return type;
    };


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        v_titleBar = findViewById(R.id.v_titleBar);
        v_editor = findViewById(R.id.v_editor);
        v_scrollContainer = findViewById(R.id.v_scrollContainer);
        // 注册eventBus
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onShow(OnReleaseShowEvent event) {  // 接收商秀发布成功的消息
                if (event.isSuccess()) {
                    finish();
                }
            }
        });
    }

    private void initData() {

        MenuItem menuItem = v_titleBar.getMenu().add("下一步");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning false leaves the user on this screen with a toast; only a non-empty title and
        // non-empty editor HTML open step 2.
        menuItem.setOnMenuItemClickListener(item -> {
            if(StringUtils.isEmpty(tv_title.getText().toString())){
                CustomToast.showShort("请输入标题");
                return false;
            }
            if(StringUtils.isEmpty(v_editor.getHtml())){
                CustomToast.showShort("请输入商秀详情");
                return false;
            }
            // The whole body travels as HTML in an intent extra.
            ReleaseBusinessShowActivity_step2.startThis(this, tv_title.getText().toString(), v_editor.getHtml());
            return true;
        });
        v_titleBar.showBackButton();

        v_editor.setContentPadding(16, 16, 16, 16);

        findViewById(R.id.btn_picture).setOnClickListener(v -> {
            getTakePhoto().onPickFromGallery();
        });
        findViewById(R.id.btn_takePhoto).setOnClickListener(v -> {
            // Each capture first deletes any old capture.jpg inside createPhotoFileUri, then hands
            // its URI to the camera.
            Uri imageUri = createPhotoFileUri();
            getTakePhoto().onPickFromCapture(imageUri);
        });
    }

    /**
     * Every caller shares one proxied instance, so state saved, restored and results delivered all
     * go to the same object.
     */
    TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(invokeListener)
                    .bind(new TakePhotoImpl(this, takeResultListener));
        }
        return takePhoto;
    }

    private Uri createPhotoFileUri() {

        File file = createPhotoFile();

        // Removes the previous capture so a stale photo is never read back as a new one.
        if( file.exists() ) {
            file.delete();
        }

        Uri fileUri;

        // Above API 23 a content URI from FileProvider is used with authority
        // "<package>.fileprovider"; getUriForFile throws if no provider with that authority covers
        // the file.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String authority = getPackageName() + ".fileprovider";
            Log.d(PickConfig.INSTANCE.getTAG(), "authority:" + authority);
            fileUri = FileProvider.getUriForFile(getContext(), authority, file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        return fileUri;
    }

    private File createPhotoFile() {

        // Resolves to <external storage>/<package>/Photo, creating the folders when absent.
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator + "Photo");

        if ( !path.exists() ) {
            path.mkdirs();
        }

        return new File(path, "capture.jpg");
    }
}
