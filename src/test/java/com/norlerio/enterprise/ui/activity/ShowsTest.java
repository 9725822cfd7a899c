/*
 * Robolectric tests for business shows, live lectures and short videos, and for screens that no
 * menu opens, which are started directly from a bare host activity. Helpers build screens: main
 * opens a bottom tab, column opens the service-provider column, and host gives an activity to
 * start from. Other helpers fake what other apps return: galleryPick and picture write real JPEG
 * data into MediaStore, and videoPick registers a video together with the metadata the media
 * shadow reports for it. returnResult hands such an answer to the screen that asked for it, and
 * shown and item find views and their list rows once they appear. setUp clears FileProvider's
 * static path cache, so each test's new file locations are read again.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.find;
import static com.norlerio.enterprise.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.framework.trtc.AudioAndVideoLiveRoomActivity;
import com.jph.takephoto.permission.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/** Business shows, live lectures and short videos; and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Every test runs as this logged-in member.
        TestHost.start();
        TestHost.logIn("13800000001");
        // FileProvider keeps the folders of the first test that used it, and each test has its own: it reads them again.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map; the field is made reachable and cleared through a
        // null instance, since it belongs to the class.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits until the screen shows this text and returns its view. */
    private static View shown(Activity screen, String text) {
        View[] v = new View[1];
        // runUntil keeps the looper turning until the text appears; the one-element array carries
        // the found view out of the lambda.
        TestHost.runUntil(() -> (v[0] = find(screen.getWindow().getDecorView(), text)) != null);
        // Fails with the text as its message if the view never showed up.
        assertNotNull(text, v[0]);
        return v[0];
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    private static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The main screen on one of its bottom tabs. */
    private static Activity main(int tab) {
        // setup() drives the activity through create, start and resume, so its views exist before
        // a tab is tapped.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // Runs what the tab switch posted to the main looper before the tab's content is searched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Drops the screen start queued while the main screen was set up, so later next() calls
        // return only screens the test opens.
        TestHost.next();
        return main;
    }

    /** A screen to start from (the platform needs an activity to start one without a new task). */
    private static Activity host() {
        // A plain Activity is enough as a starting point, and its own queued start is discarded
        // the same way.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.next();
        return host;
    }

    /** Personal centre → 服务商消息栏目. */
    private static Activity column() {
        // Opens the fourth bottom tab and taps the service-provider column there; the column
        // screen is the next screen started.
        main(R.id.item_3).findViewById(R.id.v_serviceprovidermsg).performClick();
        return TestHost.next();
    }

    /** A small JPEG written to uri, as the camera or the gallery app writes it. */
    private static Uri picture(Uri uri) {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            // A 64x48 bitmap compressed as JPEG at quality 90 gives a small but decodable picture,
            // so screens that load or upload it see real image data.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // The helpers cannot go on without the picture, so an IO failure stops the test.
            throw new IllegalStateException(e);
        }
        return uri;
    }

    /** What the gallery app hands back: the content:// URI of a picture in MediaStore. */
    private static Intent galleryPick(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert creates the MediaStore entry and returns its content URI, picture fills it with
        // JPEG bytes, and the intent carries that URI as its data, as a gallery's result does.
        return new Intent().setData(picture(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)));
    }

    /** Answers the gallery or camera the screen started (null: the camera, which writes to its EXTRA_OUTPUT). */
    /**
     * The gallery's answer: a video of MediaStore whose copy in the screen's cache the media framework knows by its size and
     * length, and by its bit rate when asked to.
     */
    private static Intent videoPick(Activity screen, boolean withBitRate) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "line.mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri video = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(video)) {
            // 4096 zero bytes give the entry real content to copy; the reported sizes and length
            // come from the metadata registered below.
            out.write(new byte[4096]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The metadata is keyed to the path of the copy under the screen's cache directory,
        // picked/line.mp4, because that copy, not the MediaStore entry, is what the media
        // framework is asked about.
        DataSource source = DataSource.toDataSource(new File(new File(screen.getCacheDir(), "picked"), "line.mp4").getAbsolutePath());
        // Reports a 640x360 video lasting 10000 ms.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // Without a bit rate the screen cannot compress the video, which is the case
        // videoWithoutABitRateSaysCompressionFailed checks.
        if (withBitRate) ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1000000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        return new Intent().setData(video);
    }

    private static void returnResult(Activity screen, Intent result) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // Takes the request the screen started for a result, so the answer goes back with the
        // matching request code.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // A null result stands for the camera: the picture is written to the URI the screen passed
        // as EXTRA_OUTPUT, and the result carries no data.
        if (result == null) picture(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        // Discards every screen start left queued on the application, so a leftover intent is not
        // read later as the next screen.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    @Test
    public void showDetailCallsItsCompany() {
        Activity main = main(R.id.item_1);
        // item() climbs to the list row, so the detail button used is the one of that show.
        item(shown(main, "江海科技智能网关展示")).findViewById(R.id.btn_detail).performClick();
        Activity show = TestHost.next();
        assertTrue(String.valueOf(show), show instanceof BusinessShowActivity);
        shown(show, "江海科技有限公司");
        shown(show, "13800000001");
        show.findViewById(R.id.tv_provider_phone).performClick();
        // The dial intent is read from the show's own shadow, which records the activities that
        // screen started.
        Intent dial = Shadows.shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void publishShowWithGalleryAndCameraPictures() {
        // Granting storage and camera up front lets both picture buttons go straight to the
        // gallery and the camera without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity column = column();
        column.findViewById(R.id.v_addshow).performClick();
        ReleaseBusinessShowActivity_step1 step1 = (ReleaseBusinessShowActivity_step1) TestHost.next();
        shown(step1, "下一步").performClick();
        // The steps are checked in order: the title first, then the rich-text details.
        assertEquals("请输入标题", TestHost.toast());
        ((TextView) step1.findViewById(R.id.tv_title)).setText("江海科技新品发布");
        shown(step1, "下一步").performClick();
        assertEquals("请输入商秀详情", TestHost.toast());

        RichEditor editor = step1.findViewById(R.id.v_editor);
        step1.findViewById(R.id.btn_picture).performClick();
        returnResult(step1, galleryPick("gateway.jpg"));
        // The picture appears in the editor only after it has been uploaded, so the wait ends once
        // its HTML holds the upload path.
        TestHost.runUntil(() -> editor.getHtml() != null && editor.getHtml().contains("/ocisc_app/files/"));
        step1.findViewById(R.id.btn_takePhoto).performClick();
        returnResult(step1, null);
        // Splitting on the image tag prefix gives one piece more than there are tags, so length 3
        // means two uploaded pictures, one from the gallery and one from the camera.
        TestHost.runUntil(() -> editor.getHtml().split("<img src=\"http").length == 3);
        assertEquals(3, editor.getHtml().split("<img src=\"http").length);

        shown(step1, "下一步").performClick();
        ReleaseBusinessShowActivity_step2 step2 = (ReleaseBusinessShowActivity_step2) TestHost.next();
        // Step two fills the phone field itself once its data has loaded, and the test waits for
        // that before going on.
        TestHost.runUntil(() -> ((TextView) step2.findViewById(R.id.et_telephone)).length() > 0);
        ((TextView) step2.findViewById(R.id.tv_content)).setText("新一代边缘计算网关");
        // The preview shows the title from step one and the phone from step two.
        shown(step2, "预览").performClick();
        Activity preview = TestHost.next();
        shown(preview, "江海科技新品发布");
        shown(preview, "13800000001");

        step2.findViewById(R.id.v_topimg).performClick();
        shown(step2, "打开相册").performClick();
        returnResult(step2, galleryPick("cover.jpg"));
        ImageView cover = step2.findViewById(R.id.v_topimg);
        // The cover counts as set only when its uploaded URL is stored in picUrl and the image
        // view has a drawable.
        TestHost.runUntil(() -> step2.picUrl.contains("/ocisc_app/files/") && cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        step2.findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(step2::isFinishing);
        assertEquals("发布成功！请耐心等待管理员审核", TestHost.toast());
        // Publishing closes step one as well as step two.
        assertTrue(step1.isFinishing());

        column.findViewById(R.id.v_myShow).performClick();
        Activity mine = TestHost.next();
        // A newly published show is listed with the under-review state.
        assertEquals("审核中", ((TextView) item(shown(mine, "江海科技新品发布")).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void photoTakenOnceCameraIsGranted() {
        // Camera permission is left out here, so the camera button first has to ask for it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        column().findViewById(R.id.v_addshow).performClick();
        ReleaseBusinessShowActivity_step1 step1 = (ReleaseBusinessShowActivity_step1) TestHost.next();
        step1.findViewById(R.id.btn_takePhoto).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant as the system would after its dialog, with the request code the
        // permission helper uses.
        step1.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // peek leaves the request queued, so returnResult can still take it and answer it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Shadows.shadowOf(step1).peekNextStartedActivityForResult().intent.getAction());
        returnResult(step1, null);
        RichEditor editor = step1.findViewById(R.id.v_editor);
        // The photo shows up in the editor only after it has been uploaded, so the wait ends once
        // an image tag with an http source appears.
        TestHost.runUntil(() -> editor.getHtml() != null && editor.getHtml().contains("<img src=\"http"));
        assertTrue(String.valueOf(editor.getHtml()), editor.getHtml().contains("/ocisc_app/files/"));
    }

    @Test
    public void myShowsCloseThenDelete() {
        column().findViewById(R.id.v_myShow).performClick();
        Activity shows = TestHost.next();
        shown(shows, "江海科技产线视频");
        View row = item(shown(shows, "江海科技智能网关展示"));
        // Closing and deleting use the same button, whose label shows which one the row offers.
        TextView button = row.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close);
        assertEquals("关闭", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.runUntil(() -> "关闭成功".equals(TestHost.toast()));
        // After closing, the show is listed under the closed state, and its button now offers
        // deletion.
        row = item(shown(shows, "已关闭"));
        assertNotNull(find(row, "江海科技智能网关展示"));
        button = row.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close);
        assertEquals("删除", button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestHost.runUntil(() -> "删除成功".equals(TestHost.toast()));
        // The list reloads asynchronously, so the wait ends once the deleted show is gone; the
        // other show must stay.
        TestHost.runUntil(() -> find(shows.getWindow().getDecorView(), "江海科技智能网关展示") == null);
        assertNull(find(shows.getWindow().getDecorView(), "江海科技智能网关展示"));
        assertNotNull(find(shows.getWindow().getDecorView(), "江海科技产线视频"));
    }

    @Test
    public void liveLectureJoinsRoomAndCloseLeaves() {
        // The live room asks for audio and camera access, so both are granted before entering it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity main = main(R.id.item_0);
        // The grid is the RecyclerView that holds the study-space cell, found through that cell's
        // row.
        RecyclerView grid = (RecyclerView) item(shown(main, "学习空间")).getParent();
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);   // the user scrolls the function grid
        tap(shown(main, "直播"));
        Activity list = TestHost.next();
        tap(shown(list, "企业出海大讲堂"));
        Activity detail = TestHost.next();
        TextView enter = detail.findViewById(R.id.v_commentBottomBar);
        // The enter label is set once the lecture detail has loaded, and tapping before that would
        // not join.
        TestHost.runUntil(() -> "进入讲堂".contentEquals(enter.getText()));
        enter.performClick();
        Activity[] room = new Activity[1];
        // The room opens after an asynchronous step, so the test waits until the next screen start
        // appears.
        TestHost.runUntil(() -> (room[0] = TestHost.next()) != null);
        assertTrue(String.valueOf(room[0]), room[0] instanceof AudioAndVideoLiveRoomActivity);
        // Joining is reported with a toast, so the wait ends on the join message.
        TestHost.runUntil(() -> "加入房间成功！".equals(TestHost.toast()));
        assertEquals("加入房间成功！", TestHost.toast());
        // The close button leaves the room and finishes the screen.
        room[0].findViewById(R.id.btn_close).performClick();
        TestHost.runUntil(room[0]::isFinishing);
        assertTrue(room[0].isFinishing());
    }

    @Test
    public void swipingToAVideoPlaysItAndSwipingOnPausesIt() {
        Activity main = main(R.id.item_1);
        // Grabs the video's row before paging, so its player can be looked up after the page
        // changes.
        View videoRow = item(shown(main, "江海科技产线视频"));
        ViewPager2 pager = main.findViewById(R.id.v_content);
        // Jumps straight to page 2, where this test expects the video row to sit, without a smooth
        // scroll; idling the looper then runs the page-change callbacks that start playback.
        pager.setCurrentItem(2, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The VideoView is the first child of the row's player container, and its shadow records
        // the URI and the play state.
        ShadowVideoView video = Shadows.shadowOf((VideoView) ((ViewGroup) videoRow.findViewById(R.id.v_videoPlayerView)).getChildAt(0));
        assertEquals("https://video.example/1253.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Paging away from the video pauses it instead of stopping it.
        pager.setCurrentItem(0, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void showPublishedWithAVideoPlaysInTabOneOnceApproved() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity column = column();
        column.findViewById(R.id.v_addshow).performClick();
        ReleaseBusinessShowActivity_step1 step1 = (ReleaseBusinessShowActivity_step1) TestHost.next();
        ((TextView) step1.findViewById(R.id.tv_title)).setText("江海科技产线巡检");
        ((RichEditor) step1.findViewById(R.id.v_editor)).setHtml("<p>产线巡检实拍</p>");
        shown(step1, "下一步").performClick();
        ReleaseBusinessShowActivity_step2 step2 = (ReleaseBusinessShowActivity_step2) TestHost.next();
        step2.findViewById(R.id.v_topimg).performClick();
        shown(step2, "选择视频").performClick();
        // Picks a video that reports a bit rate, so the screen can compress it and upload it.
        returnResult(step2, videoPick(step2, true));
        TestHost.runUntil(() -> step2.picUrl.contains("/ocisc_app/files/"));
        step2.findViewById(R.id.bt_submit).performClick();
        TestHost.runUntil(step2::isFinishing);
        // After submitting, videoUrl holds the uploaded video's address.
        assertTrue(step2.videoUrl, step2.videoUrl.contains("/ocisc_app/files/"));

        column.findViewById(R.id.v_myShow).performClick();   // U1001 reviews too: the show's review bar approves it
        tap(shown(TestHost.next(), "江海科技产线巡检"));
        Activity show = TestHost.next();
        View approve = show.findViewById(R.id.btn_yes);
        // The review bar becomes usable only when it is visible and its click listener is
        // attached.
        TestHost.runUntil(() -> approve.getVisibility() == View.VISIBLE && approve.hasOnClickListeners());
        approve.performClick();
        TestHost.runUntil(() -> "审核通过！".equals(TestHost.toast()));
        assertEquals("审核通过！", TestHost.toast());

        Activity main = main(R.id.item_1);
        View row = item(shown(main, "江海科技产线巡检"));
        ViewPager2 pager = main.findViewById(R.id.v_content);
        // The approved show is expected at page 3, and idling the looper lets its player start.
        pager.setCurrentItem(3, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowVideoView player = Shadows.shadowOf((VideoView) ((ViewGroup) row.findViewById(R.id.v_videoPlayerView)).getChildAt(0));
        // The player must play exactly the URL that was uploaded in step two.
        assertEquals(step2.videoUrl, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void videoWithoutABitRateSaysCompressionFailed() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Step two is started directly with a title and HTML details, skipping step one.
        ReleaseBusinessShowActivity_step2.startThis(host(), "江海科技产线巡检", "<p>产线巡检实拍</p>");
        ReleaseBusinessShowActivity_step2 step2 = (ReleaseBusinessShowActivity_step2) TestHost.next();
        step2.findViewById(R.id.v_topimg).performClick();
        shown(step2, "选择视频").performClick();
        returnResult(step2, videoPick(step2, false));   // the container reports no bit rate
        TestHost.says("视频压缩失败！");
    }

    @Test
    public void darkListDocksANeedAndSignsUpForAnActivity() {
        Activity host = host();
        // The dark list starts with an id, and a row's action depends on what the list holds: a
        // need offers docking, an activity offers sign-up.
        NormalListDetailDarkActivity.startThis(host, "121");
        Activity needs = TestHost.next();
        View need = item(shown(needs, "寻找工业视觉检测算法合作方"));
        assertEquals("对接", ((TextView) need.findViewById(R.id.tv_btn_act)).getText().toString());
        need.findViewById(R.id.btn_act).performClick();
        Activity detail = TestHost.next();
        // Docking opens the need's detail screen.
        assertTrue(String.valueOf(detail), detail instanceof CompanyNeedsActivity);

        NormalListDetailDarkActivity.startThis(host, "108");
        Activity acts = TestHost.next();
        View act = item(shown(acts, "企业数字化转型沙龙"));
        assertEquals("报名", ((TextView) act.findViewById(R.id.tv_btn_act)).getText().toString());
        act.findViewById(R.id.btn_act).performClick();
        Activity[] signUp = new Activity[1];
        // Sign-up opens after an asynchronous step, so the test waits for the next started screen.
        TestHost.runUntil(() -> (signUp[0] = TestHost.next()) != null);
        assertTrue(String.valueOf(signUp[0]), signUp[0] instanceof SignUpActivity);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentInputRefusesEmptyThenPublishes() {
        boolean[] published = {false};
        Activity host = host();
        // The callback marks that the screen reported a published comment, and the last argument
        // is left null.
        CommentInputActivity.startThis(host, "118", "1181", () -> published[0] = true, null);
        Activity input = TestHost.next();
        // An empty comment is refused with a toast.
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写内容", TestHost.toast());
        ((TextView) input.findViewById(R.id.tv_content)).setText("申报指南写得很清楚");
        // Waits until the clock passes a mark 2100 ms after the first tap, so the second tap falls
        // outside the guard window and is not dropped as a repeat.
        long guard = Calendar.getInstance().getTimeInMillis() + 2100;   // the send button's double-tap guard
        TestHost.runUntil(() -> Calendar.getInstance().getTimeInMillis() > guard);
        input.findViewById(R.id.btn_send).performClick();
        // A successful send closes the input screen and then runs the callback.
        TestHost.runUntil(input::isFinishing);
        assertEquals("发布成功！", TestHost.toast());
        assertTrue(published[0]);
        // The server keeps it: the detail act lists it among the record's comments.
        ResponseBase<ProjectDeclaraDetail> detail = (ResponseBase<ProjectDeclaraDetail>) TestHost.await(API.create(Init.class).projectDeclaraDetail("118", "U1001", "1181"));
        // The new comment is expected first in the record's comment list.
        assertEquals("申报指南写得很清楚", detail.getData().getContext_evaluate().get(0).getContext());
    }

    @Test
    public void emptyPageAndAffairModesHandBackTheChoice() {
        EmptyActivity.startThis(host(), "服务专区");
        Activity empty = TestHost.next();
        shown(empty, "服务专区");

        // Opens the repeat-mode picker for a result with request code 1, with the "never" choice
        // preselected.
        AffairRepeatModeActivity.startThisForResult(empty, 1, R.id.rb_never);
        Activity repeat = TestHost.next();
        repeat.findViewById(R.id.rb_month).performClick();
        repeat.findViewById(R.id.tv_complete).performClick();
        assertTrue(repeat.isFinishing());
        // The result holds the chosen label under "repeat" and the chosen button's view id under
        // "index".
        assertEquals("每月", Shadows.shadowOf(repeat).getResultIntent().getStringExtra("repeat"));
        assertEquals(R.id.rb_month, Shadows.shadowOf(repeat).getResultIntent().getIntExtra("index", 0));

        // The reminder picker works the same way and hands its label back under "notice".
        AffairPreviousModeActivity.startThisForResult(empty, 2, R.id.rb_never);
        Activity previous = TestHost.next();
        previous.findViewById(R.id.rb_fifteen_minutes).performClick();
        previous.findViewById(R.id.tv_complete).performClick();
        assertEquals("15分钟前", Shadows.shadowOf(previous).getResultIntent().getStringExtra("notice"));
    }
}
