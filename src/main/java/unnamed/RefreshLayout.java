package unnamed;

/** The pull-to-refresh layout as its listeners see it. */
public interface RefreshLayout {
}
