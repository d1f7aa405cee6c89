/*
 * Rebuilds a Formula from an XML stream in the format SatExporter writes and stores it in the
 * given SatInstance. Variables are created in document order, and each clause resolves its signed
 * literal indices against that order. The finished Formula receives the continuous-values flag
 * before it is handed to the instance.
 */
package ch.ethz.graphbench.problem.sat.io;

import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;

import java.io.InputStream;
import java.util.List;

public class SatImporter {
    public static void importFormula(SatInstance inst, InputStream is)
            throws Exception{
        XmlCNFFormula xFormula = XmlCNFFormula.unmarshal(is);
        // Only the exact string "cnf" maps to type 0; any other type text, including "dnf", gives
        // 1.
        int fType=1;
        if(xFormula.getType().equals("cnf"))
            fType=0;
        List xVariables=xFormula.getXmlVariable();
        Variable[] vs = new Variable[xVariables.size()];
        for (int i=0;i<vs.length;i++){
            XmlVariable xVariable=(XmlVariable)xVariables.get(i);
            vs[i]=new Variable(xVariable.getName());
            vs[i].setValue(xVariable.getValue());
        }

        List xClauses=xFormula.getXmlClause();
        Clause[] cl = new Clause[xClauses.size()];

        for (int i=0;i<cl.length;i++){
            XmlClause xClause=(XmlClause)xClauses.get(i);
            List xLits=xClause.getXmlLiteral();
            Variable[] cvs=new Variable[xLits.size()];
            int[] sign=new int[xLits.size()];
            for (int j=0;j<xLits.size();j++){
                XmlLiteral xLit=(XmlLiteral)xLits.get(j);
                int inx=xLit.getVariableIndex();
                // Example: 3 selects vs[2] with sign 1, and -3 selects vs[2] with sign -1. An
                // index of 0 takes the else branch and reads position -1, which throws
                // ArrayIndexOutOfBoundsException.
                if(inx>0){
                    cvs[j]=vs[inx-1];
                    sign[j]=1;
                }else{
                    cvs[j]=vs[-inx-1];
                    sign[j]=-1;
                }
            }
            // Clause names are regenerated as C1, C2 and so on rather than read from the XML; the
            // last argument is 1 for type 0 and 0 otherwise.
            cl[i]=new Clause("C"+(i+1),cvs,sign,1-fType);
        }

        Formula f=new Formula(cl,vs,fType);

        // getContinuosValues throws NoValueException if the document had no continuosValues
        // attribute.
        f.allowContinuousValues(xFormula.getContinuosValues());
        inst.setFormula(f);
    }
}
