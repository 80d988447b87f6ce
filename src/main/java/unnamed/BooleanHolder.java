/*
 * Exposes a single constant that refers to the boxed Boolean.TRUE value.
 */
package unnamed;

public final class BooleanHolder {

    public static final Boolean TRUE = Boolean.TRUE;

}
