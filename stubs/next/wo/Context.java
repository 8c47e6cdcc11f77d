// Stand-in for WebObjects 3's Context: carries the page
// that the action of a request returned.
package next.wo;

public class Context {
  Component _page;
}
