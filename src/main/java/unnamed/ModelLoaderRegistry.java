/*
 * Maps model and data classes to loader factories. Entries are kept in order, and lookups walk
 * them, build a loader from each matching entry's factory, and combine several results through a
 * MultiModelLoaderFactory. The inProgress set guards against re-entry: a factory can call back
 * into the registry while building its loader, and entries being built are skipped during that
 * nested lookup. The public lookup and append methods are synchronized on the registry.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class ModelLoaderRegistry {
  public static final MultiModelLoaderFactory DEFAULT_FACTORY =
      new MultiModelLoaderFactory();
  /**
   * Shared loader returned when every matching entry was skipped as in progress.
   */
  public static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER =
      new EmptyModelLoader();

  public final List<Entry<?, ?>> entries = new ArrayList<>();
  public final Set<Entry<?, ?>> inProgress = new HashSet<>();
  public final Pools.Pool<List<Throwable>> exceptionListPool;
  public final MultiModelLoaderFactory multiModelLoaderFactory;

  public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
    this(exceptionListPool, DEFAULT_FACTORY);
  }

  @VisibleForTesting
  public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> exceptionListPool,
                      @NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
    this.exceptionListPool = exceptionListPool;
    this.multiModelLoaderFactory = multiModelLoaderFactory;
  }

  @NonNull
  public static <Model, Data> ModelLoader<Model, Data> getEmptyModelLoader() {
    return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
  }

  public final <Model, Data> void addEntry(@NonNull Class<Model> modelClass,
                                      @NonNull Class<Data> dataClass,
                                      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
                                      boolean append) {
    Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
    // append puts the entry last; otherwise it goes to index 0, ahead of every earlier entry, so
    // it is matched first.
    entries.add(append ? entries.size() : 0, entry);
  }

  public synchronized <Model, Data> void append(@NonNull Class<Model> modelClass,
                                                @NonNull Class<Data> dataClass,
                                                @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
    addEntry(modelClass, dataClass, factory, true);
  }

  @NonNull
  public final <Model, Data> ModelLoader<Model, Data> buildModelLoader(
      @NonNull Entry<?, ?> entry) {
    @SuppressWarnings("unchecked") ModelLoader<Model, Data> loader =
        (ModelLoader<Model, Data>) entry.factory.build(this);
    return Preconditions.checkNotNull(loader);
  }

  @NonNull
  public synchronized <Model, Data> ModelLoader<Model, Data> getModelLoader(
      @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
    try {
      List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
      boolean ignoredAnyModelLoaders = false;
      for (Entry<?, ?> entry : entries) {
        // An entry already building its loader further up the call stack is skipped, and the skip
        // is remembered so the result falls back to the empty loader instead of throwing.
        if (inProgress.contains(entry)) {
          ignoredAnyModelLoaders = true;
          continue;
        }
        if (entry.handlesModelAndData(modelClass, dataClass)) {
          // The entry is marked only while its factory runs, so a nested lookup made by that
          // factory cannot build it again.
          inProgress.add(entry);
          loaders.add(this.<Model, Data>buildModelLoader(entry));
          inProgress.remove(entry);
        }
      }

      // Two or more matches are wrapped into one MultiModelLoader in entry order, while a single
      // match is returned as is.
      if (loaders.size() > 1) {
        return multiModelLoaderFactory.build(loaders, exceptionListPool);
      } else if (loaders.size() == 1) {
        return loaders.get(0);
      } else if (ignoredAnyModelLoaders) {
        return ModelLoaderRegistry.<Model, Data>getEmptyModelLoader();
      } else {
        // No match and nothing skipped means the pair is not registered at all.
        throw new Registry.MissingModelLoaderException(modelClass, dataClass);
      }
    } catch (Throwable t) {
      // A failure empties inProgress so entries marked by the failed build do not stay blocked for
      // later lookups; the throwable is then rethrown unchanged.
      inProgress.clear();
      throw t;
    }
  }

  @NonNull
  public synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(
      @NonNull Class<Model> modelClass) {
    try {
      List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
      for (Entry<?, ?> entry : entries) {
        // Unlike getModelLoader, skipped entries leave no trace here; the list is simply shorter
        // and may be empty.
        if (!inProgress.contains(entry)) {
          if (entry.handlesModel(modelClass)) {
            inProgress.add(entry);
            loaders.add(this.<Model, Object>buildModelLoader(entry));
            inProgress.remove(entry);
          }
        }
      }
      return loaders;
    } catch (Throwable t) {
      inProgress.clear();
      throw t;
    }
  }

  @NonNull
  public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
    List<Class<?>> result = new ArrayList<>();
    for (Entry<?, ?> entry : entries) {
      // Each data class appears once, in the order of the first entry that handles the model.
      if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
        result.add(entry.dataClass);
      }
    }

    return result;
  }

  public static class MultiModelLoaderFactory {
    @SuppressWarnings("unchecked")
    @NonNull
    public <Model, Data> MultiModelLoader<Model, Data> build(
        @NonNull List<ModelLoader<Model, Data>> loaders,
        @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
      return new MultiModelLoader<>(loaders, throwableListPool);
    }
  }

  /**
   * Placeholder loader that accepts no model: handles is always false and buildLoadData returns
   * null.
   */
  public static class EmptyModelLoader implements ModelLoader<Object, Object> {

    @Nullable
    @Override
    public LoadData<Object> buildLoadData(@NonNull Object o, int width, int height,
                                          @NonNull Options options) {
      return null;
    }

    @Override
    public boolean handles(@NonNull Object o) {
      return false;
    }
  }

  public static class Entry<Model, Data> {
    public final Class<Model> modelClass;
    public final Class<Data> dataClass;
    public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

    public Entry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                 @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }

    public boolean handlesModelAndData(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
      // Both checks use assignability from the entry's classes, so an entry registered for Object
      // data matches a request for InputStream data, and a model subclass matches its superclass
      // entry.
      return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
    }

    public boolean handlesModel(@NonNull Class<?> modelClass) {
      return this.modelClass.isAssignableFrom(modelClass);
    }
  }
}
