// Stand-in for WebObjects 3's Response: status, headers and content.
package next.wo;

import java.util.Hashtable;

public class Response {

  private int _status = 200;
  Hashtable<String, String> _headers = new Hashtable<String, String>();
  private StringBuffer _content = new StringBuffer();

  public void setStatus(int status) { _status = status; }
  public int status() { return _status; }

  // the value comes first
  public void setHeader(String value, String key) { _headers.put(key, value); }
  public String headerForKey(String key) { return _headers.get(key); }

  public void appendContentString(String string) { _content.append(string); }
  public String content() { return _content.toString(); }
}
