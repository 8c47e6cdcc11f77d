// Stand-in for WebObjects 3's Request: the method, the address
// and the values of a form posted as application/x-www-form-urlencoded.
package next.wo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class Request {

  private String _method;
  private String _uri;
  private Hashtable<String, String> _formValues = new Hashtable<String, String>();

  public Request(String method, String uri, String content) {
    _method = method;
    _uri = uri;
    for (String pair : content.split("&")) {
      int equals = pair.indexOf('=');
      // A repeated key keeps only its last value here, while WebObjects keeps them all.
      if (equals > 0)
        _formValues.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
    }
  }

  public String method() { return _method; }
  public String uri() { return _uri; }
  public String formValueForKey(String key) { return _formValues.get(key); }
}
