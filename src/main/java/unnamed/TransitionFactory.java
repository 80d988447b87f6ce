/*
 * Creates a Transition from where the data came from and the isOptionLoad flag.
 */
package unnamed;

public interface TransitionFactory<R> {
  /**
   * One factory per result type R; the returned Transition is typed by R.
   */
  Transition<R> build(DataSource dataSource, boolean isOptionLoad);
}
