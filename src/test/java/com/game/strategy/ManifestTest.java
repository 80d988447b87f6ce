/*
 * Checks that the test application has the expected package name and app-name string. It also
 * checks that both file provider authorities, the package name plus each suffix, turn a file under
 * external storage into a content URI. getUriForFile fails when no provider serves that authority
 * or its paths don't cover the file, so the loop catches either.
 */
package com.game.strategy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void appResourcesAndFileProvidersLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.game.strategy", app.getPackageName());
        assertEquals("游戏攻略", app.getString(R.string.app_name));
        File apk = new File(Environment.getExternalStorageDirectory(), "gameStrategy/a.apk");
        for (String authority : new String[] {".fileProvider", ".myprovider"}) {
            Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + authority, apk);
            assertEquals(app.getPackageName() + authority, uri.getAuthority());
        }
    }
}
