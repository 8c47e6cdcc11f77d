// Stand-in for WebObjects 3's WORedirect: drawn, it sends the browser to its URL.
package next.wo;

public class Redirect extends Component {

  private String _url;

  public void setURL(String url) {
    _url = url;
  }

  public void appendToResponse(Response response, Context context) {
    response.setStatus(302);
    response.setHeader(_url, "location");
  }
}
