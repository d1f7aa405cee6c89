package ch.ethz.graphbench.problem.sat.io;

/**
 * Declares no members, and nothing in these files refers to it.
 */
class XmlCNFFormula$1 {
}
