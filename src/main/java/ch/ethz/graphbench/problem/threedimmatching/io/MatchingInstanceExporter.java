/*
 * Writes a MatchingInstance to a stream as XML, turning each triple into an XmlTriple whose added
 * flag marks membership in the solution, then attaching the set size, validating and marshalling.
 */
package ch.ethz.graphbench.problem.threedimmatching.io;

import ch.ethz.graphbench.problem.threedimmatching.MatchingInstance;

import java.io.OutputStream;

public class MatchingInstanceExporter {
	
	public static void exportInstance(MatchingInstance instance, OutputStream os) throws Exception {
		XmlMatching xmlMatching = new XmlMatching();
		
		for (int i = 0; i < instance.getNumberTriples(); i++) {
			int[] triple = instance.getTriple(i);
			XmlTriple xmlTriple = new XmlTriple();
			xmlTriple.setDimX(triple[0]);
			xmlTriple.setDimY(triple[1]);
			xmlTriple.setDimZ(triple[2]);
			
			if (instance.isSolutionTriple(triple)) {
				xmlTriple.setAdded(true);
			} else {
				xmlTriple.setAdded(false);
			}
			
			xmlMatching.getXmlTriple().add(xmlTriple);
		}
		// Must precede validate and marshal, since getSetSize throws NoValueException while unset.
		xmlMatching.setSetSize(instance.getSetSize());
		xmlMatching.validate();
		xmlMatching.marshal(os);
	}

}
