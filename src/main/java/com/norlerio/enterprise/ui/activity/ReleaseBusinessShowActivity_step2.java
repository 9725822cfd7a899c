/*
 * Second step of publishing a show: it takes the title and HTML body from step 1, prefills name,
 * phone and company from the user's profile, and lets the user attach one cover image or video
 * plus a short intro. The profile request starts when the activity object is constructed and its
 * result is applied in initData. Choosing a cover asks for storage and camera permission, records
 * the choice in pickType and opens FilePicker. onActivityResult then compresses and uploads the
 * file, storing the server URLs in picUrl and videoUrl, which the submit button sends. A
 * successful submit posts OnReleaseShowEvent and finishes.
 */
package com.norlerio.enterprise.ui.activity;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.NorlerioPermission;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnReleaseShowEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.FilePicker;
import com.norlerio.enterprise.utils.UserHelper;
import com.norlerio.enterprise.utils.VideoUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class ReleaseBusinessShowActivity_step2 extends BaseActivity {

    /**
     * Extra keys written by startThis and read back in initData.
     */
    private static final String INTENT_TITLE = "INTENT_TITLE";
    private static final String INTENT_CONTENT = "INTENT_CONTENT";

    private TitleBar v_titleBar;
    private String title;
    private String content;
    private EditText nameEt;
    private EditText phoneEt;
    private EditText companyEt;
    /**
     * Builds the profile call for the current user id each time a request is made.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    {
        // Instance initializer, so the request runs in the constructor, before onCreate; the data
        // is applied through observe in initData.
        personalIndexProvider.request();
    }

    public static void startThis(Context context, String title, String content) {
        context.startActivity(new Intent(context, ReleaseBusinessShowActivity_step2.class)
                .putExtra(INTENT_TITLE, title)
                .putExtra(INTENT_CONTENT, content));
    }

    AppCompatImageView v_topimg;
    /**
     * Server URLs of the uploaded cover; an image pick sets picUrl and clears videoUrl, a video
     * pick sets videoUrl and the cover frame's picUrl.
     */
    String picUrl="";
    String videoUrl="";
    private EditText tv_simpleIntro;
    /**
     * Stays -1 until the user picks from the list, and with -1 onActivityResult ignores any
     * result.
     */
    private int pickType = -1;  // 选择本地文件的类型（0：图片, 1:视频）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_business_show_step2);
        initView();
        initData();
    }

    private void initView() {
        v_titleBar = findViewById(R.id.v_titleBar);
        v_topimg = findViewById(R.id.v_topimg);
        tv_simpleIntro = findViewById(R.id.tv_content);
        MenuItem menuItem = v_titleBar.getMenu().add("预览");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(item -> {
            // Preview uses the current field values; the editor fields are bound in initData,
            // which runs after this method.
            BusinessShowActivity.startThisPre(this,
                    title,
                    content,
                    "",
                    companyEt.getText().toString(),
                    nameEt.getText().toString(),
                    phoneEt.getText().toString());
            return true;
        });
        v_titleBar.showBackButton();
    }

    private void initData() {
        // Either value is null if the activity was started without these extras.
        title = getIntent().getStringExtra(INTENT_TITLE);
        content = getIntent().getStringExtra(INTENT_CONTENT);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);
        findViewById(R.id.bt_submit).setOnClickListener(new NoDoubleClickListener(v -> {
            // The type argument is 1 when no video URL is set and 2 otherwise: after an image pick
            // videoUrl is "" and 1 is sent, after a video pick 2.
            API.create(User.class).addShow(UserHelper.getServiceIdId(), "125",
                    UserHelper.getUserId(), 1,
                    TextUtils.isEmpty(videoUrl)?1:2,
                    title,
                    tv_simpleIntro.getText().toString(),
                    content,
                    picUrl,
                    videoUrl,
                    ""
            ).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(this) {
                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("发布成功！请耐心等待管理员审核");
                    // Step 1 subscribes to this event and finishes too, closing the whole flow.
                    EventBus.post(new OnReleaseShowEvent(true));
                    finish();
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String errorMsg) {
                    // On error the screen stays open with its values, so the user can submit
                    // again.
                    CustomToast.showShort(errorMsg);
                }
            });
        }));

        // Prefills the contact fields when the profile request from the initializer delivers data,
        // tied to this activity's lifecycle.
        personalIndexProvider.observe(this, personalData -> {
            nameEt.setText(personalData.getName());
            phoneEt.setText(personalData.getMobile());
            companyEt.setText(personalData.getCompany());
        });

        v_topimg.setOnClickListener(new NoDoubleClickListener(v -> {

            // Storage and camera access are requested before the picker list is shown; a denial
            // only shows a toast.
            NorlerioPermission.Builder(getThisActivity())
                    .setPermissions(  // 权限
                            permission.READ_EXTERNAL_STORAGE,
                            permission.WRITE_EXTERNAL_STORAGE,
                            permission.CAMERA
                    )
                    .setRunnableOnFail(() -> {
                        CustomToast.showShort("未获取存储空间和相机的访问权限！");
                    })
                    .setRunnableOnSuccess(() -> {

                        new XPopup.Builder(v.getContext())
                                .asBottomList(null, new String[]{"打开相册", "选择视频"},
                                        (position, text) -> {
                                            // The list position doubles as pickType: 0 for the
                                            // image picker, 1 for the video picker.
                                            pickType = position;
                                            if (position == 0) {
                        FilePicker.pickImage(getThisActivity());
                    } else if (position == 1) {
                        FilePicker.pickVideo(getThisActivity());
                    }
                }).show();
                    })
                    .build().request();
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback gets the picked file's path, and pickType decides whether it is handled as
        // an image or a video.
        FilePicker.onActivityResult(requestCode, resultCode, data, (path) -> {
            if( pickType == 0 ) {  // 选取图片
                File file = new File(path);
                BasePopupView view= new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .asLoading("正在处理图片...").show();
                Luban.compress(this, file)
                        .setMaxSize(524288) // limit the final image size
                        .launch(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                API.uploadImage(file, url -> {
                                    // The preview shows the local compressed file, while picUrl
                                    // stores the server URL that is submitted.
                                    Glide.with(ReleaseBusinessShowActivity_step2.this).load(file).into(v_topimg);
                                    picUrl = url;
                                    videoUrl = "";
                                    view.dismiss();
                                }, throwable -> {
                                    view.dismiss();
                                    CustomToast.showShort("图片上传失败！");
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.dismiss();
                                CustomToast.showShort("图片压缩失败！");
                            }
                        });
            } else if( pickType == 1 ) { // 选取视频
                BasePopupView view= new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .asLoading("正在处理视频...").show();
                // Video compression and upload run on a new thread, with the loading popup shown
                // first.
                new Thread(()->{
                    // A timestamped cache file name, such as upload_video_<millis>.mp4, gives each
                    // attempt its own output.
                    File meFile = new File(getCacheDir(), "upload_video_" + new Date().getTime() + ".mp4");
                    if (meFile.exists()) { //防止重复压缩出现错误
                        meFile.delete();
                    }
                    VideoUtil.compress(getThisActivity(), path, meFile.getAbsolutePath(), 30 * 1000, 10 * 1024 * 1024L, (outPath, coverPath) -> {
                        // Size in MB is bytes / 1024 / 1024, so 5242880 bytes logs as 5.0MB.
                        Log.d("FilePicker", "zip path:" + meFile.getAbsolutePath() + "\nfileSize:" + meFile.length() / 1024f / 1024f + "MB");
                        // The compressed video uploads first; the cover frame at coverPath uploads
                        // only after it succeeds.
                        API.uploadVideo(meFile, vurl->{
                            Glide.with(this).load(meFile).into(v_topimg);
                            API.uploadImage(new File(coverPath), url -> {
                                // Both URLs are set only after both uploads succeed, so any
                                // failure keeps the earlier cover values.
                                videoUrl = vurl;
                                picUrl = url;
                                view.dismiss();
                            }, throwable -> {
                                view.dismiss();
                                CustomToast.showShort("视频上传失败！");
                            });
                        }, throwable -> {
                            view.dismiss();
                            CustomToast.showShort("视频上传失败！");
                        });
                    }, () -> {
                        // A failed compression closes the popup and leaves picUrl and videoUrl
                        // unchanged.
                        view.dismiss();
                        CustomToast.showShort("视频压缩失败！");
                    });
                }).start();
            }

        });
    }

}
