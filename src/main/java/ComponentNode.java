/*
 * Tree node that holds a File and snapshots its modification time and length at construction,
 * exposing them as a pipe-separated row of name, M/D/Y date and byte length.
 */
import java.io.File;
import java.util.Date;

import tree.Node;

// component nodes are nodes which contain the File that they represent

public class ComponentNode extends Node {

  private File _file;
  private Date _lastModified;
  private long _length;

  public ComponentNode(String name, File aFile) {
    this(name, null, aFile);
  }

  public ComponentNode(String name, Node parent, File aFile) {
    super(name, parent);
    _file = aFile;
    _lastModified = new Date(aFile.lastModified());
    _length = aFile.length();
  }

  public Date lastModified() { return _lastModified; }
  public long length() { return _length; }

  public File file() {
    return _file;
  }

  public String rowString() {
    // getMonth is zero-based and getYear counts from 1900, hence the adjustments.
    Date d = lastModified();
    return (name() + "|" + (d.getMonth() + 1) + "/" +
	    d.getDate() + "/" + (d.getYear() + 1900) + "|" + length());
  } 
  
}
