package unnamed;

/**
 * Resolves a provider for the given type.
 */
public interface ServiceResolver {

    /**
     * Implementations decide what is returned when serviceType is unknown.
     */
    Provider resolve(Class<?> serviceType);
}
