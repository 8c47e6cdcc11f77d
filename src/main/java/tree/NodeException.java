/*
 * Checked exception carrying a message about malformed serialized tree text.
 */
package tree;

public class NodeException extends Exception {
  public NodeException(String errmsg) {
    super(errmsg);
  }
}
