/*
 * Component that answers with a redirect to a stored URL, using status 301 when marked permanent
 * and 302 otherwise; request value and action phases do nothing.
 */
import java.net.URL;

import next.wo.Component;
import next.wo.Context;
import next.wo.Request;
import next.wo.Response;

public class  RedirectionComponent extends Component {

  URL _url;
  boolean _permanent = false;

  public void newRedirectionUrl(URL theNewUrl, boolean permanent) {
    _url = theNewUrl;
    _permanent = permanent;
  }

  public void takeValuesFromRequest(Request request, Context context){
  }

  public void invokeActionForRequest(Request request, Context context){
  }

  public void appendToResponse(Response response, Context context){
    // newRedirectionUrl must be called first, since the URL is read here.
    response.setHeader(_url.toString(), "location");
    response.setHeader("text/html", "content_type");
    response.setStatus(_permanent?301:302);
  }
}
