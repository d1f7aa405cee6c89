package ch.ethz.graphbench.problem.threedimmatching.io;

/**
 * This class is package-private and empty, and declares no state or behaviour.
 */
class XmlMatching$1 {

}
