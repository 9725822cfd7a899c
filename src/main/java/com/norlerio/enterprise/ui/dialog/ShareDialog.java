/*
 * Shows a bottom sheet of share targets and sends a ShareEntity to the chosen platform through the
 * Umeng share SDK. Each button handler picks a SHARE_MEDIA target and calls shareWebPager, or
 * shareMiniProgram for the WEIXIN button with the listed models, then dismisses the sheet. The QQ
 * and QZONE handlers first pass through a storage-permission request. Both share methods build the
 * media object, attach a thumbnail, and call ShareAction. With no image URL this happens on the
 * calling thread; otherwise a new thread loads the image first. All shares report back through the
 * one shareListener, which shows a toast.
 */
package com.norlerio.enterprise.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.NorlerioPermission;
import com.norlerio.android.framework.utils.SoftKeyboardUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.ImageUtils;
import com.norlerio.enterprise.utils.UrlUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends BottomSheetDialog {
    /**
     * Activity used by Glide, UMImage and ShareAction. The constructor casts the given Context to
     * it, so passing a non-Activity Context throws ClassCastException there.
     */
    private Activity context;

    public ShareDialog(Context context, boolean hidden, ShareEntity shareEntity) {
        super(context);
        this.context = (Activity) context;
        setContentView(R.layout.dialog_share);
        // When hidden is true, both the WEIXIN_CIRCLE and QZONE buttons are removed. Otherwise
        // only the circle button is forced visible, and the QZone button keeps whatever visibility
        // the layout gives it.
        if (hidden) {
            findViewById(R.id.btn_weichatCircle).setVisibility(View.GONE);
            findViewById(R.id.btn_QQZone).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_weichatCircle).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_weichat).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void afterClick(View v) {
                super.afterClick(v);
                // Models 108 and 121 are shared as a mini program
                if ("108".equals(shareEntity.getModel_id()) || "121".equals(shareEntity.getModel_id())) {
                    shareMiniProgram(SHARE_MEDIA.WEIXIN, shareEntity);
                } else {
                    shareWebPager(SHARE_MEDIA.WEIXIN, shareEntity);
                }
                // The sheet closes as soon as the share is started. When the entity has an image,
                // the share itself finishes later on a background thread.
                dismiss();
            }
        });
        findViewById(R.id.btn_weichatCircle).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void afterClick(View v) {
                super.afterClick(v);
                // Moments sharing always uses the web-page form, whatever the model id.
                shareWebPager(SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity);
                dismiss();
            }
        });
        findViewById(R.id.btn_QQ).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void afterClick(View v) {
                super.afterClick(v);
                // The QQ targets first ask for storage permissions. The host Activity must be a
                // NorlerioActivity or this cast throws. If the permissions are refused, only a
                // toast is shown and nothing is shared.
                NorlerioPermission.Builder((NorlerioActivity) ContextUtil.convert2Activity(v.getContext()))
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRunnableOnFail(() -> CustomToast.showShort("未获取存储空间访问权限！"))
                        .setRunnableOnSuccess(() -> shareWebPager(SHARE_MEDIA.QQ, shareEntity))
                        .build().request();
                // This runs right after the permission request is issued, not after its outcome.
                // The success runnable only needs shareEntity and the context field, and both stay
                // usable after the sheet is dismissed.
                dismiss();
            }
        });
        findViewById(R.id.btn_QQZone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void afterClick(View v) {
                super.afterClick(v);
                // Same permission flow as the QQ button, but the share goes to the QZONE target.
                NorlerioPermission.Builder((NorlerioActivity) ContextUtil.convert2Activity(v.getContext()))
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRunnableOnFail(() -> CustomToast.showShort("未获取存储空间访问权限！"))
                        .setRunnableOnSuccess(() -> shareWebPager(SHARE_MEDIA.QZONE, shareEntity))
                        .build().request();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is hidden only after super.show(), so any input that was open behind the
        // sheet is closed once it appears.
        SoftKeyboardUtil.hideKeyboard(getContext());
    }

    /**
     * A null entity does nothing and gives no callback. An empty image URL shares at once with the
     * launcher icon as the thumbnail. Otherwise the thumbnail is fetched on a new thread, and the
     * share starts from that thread.
     */
    private void shareWebPager(SHARE_MEDIA share_media, ShareEntity shareModel) {
        if (shareModel != null) {
            final UMWeb web = new UMWeb(shareModel.getUrl());
            web.setTitle(shareModel.getTitle());//标题
            if (StringUtils.isEmpty(shareModel.getImg())) {
                UMImage icon = new UMImage(context, R.mipmap.ic_launcher);
                web.setThumb(icon);  //缩略图
                web.setDescription(shareModel.getContext());//描述
                new ShareAction(context).setPlatform(share_media)
                        .setCallback(shareListener).withMedia(web).share();
            } else {
                // Glide's submit().get() blocks until the bitmap is ready, and Glide refuses that
                // call on the main thread, so the load runs on its own thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The bitmap is requested at 150 by 150, with the launcher icon given
                            // as the error image. The wrapped URL comes from UrlUtil.wrap.
                            Bitmap bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(UrlUtil.wrap(shareModel.getImg()))
                                    .apply(RequestOptions.errorOf(R.mipmap.ic_launcher))
                                    .submit(150, 150)
                                    .get();
                            UMImage icon = new UMImage(context, ImageUtils.ARBG2RGB(bitmap));
                            web.setThumb(icon);  //缩略图
                            web.setDescription(shareModel.getContext());//描述
                            new ShareAction(context).setPlatform(share_media)
                                    .setCallback(shareListener).withMedia(web).share();
                        } catch (Exception e) {
                            // Any failure here, such as a failed load or an interrupted wait,
                            // reaches shareListener.onError, so the user sees the failure toast.
                            e.printStackTrace();
                            shareListener.onError(share_media, e);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Same shape as shareWebPager, but it builds a UMMin from the entity's url, path and userName.
     * An image that fails to load falls back to the icon instead of aborting the share.
     */
    private void shareMiniProgram(SHARE_MEDIA share_media, ShareEntity shareModel) {
        if (shareModel != null) {
            final UMMin umMin = new UMMin(shareModel.getUrl());
            umMin.setTitle(shareModel.getTitle());
            umMin.setDescription(shareModel.getContext());
            //小程序页面路径
            umMin.setPath(shareModel.getPath());
            //小程序原始id,在微信平台查询
            umMin.setUserName(shareModel.getUserName());
            if (StringUtils.isEmpty(shareModel.getImg())) {
                UMImage icon = new UMImage(context, R.mipmap.ic_launcher);
                umMin.setThumb(icon);  //缩略图
                new ShareAction(context).setPlatform(share_media)
                        .setCallback(shareListener).withMedia(umMin).share();
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Bitmap bitmap = null;
                            // This inner try catches only the download failure, so a bad image URL
                            // still leads to a share with the fallback icon.
                            try {
                                bitmap = Glide.with(context)
                                        .asBitmap()
                                        .load(UrlUtil.wrap(shareModel.getImg()))
                                        .submit(150, 150)
                                        .get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bitmap == null) {
                                // Used both when Glide threw and when it returned null: the
                                // launcher icon is decoded straight from resources.
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            }
                            UMImage icon = new UMImage(context, ImageUtils.ARBG2RGB(bitmap));
                            umMin.setThumb(icon);  //缩略图
                            new ShareAction(context).setPlatform(share_media)
                                    .setCallback(shareListener).withMedia(umMin).share();
                        } catch (Exception e) {
                            // Only failures outside the download land here. Unlike shareWebPager,
                            // this just logs, and shareListener is not told, so no toast appears.
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }


    /**
     * One listener shared by every share from this dialog. onStart does nothing. The other three
     * callbacks show success, failure and cancel toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override

        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CustomToast.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CustomToast.showShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CustomToast.showShort("分享取消");
        }
    };
}
