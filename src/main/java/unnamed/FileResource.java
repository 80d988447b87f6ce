package unnamed;

import java.io.File;

/**
 * A {@link BaseResource} holding a {@link File}.
 */
public class FileResource extends BaseResource<File> {
  /**
   * @param file The file.
   */
  public FileResource(File file) {
    // Adds no behaviour of its own beyond what the superclass provides.
    super(file);
  }
}
