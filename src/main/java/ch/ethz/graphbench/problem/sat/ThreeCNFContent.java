/*
 * Sets up the SAT content for three-literal clauses: the constructor makes dialog entries 0 and 3
 * uneditable, fixes the literal count at three and creates a formula editor, and
 * showParameterFrame refreshes the parameters from the current formula before showing them.
 */
package ch.ethz.graphbench.problem.sat;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.problem.sat.formulaeditor.FormulaEditorDialog;

public class ThreeCNFContent extends SatContent{
	
	public ThreeCNFContent(){
		super(Configuration.getInstance().getString("language/$language/problem/threecnf/title"));
		
	parameterDialog.setEditable(0, false);
	parameterDialog.setEditable(3, false);
	
	formulaParameter.formulaType=0;
	formulaParameter.maximalLiteralCount=3;
	formulaParameter.FIXED_LITERAL_COUNT=3;
	satInstance.setClauseSize(3);
	formulaEditor = new FormulaEditorDialog(Browser.getInstance(), true, true);
	
	}
		
	protected void showParameterFrame(){
		
			formulaParameter.variableCount=satInstance.getFormula().getVariables().length;
			formulaParameter.clauseCount=satInstance.getFormula().getSize();
			// Type and literal maximum are reset on every opening, not only in the constructor.
			formulaParameter.formulaType=0;
			formulaParameter.maximalLiteralCount=3;
			parameterDialog.show(formulaParameter);
			
			
	}
	
}
