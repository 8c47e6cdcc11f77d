/*
 * These tests check that a tree of Node objects, each with a name, a parent and a row string,
 * survives a round trip through toString and fromString, and that fromString throws NodeException
 * on malformed text.
 */
package tree;

import static org.junit.Assert.*;

import java.util.Enumeration;
import org.junit.Test;

public class NodeTest {

  @Test
  public void treeReadsBackFromItsString() throws Exception {
    // Giving a parent makes the new node that parent's kid; the test reads the kids back in the
    // order they were added.
    Node root = new Node("Root Node", null, "0|9|1");
    Node app = new Node("App", root, "App|12/10/2026|96");
    new Node("Main.wo", app, "Main.wo|1/2/2026|64");
    new Node("Other", root, "Other|3/4/2026|0");

    // fromString fills the node it is given instead of returning a new one.
    Node read = new Node("");
    Node.fromString(root.toString(), read);
    assertEquals(root.toString(), read.toString());
    assertEquals("Root Node", read.name());
    Enumeration kids = read.kids();
    Node readApp = (Node) kids.nextElement();
    assertEquals("App|12/10/2026|96", readApp.rowString());
    assertSame(read, readApp.parent());
    assertEquals("Main.wo", ((Node) readApp.kids().nextElement()).name());
    assertFalse(((Node) kids.nextElement()).hasKids());
    assertFalse(kids.hasMoreElements());
  }

  @Test
  public void malformedStringsThrow() throws Exception {
    // In order: empty text, a name with no row string, a stray token after the row string, and a
    // kids block whose brace is never closed.
    String[] malformed = { "", "\"a\"", "\"a\" \"b\" x", "\"a\" \"b\" { \"c\" \"d\" { }" };
    for (String string : malformed) {
      try {
        Node.fromString(string, new Node(""));
        fail("read " + string);
      } catch (NodeException e) { }
    }
  }
}
