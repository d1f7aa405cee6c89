/*
 * Converts an in-memory Formula into an XmlCNFFormula tree and marshals it as XML to a stream.
 * Variables are written with 1-based positions. Each clause's literals become signed variable
 * indices, which is the form SatImporter decodes. The tree is validated before it is marshalled.
 */
package ch.ethz.graphbench.problem.sat.io;

import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.Variable;

import java.io.OutputStream;
import java.util.List;

public class SatExporter {
    public static void export(Formula f, OutputStream os)
            throws Exception{
        XmlCNFFormula xFormula = new XmlCNFFormula();
        Clause[] cl;
        int[] literalIndices;
        // Type 0 is written as "cnf"; every other type value is written as "dnf".
        if (f.getFormulaType() ==0)
            xFormula.setType("cnf");
        else
            xFormula.setType("dnf");
        xFormula.setContinuosValues(f.allowContinuousValues());
        List xVariables=xFormula.getXmlVariable();
        Variable[] vs=f.getVariables();
        for (int i=0;i<vs.length;i++){
            XmlVariable xVariable = new XmlVariable();
            // Positions are 1-based, so the first variable gets 1; SatImporter ignores this value
            // and relies on list order instead.
            xVariable.setIndex(i+1);
            xVariable.setName(vs[i].getName());
            xVariable.setValue(vs[i].getValue());
            xVariables.add(xVariable);
        }
        List xClauses=xFormula.getXmlClause();
        cl=f.getClauses();
        for (int i=0;i<f.getSize();i++){
            XmlClause xClause=new XmlClause();
            xClause.setIndex(i+1);
            xClause.setName(cl[i].getShortName());
            List xLiterals=xClause.getXmlLiteral();
            literalIndices=new int[cl[i].getSize()];
            for (int j=0; j<literalIndices.length;j++){
                // Each entry is getSign times getVariableIndex. SatImporter reads a positive entry
                // k as variable k-1 with sign 1, and a negative entry as variable -k-1 with sign
                // -1.
                literalIndices[j]=cl[i].getSign(j)*f.getVariableIndex(cl[i].getVariable(j));
            }
            for (int j=0;j<literalIndices.length;j++){
                XmlLiteral xLiteral=new XmlLiteral();
                xLiteral.setVariableIndex(literalIndices[j]);
                xLiterals.add(xLiteral);
            }

            xClauses.add(xClause);
        }
        xFormula.validate();

        xFormula.marshal(os);

    }

    /**
     * Finds v by reference identity (==, not equals) and returns its array position, or -1 when v
     * is absent.
     */
    protected static int getVariablePos(Variable v, Variable[] vs){
        for (int i=0;i<vs.length;i++)
            if(vs[i]==v)
                return i;

        return -1;
    }
}
