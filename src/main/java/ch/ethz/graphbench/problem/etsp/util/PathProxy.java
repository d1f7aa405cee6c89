/*
 * Gives readers one fixed object whose length follows whichever Path was last set; it reads 0.0
 * before any path is set.
 */
package ch.ethz.graphbench.problem.etsp.util;

public class PathProxy {

  protected Path path;

  public PathProxy()
  {
    //empty constructor
  }

  public
  double getLength()
  {
    if (path == null)
    {
      return 0.0;
    }
    return path.getLength();
  }

  public
  void setPath(Path path)
  {
    this.path = path;
  }

} /* PathProxy */
