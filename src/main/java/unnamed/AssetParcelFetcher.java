/*
 * Opens a named asset as a ParcelFileDescriptor for BaseAssetFetcher, closes that descriptor
 * afterwards, and reports ParcelFileDescriptor as its data class.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import java.io.IOException;

public class AssetParcelFetcher extends BaseAssetFetcher<ParcelFileDescriptor> {
    public AssetParcelFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    public ParcelFileDescriptor open(AssetManager assetManager, String str) throws IOException {
        // openFd works only on assets stored uncompressed in the package; for others it throws an
        // IOException, which reaches the caller.
        return assetManager.openFd(str).getParcelFileDescriptor();
    }

    @Override
    public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override
    @NonNull
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
