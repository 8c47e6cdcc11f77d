// Stand-in for WebObjects 3's WebApplication, the host of the Component Editor:
// it makes the one application, keeps the pages shown and serves them
// over HTTP on localhost with the JDK's own server.
package next.wo;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class WebApplication {

  static WebApplication _application;
  private static String _name;

  private ResourceManager _resourceManager = new ResourceManager(new File(_name));
  private Vector<Component> _pages = new Vector<Component>(); // page n lives at /n

  // makes the project's Application for the application's directory
  public static WebApplication start(String name) throws ReflectiveOperationException {
    _name = name;
    _application = (WebApplication) Class.forName("Application").getDeclaredConstructor().newInstance();
    return _application;
  }

  // java next.wo.WebApplication [application directory] [port]
  public static void main(String[] args) throws Exception {
    WebApplication application = start(args.length > 0 ? args[0] : "Examples/ComponentEditor");
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      String content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Response response = application.handleRequest(
        new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), content));
      byte[] bytes = response.content().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      response._headers.forEach((key, value) -> exchange.getResponseHeaders().set(key, value));
      exchange.sendResponseHeaders(response.status(), bytes.length > 0 ? bytes.length : -1);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    System.out.println("Serving http://localhost:" + port + "/");
  }

  // the application's directory, as given at the start
  public String name() {
    return _name;
  }

  public ResourceManager resourceManager() {
    return _resourceManager;
  }

  // a name WOxxx is the framework's own component xxx
  public Component pageWithName(String name) {
    String className = name.startsWith("WO") ? "next.wo." + name.substring(2) : name;
    try {
      return (Component) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  public Response handleRequest(Request request) {
    Response response = new Response();
    Context context = new Context();
    Component page = page(request.uri());
    if (page == null)
      return sendTo(response, pageWithName("Main"));
    if (request.method().equals("POST")) {
      page.takeValuesFromRequest(request, context);
      page.invokeActionForRequest(request, context);
      // Answering a POST with 303 is this stub's own. WebObjects returns the action's page in the
      // response itself.
      return sendTo(response, context._page != null ? context._page : page);
    }
    page.appendToResponse(response, context);
    return response;
  }

  // the page at /n, or null
  private Component page(String uri) {
    try {
      return _pages.get(Integer.parseInt(uri.substring(1)));
    } catch (RuntimeException e) {
      return null;
    }
  }

  // sends the browser to the page, kept under a number if it is new
  private Response sendTo(Response response, Component page) {
    // Pages are never dropped here, while WebObjects keeps only a limited page cache.
    if (!_pages.contains(page))
      _pages.addElement(page);
    response.setStatus(303);
    response.setHeader("/" + _pages.indexOf(page), "location");
    return response;
  }
}
