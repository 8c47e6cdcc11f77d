/*
 * Page component that lists example applications and their .wo components as a serialized tree,
 * and opens a selected component in the viewer. buildHierarchy builds a two-level tree once per
 * instance and caches it: directories under the file root, then .wo entries inside each.
 * viewComponent resolves the selected name against the root and shows ComponentViewer or
 * FileError.
 */
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import next.wo.Component;

public class ComponentPicker extends Component {

  private String _selectedComponent = "selected Component";
  private ComponentNode _rootNode;

  public String selectedComponent() {
    return _selectedComponent;
  }
  
  public void setSelectedComponent(String newComponent) {
    _selectedComponent = newComponent;
  }

  public String treeContentsString() { // the name is wierd but it works
    String ret = null;
    try {
      // Any failure is printed and yields null instead of propagating.
      ret = buildHierarchy().toString();
    } catch (Throwable e) {
      System.out.println(e);
      e.printStackTrace(System.out);
    }
    return ret;
  }

  public void setTreeContentsString(String value){
  }

  public ComponentNode buildHierarchy() {
    if (_rootNode != null)
      return _rootNode;
    ComponentNode cn =
      new ComponentNode("Examples",
			((Application) application()).fileRoot());
    buildSubHierarchy(cn, 2);
    _rootNode = cn;
    return cn;
  }

  // builds a hierarchy of the given number of levels
  public void buildSubHierarchy(ComponentNode cn, int depth) {
    FilenameFilter filenameFilter;
    // With depth 2 from the root, directories are listed first, then each recurses with depth 1
    // and lists only .wo names; depth 0 stops.
    if (depth <= 0)
      return;
    if (depth == 1)
      filenameFilter = new WOFilter(); // Only wo files
    else
      filenameFilter = new DirFilter(); // only directories
    String contents[] = cn.file().list(filenameFilter);
    // builds the next level
    // the format of the rowstring is:
    // name|modification_date(M/D/Y)|length in bytes
    for (int i = 0; i < contents.length; i++) {
      File childFile = new File(cn.file(), contents[i]);
      ComponentNode childComponent = new ComponentNode(contents[i], cn, childFile);
      // A .wo entry that is a directory recurses with depth 0, which returns immediately.
      if (childFile.isDirectory()) {
	buildSubHierarchy(childComponent, depth - 1);
      }

    }
  }

  public Component viewComponent() {
    File selectedFile;
    File root = ((Application) application()).fileRoot();
    selectedFile =
      new File(root + "/" + selectedComponent());
    // The file must exist, end in .wo and, after canonical resolution, lie under the root;
    // otherwise FileError is shown.
    if (selectedFile.exists() && selectedFile.toString().endsWith(".wo")
	&& isInsideRoot(root, selectedFile)) {
      System.out.println("Viewing " + selectedComponent());
      ComponentViewer nextPage = (ComponentViewer) application().pageWithName("ComponentViewer");
      // The viewer receives the root-relative path, not the resolved file.
      nextPage.newSelectedComponent(new File(selectedComponent()));
      return nextPage;
    } else {
      return application().pageWithName("FileError");
    }
  }

  private boolean isInsideRoot(File root, File aFile) {
    try {
      String rootPath = root.getCanonicalPath();
      // The trailing separator keeps a sibling such as rootX from matching a root named root.
      if (!rootPath.endsWith(File.separator))
	rootPath = rootPath + File.separator;
      return aFile.getCanonicalPath().startsWith(rootPath);
    } catch (IOException e) {
      return false;
    }
  }

  public void setTreeHeadingRowsString(String value){
  }
  public String treeHeadingRowsString() {
    return "name|date";
  } 
    
}
