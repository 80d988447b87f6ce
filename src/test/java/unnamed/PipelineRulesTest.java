/*
 * Rule tests for the image pipeline. They cover model-loader registry lookup and fall-through,
 * cache-key equality and digests, LRU memory trimming, the data and resource disk-cache
 * generators, the attribute bitmap pool, resource recycling and locking, encoder lookup,
 * transformations, and the full/thumbnail request coordinator. The loader, factory and fetch
 * helpers build string loaders whose fetchers answer at once with a fixed result, so registry
 * fall-through can be seen from the returned key and the collected output. Native graphics mode
 * gives real Bitmap pixels and JPEG encoding.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.game.strategy.R;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipelineRulesTest {

    /** A loader of strings whose fetcher answers with a fixed result: data, null or a failure. */
    private static ModelLoader<String, String> loader(final String key, final Object result) {
        return new ModelLoader<String, String>() {
            @Override
            public LoadData<String> buildLoadData(String model, int w, int h, Options options) {
                // The source key carries the loader's own label, so fetch can report which loader
                // built the LoadData.
                return new LoadData<>(new StringKey(key), new DataFetcher<String>() {
                    @Override
                    public void loadData(Priority priority, DataCallback<? super String> callback) {
                        // Any Exception is reported as a failure; anything else, null included, is
                        // handed over as data, so a null result models a fetcher that finds
                        // nothing.
                        if (result instanceof Exception) {
                            callback.onLoadFailed((Exception) result);
                        } else {
                            callback.onDataReady((String) result);
                        }
                    }

                    @Override public void cleanup() { }
                    @Override public void cancel() { }
                    @Override public Class<String> getDataClass() { return String.class; }
                    @Override public DataSource getDataSource() { return DataSource.LOCAL; }
                });
            }

            @Override
            public boolean handles(String model) {
                return true;
            }
        };
    }

    private static ModelLoaderFactory<String, String> factory(final ModelLoader<String, String> loader) {
        // The factory ignores the registry and returns the same loader instance on every build.
        return registry -> loader;
    }

    private static String fetch(ModelLoader<String, String> loader, final List<Object> out) {
        // The helper fetchers answer inside loadData, so out is filled by the time this returns.
        // The model is always m and the size 1x1, and the result is the label of the key in the
        // LoadData the loader built.
        ModelLoader.LoadData<String> data = loader.buildLoadData("m", 1, 1, new Options());
        data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<String>() {
            @Override public void onDataReady(String d) { out.add(d); }
            @Override public void onLoadFailed(Exception e) { out.add(e); }
        });
        return ((StringKey) data.sourceKey).value;
    }

    @Test
    public void registryOrderInProgressGuardAndMultiLoaderFallThrough() {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(FactoryPools.<Throwable>threadSafeList());
        try {
            // An empty registry throws MissingModelLoaderException instead of returning a loader.
            registry.getModelLoader(String.class, String.class);
            fail("no loader registered");
        } catch (Registry.MissingModelLoaderException expected) {
        }
        // A factory that asks the registry for its own kind gets the empty loader, not itself again.
        final List<ModelLoader<String, String>> seen = new ArrayList<>();
        // The factory asks the registry for String-to-String while that same lookup is still
        // building. The guard must hand back the empty loader, or the build would recurse into
        // this factory.
        registry.append(String.class, String.class, r -> {
            seen.add(r.getModelLoader(String.class, String.class));
            return loader("self", "x");
        });
        registry.getModelLoader(String.class, String.class);
        assertSame(ModelLoaderRegistry.getEmptyModelLoader(), seen.get(0));

        registry = new ModelLoaderRegistry(FactoryPools.<Throwable>threadSafeList());
        registry.append(String.class, String.class, factory(loader("first", new Exception("down"))));
        registry.append(String.class, String.class, factory(loader("second", null)));
        // front is added with addEntry and false, between the two appends. The fetch below still
        // falls through the failing and null-returning fetchers to the one that yields data, and
        // the reported key is last's.
        registry.addEntry(String.class, String.class, factory(loader("front", new Exception("gone"))), false);
        registry.append(String.class, String.class, factory(loader("last", "data")));
        List<Object> out = new ArrayList<>();
        assertEquals("last contributor's key", "last", fetch(registry.getModelLoader(String.class, String.class), out));
        assertEquals(Collections.singletonList("data"), out);

        // When every fetcher fails or yields null, one GlideException reports the last failure.
        registry = new ModelLoaderRegistry(FactoryPools.<Throwable>threadSafeList());
        // a yields null and b fails. The combined fetcher reports one GlideException, and its
        // first root cause is b's failure, the last one seen.
        registry.append(String.class, String.class, factory(loader("a", null)));
        registry.append(String.class, String.class, factory(loader("b", new Exception("b down"))));
        out.clear();
        fetch(registry.getModelLoader(String.class, String.class), out);
        GlideException e = (GlideException) out.get(0);
        assertEquals("b down", e.getRootCauses().get(0).getMessage());
    }

    @Test
    public void urlKeyEqualityWithHeadersDigestFromUrlAndSafeUrl() throws Exception {
        // The URL has a space in the path and a slash inside the query, so the escaping check
        // below has something to change and something to keep.
        UrlKey plain = new UrlKey("http://h/a b?q=1&r=/x");
        UrlKey withHeader = new UrlKey("http://h/a b?q=1&r=/x", new Headers(Collections.singletonMap("k", "v")));
        // A key built from the string and one built from java.net.URL compare equal.
        assertEquals(plain, new UrlKey(new java.net.URL("http://h/a b?q=1&r=/x")));
        // Headers make the keys unequal, yet both keys produce the same digest, so the digest
        // depends on the URL alone.
        assertNotEquals(plain, withHeader);
        assertArrayEquals(digest(plain), digest(withHeader));
        // toUrl escapes the space as %20 and leaves ?, &, = and the query's slash as they are.
        assertEquals("http://h/a%20b?q=1&r=/x", plain.toUrl().toString());
        // The data key digests source then signature.
        assertFalse(Arrays.equals(digest(new DataCacheKey(plain, new StringKey("1"))),
                digest(new DataCacheKey(new StringKey("1"), plain))));
    }

    private static byte[] digest(CacheKey key) throws Exception {
        // Both keys go through the same SHA-256 instance setup, so two digests match exactly when
        // the two keys feed the same bytes to updateDigest.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDigest(md);
        return md.digest();
    }

    @Test
    public void memoryCacheTrimRulesAndDiskGenerators() throws Exception {
        // The budget is 1000 bytes; four 200-byte entries fill 800.
        LruResourceCache cache = new LruResourceCache(1000);
        final List<Resource<?>> removed = new ArrayList<>();
        cache.setResourceRemovedListener(removed::add);
        for (int i = 0; i < 4; i++) {
            cache.put(new StringKey("k" + i), new BytesResource(new byte[200]));
        }
        // Reading k0 makes it recent, which leaves k1 as the least recently used.
        cache.get(new StringKey("k0"));
        // Adding 300 bytes would make 1100, over 1000, so k1's 200 are evicted, leaving 900 and
        // exactly one removal reported to the listener.
        cache.put(new StringKey("k4"), new BytesResource(new byte[300]));
        assertNull("least recently used goes first", cache.get(new StringKey("k1")));
        assertEquals(1, removed.size());
        // UI_HIDDEN trims the cache to at most half its budget, 500 of 1000, without emptying it;
        // BACKGROUND then drops everything.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(cache.currentSize <= 500 && cache.currentSize > 0);
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(0, cache.currentSize);

        // The generators find a file written under the key the loader writes, and start its loader.
        File dir = Files.createTempDirectory("disk").toFile();
        DiskFileCache disk = new DiskFileCache(dir);
        ModelLoaderRegistry registry = new ModelLoaderRegistry(FactoryPools.<Throwable>threadSafeList());
        // An identity File-to-File loader makes the cached file itself the data that the
        // generators hand on.
        registry.append(File.class, File.class, IdentityModelLoader.Factory.<File>getInstance());
        CacheKey source = new StringKey("src");
        CacheKey signature = new StringKey("v1");
        Transformation<Bitmap> circle = new CircleCropTransformation();
        // The 10x10 size, signature, Bitmap class and circle transformation given here must be
        // repeated in the ResourceCacheKey below for its lookup to hit.
        DecodeHelper<Drawable> helper = new DecodeHelper<>(Collections.singletonList(source), signature, disk,
                registry, 10, 10, new Options(), Priority.NORMAL, String.class, Drawable.class, Bitmap.class,
                circle, null);
        final List<Object> got = new ArrayList<>();
        DataFetcherGenerator.FetcherReadyCallback callback = new DataFetcherGenerator.FetcherReadyCallback() {
            // Each success appends the data source and then the object, so got grows by two per
            // hit.
            @Override public void onSuccess(CacheKey key, Object obj, DataFetcher<?> f, DataSource ds, CacheKey att) {
                got.add(ds);
                got.add(obj);
            }
            @Override public void onFailed(CacheKey key, Exception e, DataFetcher<?> f, DataSource ds) { }
            @Override public void onCancelled() { }
        };
        // Nothing has been written yet, so the generator finds no entry and returns false.
        assertFalse(new DataCacheGenerator(helper, callback).startNext());
        FileCache.Writer writer = f -> new StreamEncoder(ImageLoader.get(RuntimeEnvironment.getApplication())
                .arrayPool).encode(new ByteArrayInputStream(new byte[] {1, 2}), f, new Options());
        // The data-cache entry is keyed by source then signature, the same pair the helper holds.
        disk.writeFile(new DataCacheKey(source, signature), writer);
        assertTrue(new DataCacheGenerator(helper, callback).startNext());
        assertEquals(DataSource.DATA_DISK_CACHE, got.get(0));
        // The file the generator hands on holds exactly the two bytes the writer streamed.
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(((File) got.get(1)).toPath()));

        assertFalse(new ResourceCacheGenerator(helper, callback).startNext());
        // The resource key combines source, signature, size, transformation, resource class and
        // options, so it lives apart from the data-cache entry written above.
        disk.writeFile(new ResourceCacheKey(null, source, signature, 10, 10, circle, Bitmap.class, new Options()),
                writer);
        assertTrue(new ResourceCacheGenerator(helper, callback).startNext());
        // Index 2 because the data-cache hit already filled indexes 0 and 1.
        assertEquals(DataSource.RESOURCE_DISK_CACHE, got.get(2));
    }

    @Test
    public void bitmapPoolStrategyMatchesExactAttributesAndReusesKeys() {
        AttributeStrategy strategy = new AttributeStrategy();
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
        strategy.put(small);
        strategy.put(other);
        // A bitmap matches only on exact width, height and config, so 10x20 finds nothing.
        assertNull(strategy.get(10, 20, Bitmap.Config.ARGB_8888));
        assertSame(small, strategy.get(10, 10, Bitmap.Config.ARGB_8888));
        // A get removes the bitmap it returns.
        assertNull("each bitmap is handed out once", strategy.get(10, 10, Bitmap.Config.ARGB_8888));
        // removeLast hands back the RGB_565 bitmap still held, then null once the strategy is
        // empty.
        assertSame(other, strategy.removeLast());
        assertNull(strategy.removeLast());
        // 10 x 10 pixels x 4 bytes for ARGB_8888 gives 400.
        assertEquals(400, strategy.getSize(small));
        // Lookups that found an entry gave their keys back; the pool keeps at most 20.
        assertTrue(strategy.keyPool.pool.size() > 0);
        for (int i = 0; i < 30; i++) {
            // Thirty create and release pairs push extra keys at the pool, yet it keeps only 20.
            strategy.keyPool.release(strategy.keyPool.create());
        }
        assertEquals(20, strategy.keyPool.pool.size());
    }

    @Test
    public void resourcesTranscodersEncodersAndTransformations() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapResource resource = BitmapResource.obtain(red, new DefaultBitmapPool());
        // The bitmap is encoded as JPEG bytes that still decode to width 40. The input bitmap is
        // recycled by the transcode.
        byte[] jpeg = new BitmapToBytesTranscoder().transcode(resource, new Options()).get();
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertTrue("input recycled", red.isRecycled());

        // A locked resource recycles only on unlock.
        final int[] recycled = {0};
        Resource<String> inner = new BaseResource<String>("x") {
            @Override public void recycle() { recycled[0]++; }
        };
        LockedResource<String> locked = LockedResource.obtain(inner);
        // recycle while locked is held back; unlock then recycles once, raising the count from 0
        // to 1.
        locked.recycle();
        assertEquals(0, recycled[0]);
        locked.unlock();
        assertEquals(1, recycled[0]);

        Drawable logo = DrawableLoader.loadDrawable(RuntimeEnvironment.getApplication(), R.drawable.logo);
        assertTrue(logo instanceof BitmapDrawable);
        // Size is width times height times 4 bytes, with 1 as the least value.
        assertEquals(Math.max(1, logo.getIntrinsicWidth() * logo.getIntrinsicHeight() * 4),
                new DrawableResource(logo).getSize());

        // An earlier supertype encoder hides a later, more specific one.
        EncoderRegistry encoders = new EncoderRegistry();
        DataEncoder<Object> any = (data, file, options) -> false;
        encoders.append(Object.class, any);
        encoders.append(InputStream.class, new StreamEncoder(null));
        // Lookup returns the first registered encoder whose class accepts the type, so the Object
        // encoder appended first wins over the InputStream one.
        assertSame(any, encoders.getEncoder(InputStream.class));

        Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // Fitting 100x50 into 40x40 scales by 40/100 = 0.4, giving 40x20.
        Bitmap fitted = new FitCenterTransformation().transform(new DefaultBitmapPool(), wide, 40, 40);
        assertEquals(40, fitted.getWidth());
        assertEquals(20, fitted.getHeight());
        Resource<Bitmap> same = BitmapResource.obtain(wide, new DefaultBitmapPool());
        // The identity transformation returns the very resource it was given.
        assertSame(same, IdentityTransformation.<Bitmap>get().transform(RuntimeEnvironment.getApplication(), same, 1, 1));
        // Two different transformations must not produce the same digest.
        assertNotEquals(Arrays.toString(digest(new FitCenterTransformation())), Arrays.toString(digest(new CircleCropTransformation())));
    }

    /** A request that records what the coordinator did to it. */
    private static class FakeRequest implements ImageRequest {
        /**
         * The coordinator's calls set running and cleared; the test sets resourceSet by hand to
         * simulate a loaded full image.
         */
        boolean running, complete, resourceSet, cleared;
        @Override public void begin() { running = true; }
        @Override public void clear() { cleared = true; running = false; }
        @Override public void pause() { running = false; }
        @Override public boolean isResourceSet() { return resourceSet; }
        /**
         * Equivalence is identity, so only the same FakeRequest counts as equivalent.
         */
        @Override public boolean isEquivalentTo(ImageRequest r) { return r == this; }
        @Override public boolean isComplete() { return complete; }
        @Override public boolean isRunning() { return running; }
        @Override public boolean isCancelled() { return false; }
        @Override public boolean isFailed() { return false; }
        @Override public void recycle() { }
    }

    @Test
    public void coordinatorLetsThumbShowUntilFullAndClearsItOnFullSuccess() {
        FakeRequest full = new FakeRequest();
        FakeRequest thumb = new FakeRequest();
        RequestCoordinator coordinator = new RequestCoordinator();
        // The full request comes first and the thumbnail second.
        coordinator.setRequests(full, thumb);
        coordinator.begin();
        assertTrue(full.running && thumb.running);
        // With no resource on the full request yet, the thumbnail may show its image.
        assertTrue(coordinator.canSetImage(thumb));
        full.resourceSet = true;
        // Once the full request has a resource, the thumbnail may neither set its image nor report
        // status changes.
        assertFalse(coordinator.canSetImage(thumb));
        assertFalse(coordinator.canNotifyStatusChanged(thumb));
        // The thumbnail's own success leaves it uncleared; only the full request's success clears
        // a thumbnail that is still running.
        coordinator.onRequestSuccess(thumb);
        assertFalse(thumb.cleared);
        coordinator.onRequestSuccess(full);
        assertTrue("a running thumb is cleared once full succeeds", thumb.cleared);
    }
}
