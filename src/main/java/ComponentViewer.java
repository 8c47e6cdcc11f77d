/*
 * Page component that shows the .wod, .html and script files of one component, given as a
 * root-relative path like app/Name.wo. Each file is located by componentFile under the file root
 * inside the .wo directory and read whole into a string; read failures become placeholder text.
 * Saving leads to NoSave, revert reloads the page for the same path, and startApplication
 * redirects to the selected application's URL.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import next.wo.Component;
import next.wo.Redirect;

public class ComponentViewer extends Component {

  private File _selectedComponent;

  public void newSelectedComponent(File selectedComponent) {
    _selectedComponent = selectedComponent;
  }

  // path of the form: applicationName/componentName.wo
  public String selectedComponent() {
    return _selectedComponent.toString();
  }

  public String selectedApplication() { 
    return getParent(_selectedComponent.toString());
  }
  
  public String selectedComponentName() {
    // For app/Name.wo, start is 3 and end is 8, giving Name.
    int start = selectedComponent().lastIndexOf("/");
    int end = selectedComponent().lastIndexOf(".wo");
    return selectedComponent().substring(start + 1, end);
  }

  public String getParent(String fileName) {
    return fileName.substring(0, fileName.lastIndexOf("/"));
  }

  // string representation of the different component files...
  public String wodContents() throws IOException {
    try {
      return fileContents(componentFile(".wod"));
    } catch (IOException e) {
      return "<could not read wod file>"; 
    }
  }

  public String htmlContents(){
    try {
      return fileContents(componentFile(".html"));
    } catch (IOException e) {
      return "<could not read html file>"; 
    }
  }

  public String scriptContents() {
    // A .java file takes precedence; if it is missing or unreadable the .wos file is tried.
    if (componentFile(".java").exists())
      try {
	return fileContents(componentFile(".java"));
      } catch (IOException e) { }
    try {
      return fileContents(componentFile(".wos"));
    } catch (IOException e) {
      return "<could not read java or wos file>"; 
    }
  }

  public File componentFile(String extension) {
    // For app/Name.wo this is root/app/Name.wo/Name plus the extension.
    return new File(((Application) application()).fileRoot().toString()
		    + "/" + this.selectedComponent() + "/"
		    + this.selectedComponentName() + extension);
  }
  public String fileContents(File aFile) throws IOException {
    int length;
    if (aFile == null)
      {
	return "<null file>";
      }
    // The buffer is sized from the file length and filled by looping until that many bytes are
    // read.
    length = (int) aFile.length();
    FileInputStream fs = new FileInputStream(aFile);
    byte[] b = new byte[length];
    try {
      int read = 0;
      while (read < length) {
	read += fs.read(b, read, (length - read));
      }
    } finally {
      fs.close();
    }
    // Each byte becomes one char with a high byte of zero.
    return new String(b, 0);
  }

  // The setter methods ignore the submitted values
  public void setWodContents(String ignored) {}
  public void setHtmlContents(String ignored){}
  public void setScriptContents(String ignored){}

  // Saving is not implemented; shows the NoSave page
  public Component saveComponentFiles() {
    return application().pageWithName("NoSave");
  }

  public Component revertComponentFiles() {
    ComponentViewer nextPage = (ComponentViewer) application().pageWithName("ComponentViewer");
    nextPage.newSelectedComponent(_selectedComponent);
    return nextPage;
  }

  // Redirects to the selected application
  public Component startApplication() {
    Redirect nextPage = (Redirect) application().pageWithName("WORedirect");
    String applicationName = application().name();
    // The URL combines the parent path of this application's name with the selected application's
    // directory.
    String applicationURL = "/cgi-bin/WebObjects/"
      + getParent(applicationName) + "/" + selectedApplication();
    System.out.println("Viewing :" + applicationURL);
    nextPage.setURL(applicationURL);
    return nextPage;
  }

}
