package tree;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Vector;

// Build a tree by adding nodes below the root.

// To build a String representation of the tree call toString()
// on the root node.  To rebuild the Tree from the String
// call fromString() with the root node.

// The String is constructed like this:
// Each Node is denoted by a name and a rowstring.
// The String 'Root Node' "0|9|1|2|3|" would be translated to
// "Root Node" "0|9|1|2|3|" {}

// Insted of a list of strings reprsenting the rows of the table's
// columns there is one rowString string consisting of sub-strings
// separated by |

public class Node {
  private Node           _parent;
  private Vector         _kids = new Vector();
  private String         _name;
  private String         _rowString;

  /**
   * These serve both as the token types the tokenizer returns and as the chars writeContents
   * emits, so reading and writing stay in step.
   */
  public static final int separatorChar    = ' ';
  public static final int quoteChar        = '\"';
  public static final int openKidListChar  = '{';
  public static final int closeKidListChar = '}';

            
  protected Node() {
    this("<unitialized>");
  }

  public Node(String name) {
    this(name, null);
  }

  public Node(String name, Node parentNode) {
    this(name, parentNode, null);
  }

  /**
   * Passing a parent appends this node to that parent's kids, so kid order follows construction
   * order.
   */
  public Node(String name, Node parentNode, String rowString) {
    _rowString = rowString;
    _parent = parentNode;
    _name   = name;
    if (_parent != null)
      _parent.addKid(this);
  }

  public Node parent() {
    return _parent;
  }

  public String rowString() {
    return _rowString;
  }

  public String name() {
    return _name;
  }

  public void addKid(Node kid) {
    _kids.addElement(kid);
  }

  public Enumeration kids() {
    return _kids.elements();
  }

  public boolean hasKids() {
    if (_kids.isEmpty())
      return false;
    else
      return true;
  }

  // This is were we consruct the string representation
  public String toString() {
    StringBuffer ret = new StringBuffer();
    writeContents(ret);
    return ret.toString();
  }

  /**
   * Fills the given node in place. Its existing kids are kept, and parsed kids are appended after
   * them.
   */
  public static void fromString(String str, Node node) throws NodeException, IOException {
    StreamTokenizer st = new StreamTokenizer(new StringBufferInputStream(str));
    st.resetSyntax();
    // Space (32) and '"' (34) fall inside this word range, so they must be redefined afterwards.
    // '{' and '}' lie outside it and come back as single-character tokens.
    st.wordChars(32, 122);
    st.wordChars(160, 255);
    st.whitespaceChars(separatorChar, separatorChar);
    st.quoteChar(quoteChar);
    fromTokenizer(st, node);
  }

  static Node fromTokenizer(StreamTokenizer st, Node node) throws NodeException, IOException {
    node.readContents(st);
    return node;
  }

  protected void readContents(StreamTokenizer st) 
    throws NodeException, IOException {
    // The name and rowString may be quoted or bare words. A quoted token reports quoteChar as its
    // type.
    int token_type = st.nextToken();
    if (token_type != StreamTokenizer.TT_WORD 
	&& token_type != quoteChar)
      throw new NodeException("name expected");
    _name = st.sval;
    token_type = st.nextToken();
    if (token_type != StreamTokenizer.TT_WORD 
	&& token_type != quoteChar)
      throw new NodeException("rowString expected");
    _rowString = st.sval;
    token_type = st.nextToken();
    if (token_type != openKidListChar)
      throw new NodeException("list of dependant Nodes expected");
    // An empty list "{ }" ends at once. Otherwise each token is pushed back and parsed as a new
    // kid of this node.
    token_type = st.nextToken();
    if (token_type != closeKidListChar) {
      do {
	st.pushBack();
	// Kids are created as plain Node whatever the class of the root.
	fromTokenizer(st, new Node(null, this));
      } while ((token_type = st.nextToken()) != closeKidListChar);
    } 
  }

  /**
   * Example: root "A" with row "r" and one kid "B" with row "s" writes "A" "r" { "B" "s" { } }
   * followed by a trailing space.
   */
  protected void writeContents(StringBuffer ret) {
    ret.append((char)quoteChar); ret.append(name()); ret.append((char)quoteChar);
    ret.append((char)separatorChar);
    ret.append((char)quoteChar); ret.append(rowString()); ret.append((char)quoteChar);
    ret.append((char)separatorChar);
    ret.append((char)openKidListChar); // '{' 
    ret.append((char)separatorChar);
    Enumeration enums = kids();
    while (enums.hasMoreElements()) {
      Node node = (Node)(enums.nextElement());
      node.writeContents(ret);
      if (enums.hasMoreElements()) {
	ret.append((char)separatorChar);
      }
    }
    ret.append((char)closeKidListChar); // '}'
    ret.append((char)separatorChar);
  }
}
