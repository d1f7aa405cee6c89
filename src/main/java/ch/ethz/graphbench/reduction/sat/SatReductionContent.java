package ch.ethz.graphbench.reduction.sat;

import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatContent;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.reduction.sat.gui.SatReductionInstanceView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Content panel for a reduction from SAT: the SAT instance can be reduced
 * and the reduced problem solved with one of the registered algorithms.
 *
 */

public class SatReductionContent extends SatContent{

    /**
     * The name of the reduction algorithm
     */
    public static final String REDUCTION_ALGORITHM_NAME = Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle");


    /**
     * Action command of the auto-update check box in SatReductionGuiFactory; actionPerformed
     * matches on this string, not on the visible label.
     */
    public static final String AUTO_UPDATE_COMMAND = "auto update";

    /**
     * Action command of the solve radio button. Its value is matched only as a command string and
     * never shown.
     */
    public static final String USE_SELECTED_ALGORITHM = "first algorithm";
    
    /**
     * The reduction algorithm from SAT
     */
    protected AbstractAlgorithm reduction;
    
    /**
     * The reduction problem name
     */
    protected String reductionName;
    
    /**
     * The index in the algorithm array
     */
    protected int algorihtmIndex = 0;
    
    /**
     * Reset to false by loadContent, so a reloaded content always starts with auto update off.
     */
    protected boolean autoUpdate = false;
    
    /**
     * Read only in createInstances, so a change affects only formulas created afterwards.
     */
    protected boolean allowContinuousValues = false;
    
    protected JComponent mainView;
    
    
    /**
     * The name of the problem is shown in the title.
     *
     * @param name
     *            The name of the problem
     * @param description
     *            to be shown in the description panel (an html file)
     */
    public SatReductionContent(String name, String description) {

        super(name);

        setDescription(description);
        // Set after super(name), which sets up formulaParameter. The maximal and fixed literal
        // count are both pinned to 3.
        formulaParameter.formulaType = 0;
        formulaParameter.maximalLiteralCount = 3;
        formulaParameter.FIXED_LITERAL_COUNT = 3;
    }
    
    public void actionPerformed(ActionEvent event) {

        if (event.getActionCommand().equals(SatReductionContent.USE_SELECTED_ALGORITHM)) {
        	// Reuses the index last set by getInterpreter for a registered name, or 0 if none was
        	// resolved yet.
        	setInterpreter(getInterpreter(algorithmNames[algorihtmIndex]));
        //a new algorithm was selected
        }else	if (event.getActionCommand().equals(REDUCTION_ALGORITHM_NAME)) {
            setInterpreter(getInterpreter(REDUCTION_ALGORITHM_NAME));
       }else if (event.getActionCommand().equals(AUTO_UPDATE_COMMAND)) {
           // Only the auto-update check box sends this command, so the cast holds.
           JCheckBox autoUpdate = (JCheckBox)event.getSource();
           setAutoUpdate(autoUpdate.isSelected());
       }
        else {
        	// Every other command, including the combo box's "algorithm", is left to SatContent.
        	super.actionPerformed(event);        	
        }
    }
    
    

	/**
	 * A repeated name is ignored, so the first algorithm registered under a name wins. Each call
	 * rebuilds algorithmNames and the combo box; after adding "A" and "B" it holds {"A", "B"}.
	 */
	protected void addAlgorithm(String name, AbstractAlgorithm algorithm) {

        //if it is the first algorithm add it!
        if (algorithms == null) {
            algorithms = new ArrayList<AbstractAlgorithm>();
            algorithmNameList = new ArrayList<String>();
        }
        if (algorithmNameList.contains(name)) {
            return;
        }

        algorithms.add(algorithm);
        algorithmNameList.add(name);

        // Rebuilt from the list so that array index i names algorithms.get(i), which
        // getInterpreter relies on.
        algorithmNames = new String[algorithms.size()];
        int nr = 0;
        for (Iterator<String> iter = algorithmNameList.iterator(); iter.hasNext();) {
            algorithmNames[nr] = iter.next();
            nr++;
        }

        guiFactory.createAlgorithmComboBox(algorithmNames);
    }

