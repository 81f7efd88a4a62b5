/*
 * Model loader that hands back the model itself as the loaded data, with no fetching or
 * conversion. The factory returns the shared loader. Its load request keys on the model and wraps
 * it in a fetcher that passes the same object straight to the callback and reports a local origin.
 */
package unnamed;

import androidx.annotation.NonNull;

public class IdentityModelLoader<Model> implements ModelDataLoader<Model, Model> {
  /**
   * One shared instance serves every model type; getInstance only casts it, and the loader keeps
   * no per-type state.
   */
  public static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

  @Deprecated
  public IdentityModelLoader() {
  }

  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> getInstance() {
    return (IdentityModelLoader<T>) INSTANCE;
  }

  @Override
  public ModelDataLoader.LoadRequest<Model> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull DecodeOptions options) {
    return new ModelDataLoader.LoadRequest<>(new ModelKey(model), new IdentityDataFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Accepts every model, so this loader claims any input offered to it.
    return true;
  }

  public static class IdentityDataFetcher<Model> implements ModelDataFetcher<Model> {
    public final Model model;

    public IdentityDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    public void loadData(
        @NonNull LoadPriority priority, @NonNull ModelDataFetcher.Callback<? super Model> callback) {
      // Delivers the model at once on the calling thread; since nothing is opened, cleanup and
      // cancel have nothing to release or stop.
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
      // Reports the model's runtime class, so an instance of a subclass reports the subclass and
      // not the declared type.
      return (Class<Model>) model.getClass();
    }

    @NonNull
    @Override
    public DataOrigin getDataSource() {
      return DataOrigin.LOCAL;
    }
  }

  public static class IdentityFactory<Model> implements ModelDataLoaderFactory<Model, Model> {
    public static final IdentityFactory<?> FACTORY = new IdentityFactory<>();

    @Deprecated
    public IdentityFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityFactory<T> getInstance() {
      return (IdentityFactory<T>) FACTORY;
    }

    @NonNull
    @Override
    public ModelDataLoader<Model, Model> build(@NonNull LoaderFactoryRegistry factory) {
      return IdentityModelLoader.getInstance();
    }
  }
}
