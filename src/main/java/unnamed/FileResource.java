package unnamed;

import java.io.File;

/**
 * An {@link ek} holding a {@link File}.
 */
public class FileResource extends ek<File> {
  /**
   * @param file The file.
   */
  public FileResource(File file) {
    // Adds no behaviour of its own beyond what the superclass provides.
    super(file);
  }
}
