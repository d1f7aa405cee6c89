package ch.ethz.graphbench.framework.graph.io;

/**
 * This class declares no members, and neither XmlGraph nor XmlNode refers to it.
 */
class XmlGraph$1
{

}
