// Stand-in for WebObjects 3's ResourceManager: finds resources
// in the application's directory.
package next.wo;

import java.io.File;

public class ResourceManager {

  private File _directory;

  ResourceManager(File directory) {
    _directory = directory;
  }

  // the path of the resource in the application's directory, or null;
  // the application itself is the only framework here
  public String pathForResourceNamedInFramework(String name, String framework) {
    File file = new File(_directory, name);
    return file.exists() ? file.getPath() : null;
  }
}
