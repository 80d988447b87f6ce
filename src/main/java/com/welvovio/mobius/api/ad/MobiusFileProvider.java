/*
 * Subclasses FileProvider with an empty body, so it behaves exactly as FileProvider.
 */
package com.welvovio.mobius.api.ad;

import android.support.v4.content.FileProvider;

public class MobiusFileProvider extends FileProvider {
}
