/*
 * Shows a file in a WebView and offers a toolbar action to save it through the system download
 * service. The type, path and display name arrive as intent extras, and init reads them, builds
 * the toolbar, then picks the address. HTML files load from their local path as a file URI, while
 * Word, Excel and PDF paths are encoded into a remote online viewer address. That address, held in
 * webUri, is both what the WebView loads and what the save action downloads.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;

/**
 * @description 文件在线浏览组件
 */
public class TIM_FileViewerActivity extends BaseActvity
{
    //图片
    public static final int File_TYPE_PIC = 0;
    //音频
    public static final int File_TYPE_AUDIO = 1;
    //视频
    public static final int File_TYPE_VIDEO = 2;
    //PDF 文件
    public static final int File_TYPE_PDF = 3;
    //文本文件
    public static final int File_TYPE_TXT = 4;
    //HTML文件
    public static final int File_TYPE_HTML = 5;
    //DOC 文件
    public static final int File_TYPE_WORD = 6;
    //EXCEL 文件
    public static final int File_TYPE_EXCEL = 7;
    //PPT 文件
    public static final int File_TYPE_PPT = 8;

    /**
     * Marker annotation kept only in source, not at runtime; it carries no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType
    {
    }

    private int fileType = File_TYPE_HTML;
    private static final String INTENT_FILE_TYPE = "fileType";
    private static final String INTENT_FILE_PATH = "filePath";
    private static final String INTENT_FILE_NAME = "fileName";

    private Toolbar v_title;
    private WebView v_web;
    private String fileName;
    private String filePath;
    /**
     * Address chosen in init; shared by the WebView load and the save action, so saving downloads
     * whatever was displayed.
     */
    private String webUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_file_viewer_activity);

        v_title = findViewById(R.id.v_title);
        v_web = findViewById(R.id.v_web);

        init();
    }

    private void init()
    {
        // A missing type extra falls back to HTML, so the path is then opened as a local file.
        fileType = getIntent().getIntExtra(INTENT_FILE_TYPE, File_TYPE_HTML);
        filePath = getIntent().getStringExtra(INTENT_FILE_PATH);
        fileName = getIntent().getStringExtra(INTENT_FILE_NAME);

        v_title.setNavigationIcon(TUIKit.TOOLBAR_NAV_ICON);
        v_title.setTitle(fileName);

        // The save item is added in code to the toolbar's own menu, not inflated from a menu
        // resource.
        MenuItem downloadMenuItem = v_title.getMenu().add("保存");
        downloadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        //下载
        downloadMenuItem.setOnMenuItemClickListener(menuItem ->
        {
            //异常处理
            try
            {
                //开启系统默认下载
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webUri))
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getPackageName() + File.separator + fileName);
                //设置在Notification状态栏中显示
                request.setTitle(fileName).allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                // Any failure, from an address that is not http(s) or is unset to enqueue, is
                // shown as a toast naming the file, so the menu handler does not throw.
                downloadManager.enqueue(request);
            } catch (Exception e)
            {
                String tips = e.getLocalizedMessage();
                // The toast names the file rather than the exception message.
                ToastUtil.toastShortMessage("无法定位文件：" + fileName);
            }
            // Returning false leaves the click unconsumed, so normal menu processing can still
            // follow.
            return false;
        });

        v_web.setWebChromeClient(new WebChromeClient()
        {

        });
        // Loading every followed link in this same view keeps navigation inside the activity;
        // returning true tells the WebView the request is handled.
        v_web.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });

        //加载文件
        if (File_TYPE_HTML == fileType)
        {
            // A local path becomes a file URI, e.g. /sdcard/a.html becomes file:/sdcard/a.html.
            webUri = new File(filePath).toURI().toString();
        } else if (File_TYPE_WORD == fileType || File_TYPE_EXCEL == fileType || File_TYPE_PDF == fileType)
        {
            //加载微软的远程服务器
            try
            {
                // The path is URL-encoded so it travels as a single query value, e.g. /docs/a
                // b.pdf becomes %2Fdocs%2Fa+b.pdf.
                webUri = "https://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(filePath, "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected; if it ran, webUri would keep its previous value.
                e.printStackTrace();
            }
        }

        v_web.loadUrl(webUri);
    }

    public static void openFile(Context context, String filePath, int fileType)
    {

    }


}
