/*
 * Filename filter accepting any name ending in .wo, file or directory.
 */
import java.io.File;
import java.io.FilenameFilter;

class WOFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
    if (name.endsWith(".wo"))
      return true;
    return false;
  }
}
