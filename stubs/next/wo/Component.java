// Stand-in for WebObjects 3's Component. A component X draws its template
// X.wo/X.html, where each <WEBOBJECT NAME=e></WEBOBJECT> is the element e
// that X.wo/X.wod declares: e: Type {key = method; key = "text";};
package next.wo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Component {

  private static final Pattern ELEMENT = Pattern.compile("(\\w+)\\s*:\\s*(\\w+)\\s*\\{([^}]*)\\}");
  private static final Pattern BINDING = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|\\w+)\\s*;");
  private static final Pattern WEBOBJECT =
    Pattern.compile("<WEBOBJECT\\s+NAME\\s*=\\s*\"?(\\w+)\"?\\s*>\\s*</WEBOBJECT>", Pattern.CASE_INSENSITIVE);

  private static class Element {
    String _type;
    Hashtable<String, String> _bindings = new Hashtable<String, String>();
    Component _component; // another component, drawn in place
  }

  private String _html = "";
  private Hashtable<String, Element> _elements;

  public WebApplication application() {
    return WebApplication._application;
  }

  // the template's elements, read at the first use; none without a template
  private Hashtable<String, Element> elements() {
    if (_elements != null)
      return _elements;
    _elements = new Hashtable<String, Element>();
    String name = getClass().getName();
    String path = application().resourceManager().pathForResourceNamedInFramework(name + ".wo", null);
    if (path == null)
      return _elements;
    _html = read(path + "/" + name + ".html");
    Matcher declaration = ELEMENT.matcher(read(path + "/" + name + ".wod"));
    while (declaration.find()) {
      Element element = new Element();
      element._type = declaration.group(2);
      if (!element._type.startsWith("WO"))
        element._component = application().pageWithName(element._type);
      Matcher binding = BINDING.matcher(declaration.group(3));
      while (binding.find())
        element._bindings.put(binding.group(1), binding.group(2));
      _elements.put(declaration.group(1), element);
    }
    return _elements;
  }

  // a submitted value goes to the setter of the field's value
  public void takeValuesFromRequest(Request request, Context context) {
    elements().forEach((name, element) -> {
      String value = request.formValueForKey(name);
      if (element._component != null)
        element._component.takeValuesFromRequest(request, context);
      else if (value != null && (element._type.equals("WOTextField") || element._type.equals("WOText"))) {
        String getter = element._bindings.get("value");
        invoke("set" + Character.toUpperCase(getter.charAt(0)) + getter.substring(1), value);
      }
    });
  }

  // the pressed button's action gives the next page
  public void invokeActionForRequest(Request request, Context context) {
    elements().forEach((name, element) -> {
      if (element._component != null)
        element._component.invokeActionForRequest(request, context);
      else if (element._type.equals("WOSubmitButton") && request.formValueForKey(name) != null)
        context._page = (Component) invoke(element._bindings.get("action"), null);
    });
  }

  public void appendToResponse(Response response, Context context) {
    Hashtable<String, Element> elements = elements();
    response.appendContentString(WEBOBJECT.matcher(_html).replaceAll(
      match -> Matcher.quoteReplacement(draw(match.group(1), elements.get(match.group(1)), context))));
  }

  private String draw(String name, Element element, Context context) {
    if (element._component != null) {
      Response response = new Response();
      element._component.appendToResponse(response, context);
      return response.content();
    }
    String value = escape(value(element._bindings.get("value")));
    switch (element._type) {
    case "WOString": return value;
    case "WOTextField": return "<input type=\"text\" name=\"" + name + "\" value=\"" + value + "\">";
    case "WOText": return "<textarea name=\"" + name + "\" rows=\"12\" cols=\"80\">" + value + "</textarea>";
    case "WOSubmitButton": return "<input type=\"submit\" name=\"" + name + "\" value=\"" + value + "\">";
    // This stub draws any other element type as nothing, while WebObjects also supplies dynamic
    // elements such as WOHyperlink, WOConditional and WORepetition.
    default: return "";
    }
  }

  // "text" is itself, anything else the method's answer
  private String value(String binding) {
    if (binding == null)
      return "";
    if (binding.startsWith("\""))
      return binding.substring(1, binding.length() - 1);
    // This stub calls only a public no-argument method of that name, while WebObjects resolves a
    // binding by key-value coding, which also reaches instance variables and dotted key paths.
    Object value = invoke(binding, null);
    return value == null ? "" : value.toString();
  }

  private Object invoke(String method, String argument) {
    try {
      if (argument == null)
        return getClass().getMethod(method).invoke(this);
      return getClass().getMethod(method, String.class).invoke(this, argument);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static String read(String path) {
    try {
      return Files.readString(Paths.get(path));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
