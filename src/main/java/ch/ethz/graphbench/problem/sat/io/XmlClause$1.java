package ch.ethz.graphbench.problem.sat.io;

/*synthetic*/
class XmlClause$1 {
}
