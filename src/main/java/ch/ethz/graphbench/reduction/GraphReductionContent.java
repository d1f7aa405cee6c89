/*
 * Lets a graph problem's GUI switch the stepper between one reduction algorithm and a list of
 * named solver algorithms. actionPerformed maps the reduce and solve button commands to
 * setInterpreter calls and stores the auto-update checkbox state. getInterpreter resolves a name
 * to an algorithm, and for the reduction it also installs the reduction's own view through
 * guiFactory. Both loadContent and getInterpreter with the reduction name use the reduction field,
 * which only addRecutionAlgorithm sets.
 */
package ch.ethz.graphbench.reduction;

import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;

public class GraphReductionContent extends DefaultGraphContent  {
	public static final String AUTO_UPDATE_COMMAND= "auto update";
	/**
	 * Read from configuration when the class loads; the factory's reduce button uses a constant
	 * read from the same key as its action command, which is how that button's events match here.
	 */
	public static final String REDUCTION_ALGORITHM_NAME=Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle");
	public static final String USE_SELECTED_ALGORITHM="first algorithm";
	/**
	 * Position in algorithms and algorithmNameList of the solver last resolved by getInterpreter,
	 * starting at the first one.
	 */
	protected int algorihtmIndex=0;
	protected boolean autoUpdate=false;


	protected	AbstractAlgorithm reduction;
	protected String reductionName;


	public GraphReductionContent(String title) {
		super(title);		
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(USE_SELECTED_ALGORITHM)){
			// The solve command uses the stored index rather than reading the combo, so it
			// reselects whichever solver getInterpreter last returned; algorithmNames must already
			// hold at least one entry.
			setInterpreter(getInterpreter(algorithmNames[algorihtmIndex]));
		}
		else if (e.getActionCommand().equals(REDUCTION_ALGORITHM_NAME)){
			setInterpreter(getInterpreter(REDUCTION_ALGORITHM_NAME));
		} else if(e.getActionCommand().equals(AUTO_UPDATE_COMMAND)){
			// Assumes this command only ever comes from a JCheckBox.
			JCheckBox checkBox=(JCheckBox) e.getSource();
			setAutoUpdate(checkBox.isSelected());
		} else {
			// Any other command, such as the combo's "algorithm", goes to the superclass.
			super.actionPerformed(e);
		}
	}
	
	
	/**
	 * Both lists are created together on first use, so they stay the same length.
	 */
	protected void addAlgorithm(String name, AbstractAlgorithm algorithm) {		
		if (algorithms==null){
			algorithms=new ArrayList();
			algorithmNameList=new ArrayList();
		}
		// A name already present is ignored together with its algorithm, so the first registration
		// under a name wins.
		if (!algorithmNameList.contains(name)){
			algorithms.add(algorithm);
			algorithmNameList.add(name);
			// The array is rebuilt from the list on every addition, so combo positions match list
			// indices; adding "A" then "B" yields ["A","B"], and the combo is recreated from it.
			algorithmNames=new String[algorithms.size()];
			int count=0;
			for (Iterator it = algorithmNameList.iterator(); it.hasNext();) {
				algorithmNames[count]=(String)it.next();				
				count++;
			}
			guiFactory.createAlgorithmComboBox(algorithmNames);
		}
	}


	public void addRecutionAlgorithm(String name, AbstractAlgorithm algorithm) {
		reduction=algorithm;
		reductionName=name;
		// Selects the reduction as the stepper at once and shows its GUI.
		setInterpreter(reduction);	
		algoritmView=algorithm.getGUI();
		guiFactory.setAlgorithmView(algoritmView);
		
	}


	public StepperInterface getInterpreter(String name) {
		// Checked before the solver list, so a solver registered under the reduction's name can't
		// be reached here.
		if (name.equals(REDUCTION_ALGORITHM_NAME)) {
			algoritmView=reduction.getGUI();
			guiFactory.setAlgorithmView(algoritmView);
			return reduction;
		}
		if (algorithmNameList.contains(name)) {
			algorihtmIndex = algorithmNameList.indexOf(name);
			return (AbstractAlgorithm) algorithms.get(algorihtmIndex);
		}
		// Unknown names give null.
		return null;
	}

	/**
	 * Rebuilds the combo, reselects the reduction, sets the graph file filter and clears auto
	 * update each time the content is shown.
	 */
	public void loadContent() {
		contentShown = true;
		guiFactory.createAlgorithmComboBox(algorithmNames);
		setInterpreter(reduction);	
		DefaultContent.fileChooser.setFileFilter(DefaultContent.graphFileFilter);
		setAutoUpdate(false);
	}
	protected void setAutoUpdate(boolean selected) {
		autoUpdate=selected;
	}
	
	protected void updateDescriptionFrame(AlgorithmInterface algorithm) {
		descriptionTitleLabel.setText(algorithm.getProgram().getTitle());
		try {
			// If the description can't be shown, an empty HTML page is shown in its place.
			descriptionEditorPane.showFile(algorithm.getDescription());
		} catch (Exception e) {
			e.printStackTrace();
			descriptionEditorPane.setText("<html><body></body></html>");
		}
	}
	
	protected void updatePseudoCodeFrame(AlgorithmInterface algorithm) {
		pseudoCodeTitleLabel.setText(algorithm.getProgram().getTitle());
		pseudoCodeView.setAlgorithm(algorithm);
		pseudoCodeScrollPane.setViewportView(pseudoCodeView);
	}	
}
