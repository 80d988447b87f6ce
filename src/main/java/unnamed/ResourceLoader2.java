package unnamed;

public interface ResourceLoader2<R> {
  /**
   * One loader per result type R; the returned wn is typed by R.
   */
  wn<R> load(DataSource2 cb, boolean isOptionLoad);
}
