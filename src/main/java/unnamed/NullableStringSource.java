/*
 * Supplies a string on demand; implementations may return null.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface NullableStringSource {
  @Nullable
  String getString();
}
