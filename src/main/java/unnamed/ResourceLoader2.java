package unnamed;

public interface ResourceLoader2<R> {
  /**
   * One loader per result type R; the returned Transition is typed by R.
   */
  Transition<R> load(DataSource cb, boolean isOptionLoad);
}
