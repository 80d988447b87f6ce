package unnamed;

/**
 * The config of one ad source channel, kept by SourceRegistry.SourceGroup.
 */
public class SourceConfig {
}
