package unnamed;

/** Marker for an effect description. */
public interface EffectBase {
}
