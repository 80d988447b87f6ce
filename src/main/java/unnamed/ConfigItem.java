/*
 * Abstract base whose subclasses each supply a configuration value as a string.
 */
package unnamed;

public abstract class ConfigItem {


    public abstract String getValue();
}
