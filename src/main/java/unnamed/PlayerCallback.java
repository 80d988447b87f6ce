package unnamed;

/**
 * What a plugin player calls back for the events it was given in setListener. The plugin looks up
 * the methods it knows on the object it is given, so nothing here is required.
 */
public interface PlayerCallback {
}
