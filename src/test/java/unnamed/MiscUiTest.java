/*
 * Checks the loading-spinner drawables, the easing interpolators, the permission callback registry
 * and pinyin indexing against fixed numbers. Drawables are sized with setBounds, and their
 * children's public fields are read back directly. Animations are never run; animatorAt jumps them
 * to a chosen fraction instead. The pinyin tests go through a small Name entity and expect letter
 * groups in alphabetical order, with "#" last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.Interpolator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscUiTest {

    /**
     * setCurrentFraction applies the animator's value at once, so a child's scale, rotate and
     * translate fields can be checked right away without moving any clock.
     */
    private static ValueAnimator animatorAt(ChildDrawable child, float fraction) {
        ValueAnimator animator = child.onCreateAnimation();
        animator.setCurrentFraction(fraction);
        return animator;
    }

    @Test
    public void bounceDotsGrowAndShrinkOneAfterAnother() {
        BounceDotsDrawable drawable = new BounceDotsDrawable();
        drawable.setBounds(new Rect(0, 0, 120, 120));
        assertEquals(3, drawable.getChildCount());
        // In a 120 px square each dot gets a 30 px box; the middle one spans x 40 to 70 and is
        // centred vertically, (45 + 75) / 2 = 60.
        assertEquals(new Rect(40, 45, 70, 75), drawable.getChildAt(1).drawBounds);
        assertEquals(0, drawable.getChildAt(0).animationDelay);
        // Start delays grow by 160 ms per dot, which makes the three dots pulse one after another.
        assertEquals(160, drawable.getChildAt(1).animationDelay);
        assertEquals(320, drawable.getChildAt(2).animationDelay);
        ChildDrawable dot = drawable.getChildAt(0);
        assertEquals(0f, dot.scale, 0f);
        // Over the 1400 ms cycle a dot's scale goes from 0 at the start to 1 at 40 % and back to 0
        // at 80 %.
        assertEquals(1400, animatorAt(dot, 0.4f).getDuration());
        assertEquals(1f, dot.scale, 1e-4f);
        animatorAt(dot, 0.8f);
        assertEquals(0f, dot.scale, 1e-4f);
        drawable.start();
        assertTrue(drawable.isRunning());
        drawable.stop();
        assertFalse(drawable.isRunning());
    }

    @Test
    public void quadrantChildrenRunHalfACycleApart() {
        QuadrantSpinnerDrawable drawable = new QuadrantSpinnerDrawable();
        ChildDrawable first = drawable.getChildAt(0);
        ChildDrawable second = drawable.getChildAt(1);
        animatorAt(first, 0f);
        assertEquals(0, first.rotate);
        assertEquals(1f, first.scale, 1e-4f);
        // the second child starts at keyframe 3 (API 24+): rotation -180 at (0.75, 0.75)
        animatorAt(second, 0f);
        assertEquals(-180, second.rotate);
        assertEquals(0.75f, second.translateXPercentage, 1e-4f);
        assertEquals(0.75f, second.translateYPercentage, 1e-4f);
    }

    @Test
    public void rotatingDotsSpinLinearlyAndPulse() {
        RotatingDotsDrawable drawable = new RotatingDotsDrawable();
        drawable.setBounds(new Rect(0, 0, 100, 100));
        // In a 100 px square the second dot takes a 60 px box in the bottom-right corner, running
        // from 40 to 100 on both axes.
        assertEquals(new Rect(40, 40, 100, 100), drawable.getChildAt(1).drawBounds);
        // The second dot pulses 1000 ms behind the first.
        assertEquals(1000, drawable.getChildAt(1).animationDelay);
        // The parent drawable animates as well, and its rotation is linear: 0.25 of the cycle ×
        // 360° = 90°.
        animatorAt(drawable, 0.25f);
        assertEquals(90, drawable.rotate);
        ChildDrawable dot = drawable.getChildAt(0);
        assertEquals(0f, dot.scale, 0f);
        animatorAt(dot, 0.5f);
        // The dot's scale runs from 0 at the start of the cycle to 1 at its half.
        assertEquals(1f, dot.scale, 1e-4f);
    }

    @Test
    public void rotatingLoaderTurnsOnBothAxesAndKeepsItsAlpha() {
        RotatingLoaderDrawable drawable = new RotatingLoaderDrawable();
        drawable.setBounds(new Rect(0, 0, 100, 60));
        // In 100 × 60 bounds the drawn box is the largest square that fits, 60 px, centred
        // horizontally: (100 − 60) / 2 = 20, so x 20 to 80.
        assertEquals(new Rect(20, 0, 80, 60), drawable.drawBounds);
        animatorAt(drawable, 0.5f);
        // The axes turn one after the other: at half the cycle X has reached −180 while Y is still
        // 0, and Y reaches −180 at the end; alpha stays at 255 throughout.
        assertEquals(-180, drawable.rotateX);
        assertEquals(0, drawable.rotateY);
        assertEquals(255, drawable.alpha);
        animatorAt(drawable, 1f);
        assertEquals(-180, drawable.rotateY);
    }

    @Test
    public void interpolatorsFollowTheirCurves() {
        Interpolator ease = EaseInterpolators.createEaseInOut();
        assertEquals(0f, ease.getInterpolation(0f), 1e-3f);
        // The curve passes through (0, 0), (0.5, 0.5) and (1, 1). It lies below the diagonal at
        // 0.2 and above it at 0.8, so it starts and ends slowly and is fastest in the middle.
        assertEquals(0.5f, ease.getInterpolation(0.5f), 1e-3f);
        assertEquals(1f, ease.getInterpolation(1f), 1e-3f);
        assertTrue(ease.getInterpolation(0.2f) < 0.2f);
        assertTrue(ease.getInterpolation(0.8f) > 0.8f);
        // the compat cubic curve matches the platform's
        Interpolator compat = CubicInterpolatorFactory.create(0.42f, 0f, 0.58f, 1f);
        // Samples x ≈ 0.1, 0.3, 0.5, 0.7 and 0.9; float rounding leaves the last step near 0.9,
        // which is still below 1.
        for (float x = 0.1f; x < 1f; x += 0.2f) {
            assertEquals(ease.getInterpolation(x), compat.getInterpolation(x), 0.01f);
        }
        // A quadratic curve with its control point at (0.5, 0.5) lies on the diagonal, so it maps
        // 0.25 to 0.25.
        assertEquals(0.25f, new PathInterpolatorCompat(0.5f, 0.5f).getInterpolation(0.25f), 0.01f);
        // keyframes are reached exactly, with easing inside each segment
        KeyframeInterpolator keys = KeyframeInterpolator.create(0f, 0.4f, 1f);
        // With keyframes 0, 0.4 and 1, the curve reaches 0.4 exactly at x 0.4, passes the first
        // segment's midpoint at (0.2, 0.2), and lies below the line at 0.1, as an eased segment
        // does.
        assertEquals(0.4f, keys.getInterpolation(0.4f), 1e-3f);
        assertEquals(0.2f, keys.getInterpolation(0.2f), 1e-3f);
        assertTrue(keys.getInterpolation(0.1f) < 0.1f);
    }

    @Test
    public void callbackRegistryDispatchesOnceAndClears() {
        final List<String> heard = new ArrayList<>();
        final List<String> stats = new ArrayList<>();
        PermissionManager.getInstance().setStatsTracker(new StatsTracker() {
            public void track(String data) {
                stats.add(data);
            }

            public void report(String module, String content) {
                stats.add(module);
            }
        });
        CallbackRegistry registry = CallbackRegistry.getInstance();
        PermissionManager.PermissionListener listener = new PermissionManager.PermissionListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onFailure() {
                heard.add("failure");
            }
        };
        // The same listener is added twice and a PermissionCallback once. Even so, dispatch(1)
        // yields a single "success", and dispatch(2) straight after finds nothing left to notify.
        registry.addListener(listener);
        registry.addListener(listener);
        registry.addListener(new PermissionCallback(new PermissionTarget("CAMERA", "setting")));
        registry.dispatch(1);
        registry.dispatch(2);
        assertEquals(Arrays.asList("success"), heard);
        // The PermissionCallback passes its permission and page to track as a query string, then
        // reports under "permission_module".
        assertEquals(Arrays.asList("permission=CAMERA&page=setting", "permission_module"), stats);
        registry.addListener(listener);
        registry.dispatch(2);
        registry.addListener(listener);
        registry.dispatch(3);
        // Over the two later add-and-dispatch pairs only one failure is heard, and the registry
        // ends with no listeners.
        assertEquals(Arrays.asList("success", "failure"), heard);
        assertTrue(registry.listeners.isEmpty());
    }

    /**
     * A minimal entity for the pinyin tests; getTarget returns the text that gets indexed.
     */
    static class Name extends IndexablePinyinEntity {
        final String text;

        Name(String text) {
            this.text = text;
        }

        public String getTarget() {
            return text;
        }
    }

    @Test
    public void pinyinIndexTagsAndSortsWithHashLast() {
        List<Name> names = new ArrayList<>(Arrays.asList(new Name("张三"), new Name("9号"), new Name("李四"), new Name("阿狸")));
        List<String> tags = new ArrayList<>();
        // sortContacts returns the helper, so collectIndexTags is chained onto the sorted list and
        // appends one tag per distinct initial, in list order.
        new PinyinIndexHelper().sortContacts(names).collectIndexTags(names, tags);
        assertEquals("ZHANGSAN", names.get(2).getBaseIndexPinyin());
        assertEquals(Arrays.asList("A", "L", "Z", "#"), tags);
        // A name starting with a digit falls under "#" and sorts after every letter: 阿狸 (A), 李四
        // (L), 张三 (Z), then 9号. getBaseIndexPinyin holds the whole name's pinyin in capitals.
        assertEquals("9号", names.get(3).getTarget());
    }

    @Test
    public void pinyinIndexSortsManyHashEntriesAndTagsAnEmptyNameHash() {
        // 32 names, all but two under "#": enough for the sort to merge runs
        List<Name> names = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            names.add(new Name(i == 0 ? "张三" : i == 16 ? "李四" : i + "号"));
        }
        List<String> tags = new ArrayList<>();
        new PinyinIndexHelper().sortContacts(names).collectIndexTags(names, tags);
        assertEquals("李四", names.get(0).getTarget());
        assertEquals("张三", names.get(1).getTarget());
        assertEquals(Arrays.asList("L", "Z", "#"), tags);

        names = new ArrayList<>(Arrays.asList(new Name("张三"), new Name(""), new Name("阿狸")));
        tags = new ArrayList<>();
        new PinyinIndexHelper().sortContacts(names).collectIndexTags(names, tags);
        // An empty name also goes under "#" and sorts after the lettered names.
        assertEquals("", names.get(2).getTarget());
        assertEquals(Arrays.asList("A", "Z", "#"), tags);
    }
}
