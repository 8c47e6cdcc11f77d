/*
 * These tests drive the Component Editor through Application.handleRequest and never use the HTTP
 * server. setUp builds a temporary examples root that holds a link to the real ComponentEditor
 * directory, a small HelloWorld application and two stray files, then starts the application on
 * that root. The helpers depend on the redirect cycle of WebApplication: a request that creates or
 * chooses a page answers 303 with "/n", and a GET of "/n" draws page n. view opens a fresh Main
 * page and presses View, and most tests begin from the viewer page it leads to.
 */
import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import next.wo.Request;
import next.wo.Response;
import next.wo.WebApplication;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The jobs, through Application.handleRequest with forms posted as a browser posts them.
public class ComponentEditorTest {

  /**
   * JUnit creates this folder before each test and deletes it after, so every test starts from the
   * same files.
   */
  @Rule public TemporaryFolder _folder = new TemporaryFolder();
  private Path _examples;
  private Application _application;

  // an examples root with this application and HelloWorld
  @Before
  public void setUp() throws Exception {
    _examples = _folder.newFolder("Examples").toPath();
    // The application's own templates stay in the working directory's Examples/ComponentEditor,
    // while the list of examples comes from the temporary root, which also lists ComponentEditor
    // itself (see ComponentPicker.wo below).
    Files.createSymbolicLink(_examples.resolve("ComponentEditor"), Path.of("Examples/ComponentEditor").toAbsolutePath());
    write("HelloWorld/Main.wo/Main.wod", "a: WOString {value = b;};");
    write("HelloWorld/Main.wo/Main.html", "<p>hi</p>");
    write("HelloWorld/Main.wo/Main.java", "class Main {}");
    // Hello has a .wos file but no .wod file; viewShowsTheComponentsFiles relies on that gap.
    write("HelloWorld/Hello.wo/Hello.wos", "id b;");
    // A plain file inside an application and another at the root, neither of which the picker may
    // list.
    write("HelloWorld/notes.txt", "not a component");
    write("loose.txt", "not an application");
    _application = (Application) WebApplication.start(_examples + "/ComponentEditor");
  }

  private void write(String name, String contents) throws Exception {
    Files.createDirectories(_examples.resolve(name).getParent());
    Files.writeString(_examples.resolve(name), contents);
  }

  private Response request(String method, String uri, String content) {
    return _application.handleRequest(new Request(method, uri, content));
  }

  // the page that a 303 sends the browser to
  private String page(Response response) {
    assertEquals(303, response.status());
    Response page = request("GET", response.headerForKey("location"), "");
    assertEquals(200, page.status());
    return page.content();
  }

  // presses View with the selection on a new Main page
  private Response view(String selection) {
    // "/" never parses as a page number, so each call adds a new Main page and answers with its
    // location.
    String main = request("GET", "/", "").headerForKey("location");
    // The pair view=View names the submit button, so invokeActionForRequest runs that button's
    // action.
    String form = "selection=" + URLEncoder.encode(selection, StandardCharsets.UTF_8) + "&view=View";
    return request("POST", main, form);
  }

  @Test
  public void browseShowsApplicationsAndTheirComponents() throws Exception {
    long tenDecember = new GregorianCalendar(2026, 11, 10, 12, 0).getTimeInMillis();
    _examples.resolve("HelloWorld/Main.wo").toFile().setLastModified(tenDecember);
    Response main = request("GET", "/", "");
    String picker = page(main);
    // The picker holds the tree as a string of quoted names and row strings, and escape turns each
    // quote into &quot;.
    assertTrue(picker.contains("&quot;HelloWorld&quot; &quot;HelloWorld|"));
    assertTrue(picker.contains("&quot;Main.wo|12/10/2026|"));
    assertTrue(picker.contains("&quot;Hello.wo|"));
    assertTrue(picker.contains("&quot;ComponentPicker.wo|"));
    assertFalse(picker.contains("notes.txt"));
    assertFalse(picker.contains("loose.txt"));
    // the picker keeps the tree it built
    write("Later/Later.wo/Later.html", "");
    // Fetching the same page again after adding an application must give identical content, so the
    // tree is not rebuilt when the page is redrawn.
    assertEquals(picker, page(main));
  }

  @Test
  public void viewShowsTheComponentsFiles() {
    String main = page(view("HelloWorld/Main.wo"));
    // The brackets on both sides require the file's whole content to be an element's body, escaped
    // for HTML as on the next line.
    assertTrue(main.contains(">a: WOString {value = b;};<"));
    assertTrue(main.contains(">&lt;p&gt;hi&lt;/p&gt;<"));
    assertTrue(main.contains(">class Main {}<"));
    String hello = page(view("HelloWorld/Hello.wo"));
    assertTrue(hello.contains(">id b;<"));
    assertTrue(hello.contains(">&lt;could not read wod file&gt;<"));
  }

  @Test
  public void viewOfWhatIsNotAComponentShowsFileError() throws Exception {
    // Outside.wo sits beside Examples, so "../Outside.wo" names a real component directory outside
    // the examples root.
    Files.createDirectory(_folder.getRoot().toPath().resolve("Outside.wo"));
    // The three selections cover a component that does not exist, an empty selection and a path
    // that climbs out of the root.
    for (String selection : new String[] { "HelloWorld/Missing.wo", "", "../Outside.wo" })
      assertTrue(selection, page(view(selection)).contains("not a component of the examples"));
  }

  @Test
  public void saveShowsNoSave() {
    String viewer = view("HelloWorld/Main.wo").headerForKey("location");
    assertTrue(page(request("POST", viewer, "save=Save")).contains("Saving is not implemented"));
  }

  @Test
  public void revertShowsAFreshViewer() {
    String viewer = view("HelloWorld/Main.wo").headerForKey("location");
    // The revert button's action answers a page not yet kept, so sendTo gives it a new number.
    Response revert = request("POST", viewer, "wod=changed&revert=Revert");
    assertNotEquals(viewer, revert.headerForKey("location"));
    assertEquals(request("GET", viewer, "").content(), page(revert));
  }

  @Test
  public void startApplicationRedirectsToIt() throws Exception {
    // start replaces the static application and its directory, so this test uses the real Examples
    // root relative to the working directory.
    _application = (Application) WebApplication.start("Examples/ComponentEditor");
    String viewer = view("ComponentEditor/Main.wo").headerForKey("location");
    // URLDecoder turns "+" into a space, so the button's value arrives as "Start application".
    String start = request("POST", viewer, "start=Start+application").headerForKey("location");
    Response redirect = request("GET", start, "");
    assertEquals(302, redirect.status());
    assertEquals("/cgi-bin/WebObjects/Examples/ComponentEditor", redirect.headerForKey("location"));
  }

  @Test
  public void redirectionAnswersWithItsLocation() throws Exception {
    RedirectionComponent redirection = (RedirectionComponent) _application.pageWithName("RedirectionComponent");
    // Each pass reuses one component, checking 301 for a permanent redirection and 302 otherwise.
    for (boolean permanent : new boolean[] { true, false }) {
      redirection.newRedirectionUrl(new URL("http://localhost:8080/x"), permanent);
      Response response = new Response();
      redirection.appendToResponse(response, null);
      assertEquals(permanent ? 301 : 302, response.status());
      assertEquals("http://localhost:8080/x", response.headerForKey("location"));
    }
  }
}
