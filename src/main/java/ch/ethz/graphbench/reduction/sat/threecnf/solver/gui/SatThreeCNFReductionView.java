package ch.ethz.graphbench.reduction.sat.threecnf.solver.gui;

import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.reduction.sat.threecnf.solver.SatThreeCNFReduction;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A <code>SatThreeCNFReductionView</code> shows the current expanded clause and its size information. 
 */
public class SatThreeCNFReductionView extends JPanel implements AlgorithmListener{

	/**
	 * The reduction algorithm generating the events 
	 */
	protected SatThreeCNFReduction reduction;

	/**
	 * A label displaying the current clause 
	 */
	protected JLabel clauseLabel;
	
	/**
	 * A label displaying information about the current clause size
	 */
	protected JLabel sizeLabel;
	
	/**
	 * Create a new <code>SatThreeCNFReductionView</code> for a given reduction algorithm
	 * 
	 * @param reduction the algorithm generating the events
	 */
	public SatThreeCNFReductionView(SatThreeCNFReduction reduction){
		
		// Set the algorithm and register as listener
		this.reduction = reduction;
		// The labels only change through algorithmChanged, so they stay empty until the reduction
		// sends its first event.
		reduction.addAlgorithmListener(this);
		
		//Create the text labels
		JPanel textPanel = new JPanel();
		// Gap and glue match the status panel below, so each caption sits level with its value.
		textPanel.setLayout(new BoxLayout(textPanel,BoxLayout.Y_AXIS));
		textPanel.add(new JLabel("originalClause: "));
		textPanel.add(Box.createRigidArea(new Dimension(5,5)));
		textPanel.add(new JLabel("clauseSize: "));
		textPanel.add(Box.createVerticalGlue());
		
		//Create the data labels
		clauseLabel = new JLabel();
		sizeLabel = new JLabel();
		JPanel statusPanel = new JPanel();
		// Keep this sequence in step with the caption panel above, or the values drift out of
		// line.
		statusPanel.setLayout(new BoxLayout(statusPanel,BoxLayout.Y_AXIS));
		statusPanel.add(clauseLabel);
		statusPanel.add(Box.createRigidArea(new Dimension(5,5)));
		statusPanel.add(sizeLabel);
		statusPanel.add(Box.createVerticalGlue());
		
		//Set up the enclosing panel
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// X_AXIS puts the captions to the left of their values.
		this.add(textPanel);
		this.add(statusPanel);		
	}
	
	/*(non-Javadoc)
	 * @see ch.ethz.graphbench.framework.pseudocode.AlgorithmListener#algorithmChanged(
	 * ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent)
	 */
	public void algorithmChanged(AlgorithmEvent e){
		
		// We always just update the entire view
		Clause clause = reduction.getOriginalClause();
		// With no current clause the label is blanked, so text from an earlier clause does not
		// stay visible.
		if (clause != null){
			clauseLabel.setText(clause.getShortName());
		} else {
			clauseLabel.setText("");
		}
		int clauseSize = reduction.getClauseSize();
		// Only a size of zero or more is shown; a negative value leaves the label empty.
		if (clauseSize >= 0){
			sizeLabel.setText(""+clauseSize);
		} else {
			sizeLabel.setText("");
		}
	}

}
