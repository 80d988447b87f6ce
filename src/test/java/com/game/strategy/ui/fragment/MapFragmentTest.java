/*
 * Hosts MapFragment in a bare FragmentActivity and checks how it drives its WebView. It loads the
 * map page from HostSettings.server and forwards the search text and cluster toggle as JavaScript.
 * EventBus messages make it filter the map or hide its item overlay, and its buttons start other
 * screens.
 */
package com.game.strategy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static com.game.strategy.ui.StrategyTests.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;

import com.game.strategy.HostSettings;
import com.game.strategy.R;
import com.game.strategy.ui.activity.TagActivity;
import com.game.strategy.ui.activity.UnlockActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.MessageEvent;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    private static MapFragment open(FragmentActivity activity) {
        MapFragment map = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        return map;
    }

    /**
     * Only the last evaluated script is kept, so each check must directly follow the action that
     * produced it.
     */
    private static String js(MapFragment map) {
        return shadowOf(map.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void mapPageOverlayEventsAndButtons() {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = open(activity);
        assertEquals(HostSettings.server + "/map/", shadowOf(map.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, map.webView.getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, map.flItem.getVisibility());

        map.etContent.setText("神\"庙");
        // The typed text is inserted as a quoted JavaScript string with the embedded quote
        // escaped, so the quote cannot end the string early.
        assertEquals("$('#KeyWords').val(\"神\\\"庙\");", js(map));
        click(map.ivAllTag);
        // Each click on ivAllTag flips the value between 1 and 0; the first click on a fresh
        // fragment sets 1.
        assertEquals("$(\"#iscluster\").val(\"1\").change()", js(map));
        click(map.ivAllTag);
        assertEquals("$(\"#iscluster\").val(\"0\").change()", js(map));

        // A type 6 event carries the data-type to select, and it is quoted in the filter script
        // the same way as the search text.
        MessageEvent filter = new MessageEvent(6);
        filter.setData("101");
        EventBus.getDefault().post(filter);
        assertEquals("$(\"#TypeSwitch li\").filter(function(){return $(this).attr('data-type') === \"101\";}).click()", js(map));
        EventBus.getDefault().post(new MessageEvent(3));
        assertEquals(View.GONE, map.flItem.getVisibility());

        click(map.getView().findViewById(R.id.rv));
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("map", unlock.getStringExtra("type"));
        click(map.ivTag);
        assertEquals(TagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the map flag is stored, a newly opened fragment starts with its overlay hidden.
        SpUtils.putBoolean(activity, "map", true);
        assertEquals(View.GONE, open(activity).flItem.getVisibility());
    }

    @Test
    public void aRecreatedViewRegistersOnceAndFollowsEvents() {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = open(activity);
        // Detaching and reattaching rebuilds the view; an event posted afterwards must still reach
        // the fragment and change the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(map).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(map).commitNow();
        EventBus.getDefault().post(new MessageEvent(3));
        assertEquals(View.GONE, map.flItem.getVisibility());
    }
}
