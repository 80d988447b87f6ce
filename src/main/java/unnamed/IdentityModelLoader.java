/*
 * Supplies a model loader that passes each model straight through as its own data. buildLoadData
 * pairs an ObjectKey of the model with a fetcher that hands the same model back synchronously. The
 * factory always returns one shared loader instance.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * A {@link ModelLoader} whose loaded data is the model itself.
 *
 * @param <Model> The type of the model and of the data.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    @Deprecated
    public IdentityModelLoader() { }

    public static <T> IdentityModelLoader<T> getInstance() {
        // The unchecked cast is sound because the loader keeps no type-specific state, so one
        // instance serves every model type.
        return (IdentityModelLoader<T>) INSTANCE;
    }

    public static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    @Override
    public LoadData<Model> buildLoadData(
            @NonNull Model model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new UnitFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Accepts every model, since any object can be returned as itself.
        return true;
    }

    /**
     * Factory that returns the shared {@link IdentityModelLoader}.
     *
     * @param <Model> The type of the model and of the data.
     */
    public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {

        @Deprecated
        public Factory() { }

        public static <T> Factory<T> getInstance() {
            // Same shared-instance cast as the loader; the factory holds no type-specific state
            // either.
            return (Factory<T>) INSTANCE;
        }

        public static final Factory<?> INSTANCE = new Factory<>();

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(ModelLoaderRegistry registry) {
            return IdentityModelLoader.getInstance();
        }

    }

    public static class UnitFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public UnitFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataCallback<? super Model> callback) {
            // Delivers the model immediately on the calling thread, which is why cleanup and
            // cancel have nothing to do.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<Model> getDataClass() {
            @SuppressWarnings("unchecked")
            Class<Model> result = (Class<Model>) model.getClass();
            return result;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reported as a local source because no fetching or I/O happens.
            return DataSource.LOCAL;
        }
    }
}
