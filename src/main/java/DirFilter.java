/*
 * Filename filter that accepts only entries which are directories inside the listed directory.
 */
import java.io.File;
import java.io.FilenameFilter;

class DirFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
    File aFile = new File(dir, name);
    if (aFile.isDirectory()) {
      return true;
    } else {
      return false;
    }
  }
}
