package ch.ethz.graphbench.problem.sat;

import ch.quadetia.util.Debug;

import java.util.ArrayList;

/**
 * Holds a value from 0 to 1; only exactly 1 counts as true, and new variables start at 0.5.
 */
public class Variable 
extends AbstractSelectableObject
implements BooleanValue{
    protected ArrayList booleanListeners=new ArrayList();
    
    protected String name;
    protected int selectedSign;
    protected float value;
    protected boolean allowContinuousValues;
    
    /**
     * Index 0 is the negated literal and index 1 the positive one; (sign+1)/2 maps -1 to 0 and 1
     * to 1.
     */
    protected boolean[] selectedLiteral;
    

    

	public Variable(String name) {
        super();
        this.name=name;
        value = 0.5f;
        allowContinuousValues=true;
        selectedLiteral=new boolean[]{false,false};
    }

    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.BooleanValue#addBooleanValueListener(ch.ethz.graphbench.problem.sat.BooleanValueListener)
     */
    public void addBooleanValueListener(BooleanValueListener listener) {
       if(!booleanListeners.contains(listener)){
           booleanListeners.add(listener);
       }       
    }
    
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.BooleanValue#allowContinuousValues()
     */
    public boolean allowContinuousValues() {
        return allowContinuousValues;
    }
    /**
     * @param allowContinuousValues The allowContinuousValues to set.
     */
    public void allowContinuousValues(boolean allowContinuousValues) {
        this.allowContinuousValues = allowContinuousValues;
        if(allowContinuousValues==false){
            float oldValue=value;
            //this avoids setting the value without notification
            value*=2;
            setValue(oldValue);
        }
    }
    /**
     * @return a copy of this variable
     */
    public Variable copy() {
        Variable copy=new Variable(name); 
        
        // The new variable still allows continuous values, so the value is stored exactly; the
        // next call rounds it if needed.
        copy.setValue(value); 
        copy.allowContinuousValues(allowContinuousValues); 
        
        return copy;
    }
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.BooleanValue#getBooleanValue()
     */
    public boolean getBooleanValue() {
        // Continuous values such as 0.5 or 0.9 read as false.
        return (value==1);
    }
    
    /**
     * @return the name of this variable
     */
    public String getName() {        
        return name;
    }
    
    /**
     * @return Returns the value.
     */
    public float getValue() {
        return value;
    }
    

    /**
     * @param sign 1 for the positive, -1 for the negated literal
     * @return whether the literal with the given sign is highlighted
     */
    public boolean isLiteralHighlighted(int sign) {
    	Debug.check(sign==1||sign==-1,"Invalid literal sign");
    	return selectedLiteral[(sign+1)/2];
    }
    
    protected void notifyBooleanListeners(){
        for (int i = 0; i < booleanListeners.size(); i++) {
            ((BooleanValueListener)booleanListeners.get(i)).booleanValueChanged(this);
        }
    }
    
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.BooleanValue#removeBooleanValueListener(ch.ethz.graphbench.problem.sat.BooleanValueListener)
     */
    public void removeBooleanValueListener(BooleanValueListener listener) {
        if(booleanListeners.contains(listener)){
            booleanListeners.remove(listener);
        }
    }
    
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.BooleanValue#setBooleanValue(boolean)
     */
    public void setBooleanValue(boolean value) {
            // This check compares the stored value, so setting false on a value of 0.5 stores 0 and
            // sends a notification.
            if(this.value!=(value ? 1.0f : 0.0f)){
                if (value == true) {
                    this.value = 1.0f;
                } else {
                    this.value = 0.0f;
                }
                notifyBooleanListeners();
            }
    }
    
    /**
     * @param selected whether the literal is highlighted
     * @param sign 1 for the positive, -1 for the negated literal
     */
    public void setHighlighted(boolean selected, int sign) {
        Debug.check(sign==1||sign==-1,"Invalid literal sign");
        selectedLiteral[(sign+1)/2]=selected;
        
        // This notifies even when the flag did not change, unlike setHighlighted(boolean).
        notifyStateListeners(AbstractSelectableObject.highlightEvent);
    }

    
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.SelectableObject#setHighlighted(boolean)
     */
    public void setHighlighted(boolean isHighlighted) {
        if(this.isHighlighted!=isHighlighted){
            this.isHighlighted=isHighlighted;
            notifyStateListeners(AbstractSelectableObject.highlightEvent);
        }
    }
    
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /* (non-Javadoc)
     * @see ch.ethz.graphbench.problem.sat.SelectableObject#setSelected(boolean)
     */
    public void setSelected(boolean isSelected) {
        if(this.isSelected!=isSelected){
            this.isSelected=isSelected;
            notifyStateListeners(AbstractSelectableObject.selectionEvent);
        }
    }
    /**
     * @param value The value to set.
     */
    public void setValue(float value) {
        // The check compares the raw argument, so in discrete mode setValue(0.7) on a value of 1
        // still notifies.
        if(this.value!=value){
            if(allowContinuousValues==true){
                this.value = value;
            } else {
                // Rounding: values below 0.5 become 0, and 0.5 or more becomes 1.
                if(value<.5f){
                    this.value=0;
                } else {
                    this.value=1;
                }
            }
            notifyBooleanListeners();
        }
    }


	
}
