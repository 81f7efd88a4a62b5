package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Loads an asset as an {@link AssetFileDescriptor} via {@link AssetManager#openFd(String)}.
 */
public class AssetFileDescriptorFetcher extends BaseAssetFetcher<AssetFileDescriptor> {

  /**
   * Constructor.
   *
   * @param assetManager AssetManager
   * @param assetPath Path of the asset.
   */
  public AssetFileDescriptorFetcher(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @Override
  public void close(AssetFileDescriptor data) throws IOException {
    // Closing the descriptor releases the file handle that openFd opened.
    data.close();
  }

  @Override
  public AssetFileDescriptor open(AssetManager assetManager, String assetPath) throws IOException {
    // openFd works only for assets stored uncompressed in the APK; compressed assets throw
    // FileNotFoundException, an IOException.
    return assetManager.openFd(assetPath);
  }

  @NonNull
  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    return AssetFileDescriptor.class;
  }
}
