/*
 * Reads XML from a stream into an XmlMatching and loads it into a MatchingInstance: every
 * XmlTriple becomes an {x, y, z} array, and those flagged added are also gathered as the solution
 * triples.
 */
package ch.ethz.graphbench.problem.threedimmatching.io;

import ch.ethz.graphbench.problem.threedimmatching.MatchingInstance;

import java.io.InputStream;
import java.util.ArrayList;

public class MatchingInstanceImporter {
	
	public static void importInstance(MatchingInstance instance, InputStream is) throws Exception {
		XmlMatching xmlMatching = XmlMatching.unmarshal(is);
	
		// Get all the triples (x, y, z).
		int numberTriples = xmlMatching.getXmlTriple().size();
		int[][] triples = new int[numberTriples][3];
		
		// Store solution triples as list.
		ArrayList solutionTripleList = new ArrayList();
		
		for (int i = 0; i < xmlMatching.getXmlTriple().size(); i++) {
			XmlTriple xmlTriple = (XmlTriple) xmlMatching.getXmlTriple().get(i);
			// getAdded throws NoValueException for a triple without an added attribute, so each
			// imported triple must carry one.
			triples[i] = new int[] {xmlTriple.getDimX(), xmlTriple.getDimY(), xmlTriple.getDimZ()};
			if (xmlTriple.getAdded()) {
				// The list holds the same array objects as triples, not copies; e.g. flags true,
				// false, true give solutionTriples = {triples[0], triples[2]}.
				solutionTripleList.add(triples[i]);
			}
		}
		
		// Build solution triple array structure.
		int[][] solutionTriples = new int[solutionTripleList.size()][3];
		for (int i = 0; i < solutionTriples.length; i++) {
			solutionTriples[i] = (int[]) solutionTripleList.get(i);
		}
		
		instance.setMatchingInstance(xmlMatching.getSetSize(), triples, solutionTriples);
	}

}
