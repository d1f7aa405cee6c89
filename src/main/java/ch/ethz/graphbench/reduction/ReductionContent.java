/*
 * Abstract content that switches the stepper between one reduction algorithm and named solvers,
 * driven by the commands from the reduction GUI factory. actionPerformed maps the solve, reduce
 * and auto-update commands onto the stepper and a flag. getInterpreter resolves names and installs
 * the reduction's view when it is chosen. addRecutionAlgorithm only records the reduction; it
 * becomes the stepper when loadContent runs.
 */
package ch.ethz.graphbench.reduction;

import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;

public abstract class ReductionContent extends DefaultContent  {
	public static final String AUTO_UPDATE_COMMAND= "auto update";
	/**
	 * Loaded from configuration when the class loads; the factory sets this very constant as the
	 * reduce button's action command.
	 */
	public static final String REDUCTION_ALGORITHM_NAME=Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle");
	public static final String USE_SELECTED_ALGORITHM="first algorithm";
	/**
	 * Index of the solver last returned by getInterpreter, read again by the solve command.
	 */
	protected int algorihtmIndex=0;
	protected boolean autoUpdate=false;


	protected	AbstractAlgorithm reduction;
	protected String reductionName;
	

	public ReductionContent(String title) {
		super(title);		
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(USE_SELECTED_ALGORITHM)){
			// Replays the last resolved solver, initially the first one registered; at least one
			// addAlgorithm call must come first.
			setInterpreter(getInterpreter(algorithmNames[algorihtmIndex]));
		}
		else if (e.getActionCommand().equals(REDUCTION_ALGORITHM_NAME)){
			setInterpreter(getInterpreter(REDUCTION_ALGORITHM_NAME));
		} else if(e.getActionCommand().equals(AUTO_UPDATE_COMMAND)){
			JCheckBox checkBox=(JCheckBox) e.getSource();
			setAutoUpdate(checkBox.isSelected());
		} else {
			super.actionPerformed(e);
		}
	}
	
	
	protected void addAlgorithm(String name, AbstractAlgorithm algorithm) {		
		if (algorithms==null){
			algorithms=new ArrayList();
			algorithmNameList=new ArrayList();
		}
		// Duplicate names are dropped, and the name array and combo are rebuilt only when
		// something was added.
		if (!algorithmNameList.contains(name)){
			algorithms.add(algorithm);
			algorithmNameList.add(name);
			algorithmNames=new String[algorithms.size()];
			int count=0;
			for (Iterator it = algorithmNameList.iterator(); it.hasNext();) {
				algorithmNames[count]=(String)it.next();				
				count++;
			}
			guiFactory.createAlgorithmComboBox(algorithmNames);
		}
	}


	/**
	 * Records the reduction and installs its view but leaves the current stepper unchanged until
	 * loadContent or a reduce command.
	 */
	public void addRecutionAlgorithm(String name, AbstractAlgorithm algorithm) {
		reduction=algorithm;
		reductionName=name;		
		algoritmView=algorithm.getGUI();
		guiFactory.setAlgorithmView(algoritmView);
		
	}


	public StepperInterface getInterpreter(String name) {
		// Tested before the solver names, so the reduction always wins a name clash.
		if (name.equals(REDUCTION_ALGORITHM_NAME)) {
			algoritmView=reduction.getGUI();
			guiFactory.setAlgorithmView(algoritmView);
			return reduction;
		}
		if (algorithmNameList.contains(name)) {
			algorihtmIndex = algorithmNameList.indexOf(name);
			return (AbstractAlgorithm) algorithms.get(algorihtmIndex);
		}
		// Null for any name that is neither the reduction nor registered.
		return null;
	}

	public void loadContent() {
		// The superclass runs its loading first; then the reduction becomes the stepper and auto
		// update is cleared.
		super.loadContent();
		setInterpreter(reduction);	
		setAutoUpdate(false);
	}
	
	protected void setAutoUpdate(boolean selected) {
		autoUpdate=selected;
	}
	
	protected void updateDescriptionFrame(AlgorithmInterface algorithm) {
		descriptionTitleLabel.setText(algorithm.getProgram().getTitle());
		try {
			descriptionEditorPane.showFile(algorithm.getDescription());
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to an empty HTML page when the description can't be shown.
			descriptionEditorPane.setText("<html><body></body></html>");
		}
	}
	
	protected void updatePseudoCodeFrame(AlgorithmInterface algorithm) {
		pseudoCodeTitleLabel.setText(algorithm.getProgram().getTitle());
		pseudoCodeView.setAlgorithm(algorithm);
		pseudoCodeScrollPane.setViewportView(pseudoCodeView);
	}	
}
