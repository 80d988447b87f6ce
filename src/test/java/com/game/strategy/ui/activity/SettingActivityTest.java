/*
 * Changes the avatar on the settings screen. A tap on the head row and the camera choice start a
 * capture whose output is a FileProvider URI; the test writes a JPEG to the activity's photoFile
 * and returns the result. The screen then starts a crop on that URI, and a bitmap returned as the
 * crop's data is uploaded to the stub server and its URL stored as headImage. MediaProvider
 * answers the media authority with one image row whose file also receives the registered output
 * stream. Exit then clears the account and finishes.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.game.strategy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.ApiRequest;
import unnamed.MessageEvent;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Event types in posting order, recorded only while registered.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.getType());
    }

    /** The device's media store: holds one inserted image, in a file under external storage. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Every insert returns this URI, and the test registers an output stream for it.
         */
        static final Uri IMAGE = Uri.parse("content://media/external/images/media/1");
        final File file = new File(Environment.getExternalStorageDirectory(), "media1.jpg");

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public Uri insert(Uri uri, ContentValues values) { return IMAGE; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query returns one row whose _data column is the file path, whatever the
            // arguments.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }
    }

    private static void idle() throws InterruptedException {
        // Sleeping first lets a background answer post; idling then runs it.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAvatarFromTheCameraIsCroppedUploadedAndSavedThenExitLogsOut() throws Exception {
        StubServer server = StubServer.start();
        // Storage is reported as mounted; the photo and media files live under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File stored = Robolectric.setupContentProvider(MediaProvider.class, "media").file;
        // Writes to the inserted image URI go into the provider's file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(MediaProvider.IMAGE, new FileOutputStream(stored));
        // All three permissions are granted beforehand, so the test never answers a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "phone", "13900000002");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userName", "攻略达人");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("攻略达人", activity.tvUsername.getText().toString());
        // Registered after setup, so only the avatar and exit steps' events are recorded.
        EventBus.getDefault().register(this);

        activity.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_caname).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output URI uses the app's fileProvider authority, the one ManifestTest resolves.
        assertEquals("com.game.strategy.fileProvider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // The camera result carries no data; the screen reads the shot from photoFile, so it must
        // be written before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(activity.photoFile)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The crop app is granted read access to the shot's URI.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop comes back as a bitmap in the data extra; at 250 wide it can be told from the
        // 400-wide shot later.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // Up to 250 rounds of 20 ms for the upload's success toast.
        for (int i = 0; i < 250 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        StubServer.Call head = server.hits("/api/user/head").get(server.hits("/api/user/head").size() - 1);
        assertEquals("13900000002", head.param("phone"));
        // The upload key is icon_ followed by 14 digits and .jpg.
        assertTrue(head.param("key").matches("icon_\\d{14}\\.jpg"));
        // The stored URL is the server's file path plus the uploaded key.
        assertEquals(server.url() + "/qiniu/file/" + head.param("key"), SpUtils.getString("headImage", activity));
        // A finished upload posts type 2.
        assertEquals(List.of(2), events);
        try (Response avatar = ApiRequest.CLIENT.newCall(new Request.Builder().url(SpUtils.getString("headImage", activity)).build()).execute()) {
            byte[] bytes = avatar.body().bytes();
            // Fetching the stored URL gives back the cropped image, 250 wide, not the camera shot.
            assertEquals(250, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        }

        activity.findViewById(R.id.bt_exit).performClick();
        idle();
        EventBus.getDefault().unregister(this);
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString("phone", activity));
        assertEquals("", SpUtils.getString("headImage", activity));
        // Exit posts type 1 after the upload's 2 and clears phone and head image.
        assertEquals(List.of(2, 1), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledCropOrOneWithoutABitmapUploadsNothing() throws Exception {
        StubServer server = StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "phone", "13900000002");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Uploads are counted before the steps, so only this test's uploads would change the
        // number.
        int uploads = server.hits("/qiniu/up/").size();

        activity.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_caname).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(activity.photoFile)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // A cancelled crop, then an OK crop whose intent has no data bitmap; neither may upload.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Fifty rounds, about 1 s, give any upload time to reach the server before checking none
        // did.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertEquals(uploads, server.hits("/qiniu/up/").size());
    }
}
