/*
 * Application object that finds the directory holding the example components and, after every
 * tenth handled request, forces repeated garbage collection.
 */
import java.io.File;

import next.wo.Request;
import next.wo.Response;
import next.wo.WebApplication;

public class Application extends WebApplication {

  private File _fileRoot;
  public int requestsCount;

  public Application() {
    System.out.println("Welcome to the component editor");
    requestsCount = 0;
  }

  public File fileRoot() {
    // Computed once and cached; the root is the grandparent of the Main.wo resource, so a resource
    // path a/b/Main.wo yields a plus a separator.
    if (_fileRoot == null) {
      String mainPath =
	resourceManager().pathForResourceNamedInFramework("Main.wo", null);
      mainPath = mainPath.replace('/', File.separatorChar);
      mainPath = mainPath.replace('\\', File.separatorChar);
      File mainFile = new File(mainPath);
      File applicationDirectory = new File(mainFile.getParent());
      _fileRoot = new File(applicationDirectory.getParent() + File.separator);
    }
    return _fileRoot;
  }

  public Response handleRequest(Request request) {
    Response response = super.handleRequest(request);
    requestsCount++ ;
    // Requests 10, 20, 30 and so on trigger a collection, after the response has been built.
    if (requestsCount % 10 == 0)
      FullGarbageCollection();
    return response;
  }

  public static void FullGarbageCollection() {
    Runtime runtime = Runtime.getRuntime();
    long storage;

    System.out.println("Forcing full garbage collection...");
    storage = runtime.freeMemory();
    System.out.println("Free : "+storage);
    // Repeats collection while each pass raises free memory, stopping at the first pass that gains
    // nothing.
    do {
      long before = storage;
      runtime.gc();
      storage = runtime.freeMemory();
      if (storage > before)
	continue;
      else
	break;
    } while (true);
    runtime.runFinalization();
    System.out.println("Free : "+storage);
    System.out.println("...done");
  }


}
