package ch.ethz.graphbench.graph.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.AlgorithmConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class stores user interface specific data for different graph views.
 * It currently manages colors, stroke types, fonts, etc. If the default user
 * interface manager {@link #DEFAULT_UIMANAGER} is used for instantiating 
 * grah views, changes to the uimanger will change the appearance of all these
 * graph views.
 */
public class GraphViewUIManager {
    
    /**
     * The default grid color.
     */
    public static String gridColor;
    
    /**
     * The default edge color.
     */
    public static String edgeColor;
    
    public static String validColor;
    
    public static String invalidColor;
    
    public static String solutionColor;
    
    public static String backgroundColor;
    
    public static String fontColor;
    
    /**
     * The color of a component outline.
     */
    public static String vertexOutlineColor;
    
    /**
     * The background color of a component.
     */
    public static String vertexBackgroundColor;
    
    public static String highlighedEdgeStroke;
    
    public static String paintedEdgeStroke;
    
    public static String flagedEdgeStroke;
    
    /**
     * Arrowhead scale shared by all managers. setLineSize on the edge stroke of any manager
     * changes it.
     */
    public static double SCALE ;
    
    /**
     * The stroke for edges.
     */
    public static String edgeStroke;
    
    /**
     * The stroke for the vertices.
     */
    public static String vertexStroke;
    
    /**
     * The font size.
     */
    public static String fontSize;
    
    /**
     * The stroke for the grid.
     */
    public static String gridStroke;
    
    public static double HEADWIDTH;
    
    public static double EDGEMIDDLEDIFF;
    
    public static double HEADLENGTH;
    
    /**
     * Arrowhead outline as x,y pairs: tip, left back corner, notch and right back corner. With the
     * values set at class load these are (0,-6), (-3.6,8), (0,6) and (3.6,8).
     */
    public static double[] head;
    
    /**
     * The color identifier for the name of the default manager.
     */
    public static String DEFAULT_UIMANAGER = "default manager";
    
    public Color[] alorithmRuntimeColors;
    
    public static String selectedColor;
    
    static {
        SCALE = 1.0;
        HEADWIDTH = 7.2 ;
        EDGEMIDDLEDIFF = 2 ;
        HEADLENGTH = 12.0;
        
        head = new double[]{0.0,-HEADLENGTH/2.0,-HEADWIDTH/2.0,HEADLENGTH/2.0+EDGEMIDDLEDIFF,0.0,HEADLENGTH/2.0,HEADWIDTH/2.0,HEADLENGTH/2.0+EDGEMIDDLEDIFF};
        
        // These identifiers are keys into the color and stroke maps. They are built from localized
        // configuration text, so their exact strings depend on the language setting. Identifiers
        // must stay distinct strings, or their map entries merge.
        edgeColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/edge") 
        + " " + Configuration.getInstance().getString("language/$language/graph/gui/uimanager/linecolor");
        
        
        vertexBackgroundColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/vertex") 
        + " " + Configuration.getInstance().getString("language/$language/graph/gui/uimanager/fillcolor");
        
        vertexOutlineColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/vertex") 
        + " " + Configuration.getInstance().getString("language/$language/graph/gui/uimanager/linecolor");
        
        edgeStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/edge") 
        + " stroke";
        
        highlighedEdgeStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/edge") 
        + " highlighted stroke";
        
        paintedEdgeStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/edge") 
        + " painted stroke";
        
        flagedEdgeStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/edge") 
        + " flaged stroke";
        
        vertexStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/vertex") 
        + " stroke";
        
        gridColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/grid") 
        + " " + Configuration.getInstance().getString("language/$language/graph/gui/uimanager/linecolor");
        
        gridStroke = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/grid") 
        + " stroke";
        
        backgroundColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/background");
        
        selectedColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/highlight");
        
        fontColor = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/fontcolor");
        fontSize = Configuration.getInstance().getString("language/$language/graph/gui/uimanager/fontsize");
        
        // These three keys are fixed text and are not taken from the configuration.
        validColor = "valid color";
        invalidColor = "invalid color";
        solutionColor = "solution color";
    }
    
    /**
     * The color names and color mappings.
     */
    protected Hashtable colorNames;
    
    /**
     * The stroke names and stroke mappings.
     */
    protected Hashtable strokeNames;
    
    /**
     * The line sizes.
     */
    protected Hashtable lineSizes;
    
    /**
     * The text font.
     */
    protected Font textFont;
    
    /**
     * All graph views with this user interface manager.
     */
    protected ArrayList listeners;
    
    protected static GraphViewUIManager instance;
    
    /**
     * The user interface managers.
     */
    protected static Hashtable instances = new Hashtable();
    
    /**
     * Creates a new instance of the user interface manager with the
     * color mappings initialized with default values.
     */
    protected GraphViewUIManager() {
        this.colorNames = new Hashtable();
        this.strokeNames = new Hashtable();
        this.lineSizes = new Hashtable();
        // The listener list must exist before resetDefaults, which ends by notifying listeners.
        this.listeners = new ArrayList();
        resetDefaults();
    }
    
    /**
     * Adds a component to the graph views that use this user interface manager.
     * Whenever the user interface data (primarily colors, stroke types, etc.)
     * changes the component will be refreshed.
     * 
     * @param comp the component to refresh.
     */
    public void addUIListener(Component comp) {
        // Adding the same component twice has no effect.
        if (!this.listeners.contains(comp)) this.listeners.add(comp);
    }
    
    /**
     * Replaces any manager already stored under this identifier.
     */
    protected static void createInstance(String identifier) {
        instances.put(identifier, new GraphViewUIManager());
    }
    
    /**
     * Gets the color for a certain color identifier.
     * 
     * @param colorIdentifier the identifier of the color.
     * @return the color corresponding to the color identifier.
     */
    public Color getColor(String colorIdentifier) {
        // Returns null for an identifier with no color entry.
        return (Color)this.colorNames.get(colorIdentifier);
    }
    
    /**
     * Gets the number of colors managed by this user interface manager.
     */
    public int getColorCount() {
        return this.colorNames.size();
    }
    
    /**
     * Gets the color identifiers.
     */
    public Enumeration getColorKeys() {
        return this.colorNames.keys();
    }
    
    /**
     * Gets the font used.
     */
    public Font getFont() {
        return this.textFont;
    }
    
    /**
     * Managers are created lazily and shared, so later calls with the same identifier return the
     * stored instance.
     */
    public static GraphViewUIManager getInstance(String identifier) {
        if (!instances.containsKey(identifier)) {
            createInstance(identifier);
        }
        return (GraphViewUIManager) instances.get(identifier);
    }
    
    /**
     * Gets the line size for a stroke identifier.
     */
    public int getLineSize(String strokeIdentifier) {
        // An identifier without a line size makes the unboxing throw NullPointerException.
        return ((Integer)this.lineSizes.get(strokeIdentifier)).intValue();
    }
    
    /**
     * Gets a stroke.
     */
    public Stroke getStroke(String strokeIdentifier) {
        return (Stroke)this.strokeNames.get(strokeIdentifier);
    }
    
    /**
     * Informs all listeners that the user interface data changed.
     */
    protected void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); i++) {
            Component c = (Component)this.listeners.get(i);
            c.repaint();
        }
    }
    
    /**
     * Resets the colors to their default values.
     */
    public void resetDefaults() {
        
        this.colorNames.put(vertexBackgroundColor, 
                Configuration.getInstance().getColor("gui/color/$color/defaultvertexcolor"));
        this.colorNames.put(vertexOutlineColor, Color.darkGray);
        this.colorNames.put(edgeColor, Configuration.getInstance().getColor("gui/color/$color/defaultedgecolor"));
        this.colorNames.put(gridColor, Configuration.getInstance().getColor("gui/color/$color/grid"));
        this.colorNames.put(backgroundColor, Configuration.getInstance().getColor("gui/color/$color/background"));
        this.colorNames.put(validColor, Configuration.getInstance().getColor("gui/color/$color/validcolor"));
        this.colorNames.put(invalidColor, Configuration.getInstance().getColor("gui/color/$color/invalidcolor"));
        this.colorNames.put(solutionColor, Configuration.getInstance().getColor("gui/color/$color/solutioncolor"));
        
        this.colorNames.put(selectedColor, Configuration.getInstance().getColor("gui/color/$color/activecomponentcolor"));
        this.colorNames.put(fontColor, Color.black);
        // The array is sized by RUNTIME_FLAG_ARRAY but filled from RUNTIME_STATE_COLORS, so that
        // array must be at least as long.
        this.alorithmRuntimeColors = new Color[AlgorithmConstants.RUNTIME_FLAG_ARRAY.length];
        for (int i = 0; i < AlgorithmConstants.RUNTIME_FLAG_ARRAY.length; i++) {
            this.alorithmRuntimeColors[i] = Configuration.getInstance().getColor(AlgorithmConstants.RUNTIME_STATE_COLORS[i]);
        }
        this.strokeNames.put(edgeStroke, new BasicStroke(2.0f));
        this.strokeNames.put(paintedEdgeStroke, new BasicStroke(3.0f));
        this.strokeNames.put(highlighedEdgeStroke, new BasicStroke(6.0f));
        this.strokeNames.put(flagedEdgeStroke, new BasicStroke(6.0f));
        this.strokeNames.put(vertexStroke, new BasicStroke(2.0f));
        this.strokeNames.put(gridStroke, new BasicStroke(1.0f));
        this.lineSizes.put(edgeStroke, new Integer(2));
        this.lineSizes.put(paintedEdgeStroke, new Integer(3));
        this.lineSizes.put(highlighedEdgeStroke, new Integer(6));
        this.lineSizes.put(flagedEdgeStroke, new Integer(6));
        this.lineSizes.put(vertexStroke, new Integer(2));
        this.lineSizes.put(gridStroke, new Integer(1));
        // The head sizes and the head array are static, so resetting any manager changes the
        // arrowheads of all managers. HEADWIDTH becomes 7.0 here instead of the 7.2 set at class
        // load, which puts the back corners at x = ±3.5.
        this.HEADLENGTH = 12.0;
        this.HEADWIDTH = 7.0;
        head = new double[]{0.0,-HEADLENGTH/2.0,-HEADWIDTH/2.0,HEADLENGTH/2.0+EDGEMIDDLEDIFF,0.0,HEADLENGTH/2.0,HEADWIDTH/2.0,HEADLENGTH/2.0+EDGEMIDDLEDIFF};
        this.textFont = new Font("Arial", Font.PLAIN, 12);
        notifyListeners();
    }
    
    /**
     * Sets a color.
     * 
     * @param colorIdentifier the identifier of the color which will be set.
     * @param color the color value.
     */
    public void setColor(String colorIdentifier, Color color) {
        // Unknown identifiers are ignored and trigger no repaint.
        if (this.colorNames.containsKey(colorIdentifier)) {
            this.colorNames.remove(colorIdentifier);
            this.colorNames.put(colorIdentifier, color);
            notifyListeners();
        }
    }
    
    /**
     * Sets the font size.
     */
    public void setFontSize(int size) {
        // Keeps the font family and style and changes only the point size.
        this.textFont = this.textFont.deriveFont((float)size);
        notifyListeners();
    }
    
    /**
     * Sets a line size.
     */
    public void setLineSize(String lineIdentifier, int value) {
        // Unknown identifiers are ignored. BasicStroke rejects a negative width.
        if (this.lineSizes.containsKey(lineIdentifier)) {
            this.lineSizes.remove(lineIdentifier);
            this.lineSizes.put(lineIdentifier, new Integer(value));
            this.strokeNames.remove(lineIdentifier);
            this.strokeNames.put(lineIdentifier, new BasicStroke(value));
            // Changing the edge stroke also sets the derived edge strokes. For value 4 that gives
            // highlighted 6, painted 5, flagged 8 and SCALE 2.0, and a value below 2 keeps SCALE
            // at 1.0. The nested calls do not cascade further, but each one repaints the
            // listeners.
            if (lineIdentifier.equals(edgeStroke)){
                setLineSize(highlighedEdgeStroke,value+2);
                setLineSize(paintedEdgeStroke,value+1);
                setLineSize(flagedEdgeStroke,value+4);
                SCALE = 1.0*(double)value/2.0;
                if (SCALE<1.0) SCALE = 1.0;
            }
            notifyListeners();
        }
    }
}
