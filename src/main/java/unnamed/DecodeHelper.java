/*
 * Bundles everything that is fixed for one load in final fields that the constructor sets once:
 * cache keys, signature, target size, options, priority, classes, transformation and array pool.
 * Generators read these through getters. They also ask this class which registered file loaders
 * accept a cached file, whether a data class can be decoded at all, and which transformation
 * applies to a resource class. The list and objects passed in are stored as given, so they stay
 * shared with the caller.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the cache generators need to know of one load: its keys, size, options, caches and loaders.
 */
public final class DecodeHelper<Transcode> {
    public final List<CacheKey> cacheKeys;
    public final CacheKey signature;
    public final FileCache diskCache;
    public final ModelLoaderRegistry registry;
    public final int width;
    public final int height;
    public final Options options;
    public final Priority priority;
    public final Class<?> modelClass;
    public final Class<Transcode> transcodeClass;
    public final Class<?> resourceClass;
    public final Transformation<?> transformation;
    public final ArrayPool arrayPool;

    public DecodeHelper(List<CacheKey> cacheKeys, CacheKey signature, FileCache diskCache,
                        ModelLoaderRegistry registry, int width, int height, Options options, Priority priority,
                        Class<?> modelClass, Class<Transcode> transcodeClass, Class<?> resourceClass,
                        Transformation<?> transformation, ArrayPool arrayPool) {
        this.cacheKeys = cacheKeys;
        this.signature = signature;
        this.diskCache = diskCache;
        this.registry = registry;
        this.width = width;
        this.height = height;
        this.options = options;
        this.priority = priority;
        this.modelClass = modelClass;
        this.transcodeClass = transcodeClass;
        this.resourceClass = resourceClass;
        this.transformation = transformation;
        this.arrayPool = arrayPool;
    }

    public List<CacheKey> getCacheKeys() {
        return cacheKeys;
    }

    public CacheKey getSignature() {
        return signature;
    }

    public FileCache getDiskCache() {
        return diskCache;
    }

    /**
     * The registered loaders of files that handle this one.
     */
    public List<ModelLoader<File, ?>> getModelLoaders(@NonNull File file) {
        List<ModelLoader<File, ?>> result = new ArrayList<>();
        // Keeps the registry's File loaders whose handles(file) is true, in registry order. An
        // empty list means that no loader accepts this file.
        for (ModelLoader<File, ?> loader : registry.getModelLoaders(File.class)) {
            if (loader.handles(file)) {
                result.add(loader);
            }
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Whether data of this class can be decoded: files and streams can.
     */
    public boolean hasLoadPath(Class<?> dataClass) {
        // File must match exactly, while any InputStream subclass passes. For example,
        // FileInputStream gives true, but a subclass of File gives false.
        return File.class.equals(dataClass) || InputStream.class.isAssignableFrom(dataClass);
    }

    public Priority getPriority() {
        return priority;
    }

    public List<Class<?>> getRegisteredResourceClasses() {
        // Always a one-element list that holds the load's single resource class.
        return Collections.<Class<?>>singletonList(resourceClass);
    }

    public Class<Transcode> getTranscodeClass() {
        return transcodeClass;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    /**
     * The load's transformation for its resource class; the identity for any other or when none.
     */
    public Transformation<?> getTransformation(Class<?> resourceClass) {
        // Matching uses exact class equality, so a subclass of the load's resource class gets the
        // identity, as does any call when no transformation was given.
        return transformation != null && this.resourceClass.equals(resourceClass)
                ? transformation : IdentityTransformation.get();
    }

    public ArrayPool getArrayPool() {
        return arrayPool;
    }
}
