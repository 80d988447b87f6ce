package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for umeng's analytics SDK: records each event in {@link #events} ("id:label") and
 * sends nothing out.
 */
public class MobclickAgent {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Umeng's onResume and onPause are absent from this stub.
     */
    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
