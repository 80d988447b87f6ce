/*
 * Helpers shared by the screen tests. Server answers arrive from other threads and are posted to
 * the main looper, so await alternates idling that looper with real sleeps. started, row and click
 * build on await to wait for a launched activity, a laid-out row and a click-ready view.
 */
package com.game.strategy.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.function.BooleanSupplier;

/** What the strategy screens' tests share: waiting for the stand-in's answers, rows and clicks. */
public final class StrategyTests {

    private StrategyTests() {
    }

    /** Runs the main looper until the condition holds (the answers arrive on it), at most 10 s. */
    public static void await(BooleanSupplier done) {
        // The condition is checked before each round, so one that already holds returns without
        // idling; the final assert fails the test if it never came true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The activity the screen starts next, waiting for it. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept in the array
        // once seen; checking again would find the queue empty.
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The row at an adapter position once the list itself has laid it out, waiting for it. */
    public static View row(RecyclerView rv, int position) {
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        // Fetched a second time; the wait guarantees the holder is non-null by now.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks after a frame: the bound views take one click per frame. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