    /**
     * Replaces any earlier reduction and switches the algorithm view to it at once.
     */
    protected void addRecutionAlgorithm(String name, AbstractAlgorithm algorithm) {
    	reduction = algorithm;
    	reductionName = name;
    	algoritmView= algorithm.getGUI();
    	this.guiFactory.setAlgorithmView(algoritmView);
		
	}
    
    protected boolean allowContinuousValues(){
    	return allowContinuousValues;
    }
    
    /**
     * The factory must be set before it is used. continuousValues is added to detailedView before
     * that panel is handed over.
     */
    protected void createGUI() {
    	setGuiFactory(new SatReductionGuiFactory(this, this));
    	this.guiFactory.setMainView(this.satInstanceView);
    	this.showSolutionLabel = true;
    	this.detailedView.add(continuousValues,BorderLayout.NORTH);
    	this.guiFactory.setProblemView(detailedView,this.showSolutionLabel);
    	this.guiFactory.addDisabableComponent(this.continuousValues);
    	this.guiFactory.addDisabableComponent(this.satInstanceView) ;

    }

    protected void createInstances() {
    	Formula formula = new Formula();
    	// The flag goes to the formula before the instance wraps it. The listener lets instance
    	// changes reach this content.
    	formula.allowContinuousValues(allowContinuousValues);
        this.satInstance  = new SatInstance(formula);
        this.satInstance.addProblemInstanceListener(this);
        this.satInstanceView = new SatReductionInstanceView(this.satInstance, this, true,false); 
    }
    
    public StepperInterface getInterpreter(String name) {
    	//this is the reduction algorithm
    	if(name.equals( REDUCTION_ALGORITHM_NAME)){
    		algoritmView= reduction.getGUI();
    		this.guiFactory.setAlgorithmView(algoritmView) ;
			return reduction;
    	}else  if (this.algorithmNameList.contains(name)) {
        	// Remembered for the USE_SELECTED_ALGORITHM command. An unknown name returns null and
        	// leaves the index unchanged.
        	algorihtmIndex = algorithmNameList.indexOf(name);
            return (AbstractAlgorithm) algorithms.get(algorihtmIndex);
        } else {
            return null;    }    }
    
    
    public void loadContent() {
        contentShown = true;
        this.guiFactory.createAlgorithmComboBox(algorithmNames);
        // Every load starts with the reduction as interpreter, whatever was selected before.
        setInterpreter(this.reduction);
		setAutoUpdate(false);
    }

    
    protected void setAutoUpdate(boolean selected){
    	this.autoUpdate = selected;
    }

    
    /**
     * Formula editing and the continuous-values toggle are always switched together.
     */
    public void setFormulaEnabled(boolean mode){
    	continuousValues.setEnabled(mode);
    	satInstanceView.setEditable(mode);
    }
    
    /**
     * updates the description panel with the data from the algorithm
     *
     * @param algo the selected algorithm
     */
    protected void updateDescriptionFrame(AlgorithmInterface algo) {
    	// The title is set before the try, so it changes even when the file fails. On failure an
    	// empty page replaces the old description.
    	DefaultContent.descriptionTitleLabel.setText(algo.getProgram().getTitle());
        try {
        	DefaultContent.descriptionEditorPane.showFile(algo.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            DefaultContent.descriptionEditorPane.setText("<html><body></body></html>");
        }
    }


    /**
     * updates the pseudo code panel with the data from the algorithm
     *
     * @param algo the selected algorithm
     */
    protected void updatePseudoCodeFrame(AlgorithmInterface algo) {
    	DefaultContent.pseudoCodeTitleLabel.setText(algo.getProgram().getTitle());
    	DefaultContent.pseudoCodeView.setAlgorithm(algo);
        DefaultContent.pseudoCodeScrollPane.setViewportView(DefaultContent.pseudoCodeView);
    }
}
