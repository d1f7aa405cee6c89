/*
 * Provides the base for a content pane that visualises algorithms. Subclasses register named
 * algorithms with addAlgorithm, supply a gui factory through setGuiFactory, and implement loading,
 * saving and the snapshot image. loadContent builds the algorithm combo box and selects the first
 * algorithm. Each selection goes through setInterpreter, which wraps the algorithm in a new
 * StepableInterpreter and hands it to the toolbar; setAlgorithm then swaps the algorithm view and
 * refreshes the pseudocode and description windows. The file chooser, the two auxiliary frames
 * with their widgets, and the interpreter are static, so all instances share them, and the inner
 * listener pauses the interpreter on pseudocode breakpoints.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.interpreter.InterpreterListenerAdapter;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.StepableInterpreter;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.HTMLEditorPane;
import ch.quadetia.util.gui.SnapshotFrame;
import ch.ethz.graphbench.framework.graph.io.GraphFileFilter;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeHtmlPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 * The default implementation of the content interface. You will want to use 
 * this abstract class to define the content of appearing in the windows.
 */
public abstract class DefaultContent implements ActionListener, SavableEnvironmentInterface
{
    // Some constants
    public final static int DEFAULT_STANDING_TIME = 3000;
    
    // Project wide installed file chooser used for loading and saving files
    protected static JFileChooser fileChooser;    
    
    // Tha algorithm to be displayed
    protected AlgorithmInterface algorithm;
    
	/**
	 * Parallel lists: algorithms.get(i) is registered under algorithmNameList.get(i). addAlgorithm
	 * keeps them in step and getInterpreter relies on the shared index. Both stay null until the
	 * first addAlgorithm call.
	 */
	protected ArrayList algorithms, algorithmNameList;
		
	/**
	 * Array copy of algorithmNameList, rebuilt on each new registration. Its indices match the
	 * combo box built in loadContent, which is how actionPerformed maps a selected index back to a
	 * name.
	 */
	protected String[] algorithmNames;
	
	/**
	 * GUI of the current algorithm, as handed to the gui factory in setAlgorithm.
	 */
	protected JComponent algoritmView;
    /**
     * True between loadContent and removeContent; setAlgorithm refreshes the pseudocode and
     * description frames only while it is set.
     */
    protected boolean contentShown = false;	
    
     
    // Algorithm descriptions (HTML-files with algorithm explaination).
    protected String description;
    /**
     * Static, so one description window is shared by every content instance;
     * createDescriptionFrame builds it only while it is still null.
     */
    protected static JFrame descriptionFrame;
    protected static JScrollPane descriptionScrollPane;
    protected static HTMLEditorPane descriptionEditorPane;
    protected static JLabel descriptionTitleLabel;
    
    // Detailed view to the universes displaying algorithms (consisting of gui 
    // and text view of algorithms)
    protected JPanel detailedView;

	/**
	 * Filled by createExamples from configuration; the number in a "showExample:<n>" command
	 * indexes this array. It is null after a configuration error.
	 */
	protected Example[] examples;
		
	// The file extension of the content
	protected String extension = Configuration.getInstance().getString("graphbench/filetype");
	
	// The working file; initialized with the untitled default
	protected String fileName = Configuration.getInstance().getString("language/$language/editor/untitled");
	
	// The working file tooltip
	protected String fileTooltip = "";
	
	// Factory for gui manipulations
	protected GuiFactoryInterface guiFactory;
	
	// Graphbench extension graphs
	protected static final GraphFileFilter graphFileFilter = new GraphFileFilter();

    // Help file for this environment
    protected String helpFile;
    
	// State of interpreter
    protected static StepableInterpreter interpreter;
	/**
	 * One listener per instance. setInterpreter moves it from the old interpreter to the new one,
	 * so a replaced interpreter no longer reaches it.
	 */
	protected MyInterpreterListener interpreterListener;
	    
	// The titles of the project
    protected String title;

    /**
     * Shared pseudocode window and its widgets, built once by createPseudoCodeFrame.
     */
    protected static JFrame pseudoCodeFrame;		
	protected static JScrollPane pseudoCodeScrollPane;
	protected static JComboBox pseudoCodeFontSizes;
	protected static JLabel pseudoCodeTitleLabel;
	protected static PseudoCodeHtmlPanel pseudoCodeView;
	
	/**
	 * These boxes toggle line counters and correctness annotations in pseudoCodeView; setAlgorithm
	 * disables correctnessBox for algorithms without correctness comments.
	 */
	protected static JCheckBox counterBox;
	protected static JCheckBox correctnessBox;
	
			
	// Whether a timer is running
	protected static boolean runningTimer = false;
	
	// List of objects willing to listen to save events of the content
	protected ArrayList savableContentListeners;
	
	// Show solution or not
	protected boolean showSolutionLabel = false;
		
		   
/**
 * The gui factory is not set here, so setGuiFactory must run before loadContent, createExamples,
 * canChangeOpenFile or any interpreter switch.
 */
public DefaultContent( String title ) 
{
    // Init the fileChooser
	if( fileChooser == null )
	{
	    // Created once per process and reused by every instance; loadContent installs the graph
	    // filter on it.
	    fileChooser = new JFileChooser();
	}
	
    // Create detailed view
    detailedView = new JPanel( new BorderLayout() );
    
    // Created here because addSavableContentListener and notifySavableContentListener dereference
    // it.
    savableContentListeners = new ArrayList();
    
    // create description and pseudocode windows
    createDescriptionFrame();
    // Both create methods return early once the static frames exist, so later contents reuse the
    // same windows.
    createPseudoCodeFrame();
        
	// Init the title
	this.title = title;	
	
    // Interpreter listener
    interpreterListener = new MyInterpreterListener();
}

/**
 * Fixed commands are handled inline, and "showExample:<n>" opens example n. Any other command is
 * invoked by reflection on a public method of the same name.
 */
public void actionPerformed(ActionEvent e) 
{    
	if( e.getActionCommand().equals("algorithm") )
	{
		// The source is taken to be the combo box built from algorithmNames, so its selected index
		// indexes that array.
		JComboBox algorithmCombo = (JComboBox) e.getSource();
		setInterpreter( getInterpreter(algorithmNames[algorithmCombo.getSelectedIndex()]) );
	}
	else if( e.getActionCommand().equals("showPseudoCode") )
	{
	    // The pseudocode frame
	    showPseudoCodeFrame( algorithm );
	}
	else if( e.getActionCommand().equals("showDescription") )
	{
	    // The pseudocode description
	    showDescriptionFrame( algorithm );
	}	
	else if( e.getActionCommand().equals("snapshot") )
	{
		snapshot();
	}
	else if( e.getActionCommand().equals("home") )
	{
		home();
	}
	else if( e.getActionCommand().equals("reset") )
	{
		resetProblem();
	}
	else if( e.getActionCommand().startsWith("showExample:") )
	{
		// 12 is the length of the prefix "showExample:", so "showExample:3" yields "3".
		String fileIndex = e.getActionCommand().substring(12);

		try
		{
		    int exIndex = Integer.parseInt(fileIndex);
			// The example is read as a classpath resource below resources/examples. Any exception
			// from parsing, indexing or opening ends the command without effect.
			InputStream inputStream = getClass().getClassLoader().getSystemResourceAsStream("resources/examples/"+examples[exIndex].file);
			Browser.getInstance().openFile(inputStream);
		} catch( Exception ex ) {}
	}
	else
	{
	    // Dispatch the command to a method of the same name taking an Object[]
	    Object source = e.getSource();
	    // A command named X calls a public method X(Object[]) on the concrete class, passing a
	    // one-element array that holds the event source.
	    String command = e.getActionCommand();
	    
	    Object[] args = {source};
	    // The parameter type is Object[].class, so getMethod matches only public methods, declared
	    // or inherited, whose single parameter is exactly Object[].
	    Class[] params = {args.getClass()};
		    	    
	    try
	    {	        
	        Method method = getClass().getMethod( command, params );
	        // The outer array is invoke's argument list and the inner one is the single Object[]
	        // parameter. Passing args directly would hand over the source itself and the call
	        // would fail.
	        method.invoke(this, new Object[] {args});
	    }
	    catch( Exception ex )
	    {
	        // A missing method or one that throws is only printed; the event has no other effect.
	        ex.printStackTrace();
	    }	 
	}
}

/**
 * Registers an algorithm under a display name. A duplicate name is ignored, keeping the algorithm
 * registered first.
 */
protected void addAlgorithm( String name, AbstractAlgorithm algorithm )
{
	// Add algorithm to list
	if( algorithms == null )
	{
		algorithms = new ArrayList();
		algorithmNameList = new ArrayList();
	}
		
	// Is name already there ?
	if( !algorithmNameList.contains(name) )
	{
		algorithms.add( algorithm );
		algorithmNameList.add( name );
		
		// Update array of strings
		algorithmNames = new String[algorithms.size()];		
		// Rebuilds the whole name array in registration order; for example, after "A" and then "B"
		// it is {"A","B"}.
		int count=0;
		Iterator nameIterator = algorithmNameList.iterator();
		while( nameIterator.hasNext() )
		{
			algorithmNames[count] = (String) nameIterator.next();
			count++;
		}
	}
}





// add someone to save event information
public void addSavableContentListener( SavableEnvironmentListener listener )
{
    // Duplicate registrations are ignored, so each listener is notified once per change.
    if( !savableContentListeners.contains( listener ) )
    {
        savableContentListeners.add( listener );
    }
}

protected int askOverwrite( String fileName )
{
	// Parented to the frame holding the file chooser; the format string gets the file name as its
	// single argument. Returns a JOptionPane result such as YES_OPTION or NO_OPTION.
	return JOptionPane.showConfirmDialog( JOptionPane.getFrameForComponent(fileChooser),
	        Configuration.getInstance().getFormatString( "language/$language/editor/askoverwrite", new String[] {fileName}),
			Configuration.getInstance().getString( "language/$language/editor/askoverwritetitle"),
			JOptionPane.YES_NO_OPTION); 
}

protected int askSave()
{
	// Returns YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION if the dialog is dismissed.
	return JOptionPane.showConfirmDialog( JOptionPane.getFrameForComponent(fileChooser),
			Configuration.getInstance().getString( "language/$language/editor/asksave"),
			Configuration.getInstance().getString( "language/$language/editor/asksavetitle"),
			JOptionPane.YES_NO_CANCEL_OPTION); 
}

public boolean canChangeOpenFile()
{
	// Requires the gui factory to be a DefaultGuiFactory. While its interpreter runs, the user is
	// told and the change is refused.
	if( ((DefaultGuiFactory)guiFactory).isInterpreterRunning() )
	{
		displayNoEditWindow();
		return false;
	}
	else
	{
		return true;
	}
}

/**
 * Hook called from setGuiFactory once the factory is assigned; empty here.
 */
protected void createAlgorithmHelpPanel()
{}

protected void createDescriptionFrame()
{
    // An earlier instance already built the shared frame, so it is reused.
    if( descriptionFrame != null )
    {
        return;
    }
    
    // The descriptionFrame
    descriptionTitleLabel = new JLabel();
    descriptionTitleLabel.setBorder( BorderFactory.createEmptyBorder(5,2,5,0) );    
    descriptionTitleLabel.setForeground(Color.black);
    descriptionTitleLabel.setFont( descriptionTitleLabel.getFont().deriveFont(16.0f) );
    
    // Vertical scrolling only, so the HTML content is laid out to the frame width.
    descriptionScrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    descriptionEditorPane = new HTMLEditorPane();    
    descriptionScrollPane.setViewportView( descriptionEditorPane );        
        
    descriptionFrame = new JFrame( Configuration.getInstance().getString("language/$language/problem/gui/descriptionbutton/label") );    
    descriptionFrame.setIconImage( Browser.getInstance().getIconImage() );    
    descriptionFrame.setSize(480,500);
    descriptionFrame.getContentPane().setLayout(new BorderLayout());
    descriptionFrame.getContentPane().add( descriptionTitleLabel, BorderLayout.NORTH );
    descriptionFrame.getContentPane().add( descriptionScrollPane, BorderLayout.CENTER );
    
    // Uses the same positioning arguments as the pseudocode frame except the last one, 30 here
    // against -30 there.
    Browser.positionFrame( descriptionFrame, 1.0f, 0.5f, 0, 30 );    
}

/**
 * Reads examples/count under xmlPath, then examples/example_1 through example_count, each with a
 * title, description and file. Keys are 1-based and the array is 0-based, so example_1 lands at
 * index 0.
 */
protected void createExamples( String xmlPath )
{
	String countString;
	// A missing or non-numeric count makes parseInt throw, which leaves examples null; the example
	// menu is still rebuilt afterwards.
	countString = Configuration.getInstance().getString(xmlPath+"/examples/count");    
	try
	{
	    // Create container
		int count = Integer.parseInt(countString);
		// A count of 0 gives an empty array and no entries.
		examples = new Example[count];
		
		for( int i=1; i<=count; i++ )
		{
		    String title = Configuration.getInstance().getString(xmlPath+"/examples/example_"+i+"/title");
			String desc = Configuration.getInstance().getString(xmlPath+"/examples/example_"+i+"/description");		
			String file = Configuration.getInstance().getString(xmlPath+"/examples/example_"+i+"/file");		
                        			
			// Create object 
			examples[i-1] = new Example(title, desc, file);
		}
	}
	catch( Exception e )
	{
	    e.printStackTrace();
		examples = null;
	}
	
	((DefaultGuiFactory)guiFactory).createExampleMenu();	
}

protected void createPseudoCodeFrame()
{
    if( pseudoCodeFrame != null )
    {
        return;
    }

	// Create pseudocodeView
	pseudoCodeView = new PseudoCodeHtmlPanel();
	// Unlike the description pane, horizontal scrolling is allowed here.
	pseudoCodeScrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    
    JPanel fontRow = new JPanel();
    
    // Entry sizes are 10 + 2*index, which updateFontSize relies on; index 2 selects 14 as the
    // initial size.
    pseudoCodeFontSizes =  new JComboBox( new String[] {"10", "12", "14", "16", "18"} );
    // Set before the font-size listener is added below, so this initial selection does not call
    // updateFontSize.
    pseudoCodeFontSizes.setSelectedIndex( 2 );
    fontRow.add( new JLabel(Configuration.getInstance().getString("language/$language/browser/fontsize")+": ") );
    fontRow.add( pseudoCodeFontSizes );
    
    counterBox = new JCheckBox(Configuration.getInstance().getString("language/$language/problem/gui/statistics"));
	fontRow.add(counterBox);
	counterBox.addActionListener( 
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each box applies its state to the shared view immediately.
				pseudoCodeView.showLineCount(counterBox.isSelected());
			}
		});

    correctnessBox = new JCheckBox(Configuration.getInstance().getString("language/$language/problem/gui/correctness"));
	fontRow.add(correctnessBox);
	correctnessBox.addActionListener( 
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pseudoCodeView.showCorrectness(correctnessBox.isSelected());
			}
		});
	
	pseudoCodeFontSizes.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateFontSize();
			}
		});
	
	pseudoCodeTitleLabel = new JLabel();
	pseudoCodeTitleLabel.setBorder( BorderFactory.createEmptyBorder(5,2,5,0) );    
    pseudoCodeTitleLabel.setForeground(Color.black);
    pseudoCodeTitleLabel.setFont( pseudoCodeTitleLabel.getFont().deriveFont(16.0f) );
	   
    pseudoCodeFrame = new JFrame( Configuration.getInstance().getString("language/$language/problem/gui/pseudocodebutton/label") );
    pseudoCodeFrame.setIconImage( Browser.getInstance().getIconImage() );    
    pseudoCodeFrame.getContentPane().setLayout(new BorderLayout());
    pseudoCodeFrame.getContentPane().add( pseudoCodeTitleLabel, BorderLayout.NORTH );    
    pseudoCodeFrame.getContentPane().add( pseudoCodeScrollPane, BorderLayout.CENTER );
    pseudoCodeFrame.getContentPane().add( fontRow, BorderLayout.SOUTH );

    pseudoCodeFrame.setSize(450,550);
    
    Browser.positionFrame( pseudoCodeFrame, 1.0f, 0.5f, 0, -30 );
}

protected void displayNoEditWindow()
{
	JOptionPane.showMessageDialog( Browser.getInstance(), "Files cannot be opened while an algorithm is being executed" );	
}

public String getDescription()
{
	return description;
}

public Example[] getExamples()
{
	return examples;
}

public String getFileExtension()
{
	return extension;
}

public FileFilter getFileFilter()
{
	return graphFileFilter;
}

public GuiFactoryInterface getGuiFactory()
{
	return guiFactory;
}

public String getHelpFile()
{
	// Falls back to the configured default help file when none was set.
	return helpFile==null ? Configuration.getInstance().getString("language/$language/browser/helpfile") : helpFile;
}

public StepperInterface getInterpreter( String algorithmName )
{
	// Finds the name's position and returns the algorithm at the same index of the parallel list.
	// An unknown name gives null, which setInterpreter ignores.
	if( algorithmNameList.contains(algorithmName) )
	{
		return (AbstractAlgorithm) algorithms.get(algorithmNameList.indexOf(algorithmName));
	}
	
	return null;
}

/**
 * Supplies the image that snapshot shows.
 */
abstract protected BufferedImage getSnapshotImage();

public String getTitle()
{
	return title;
}

public String getTitleImage()
{
	return null;
}

public void home()
{
    // Hides the shared frames before returning to the browser home.
    pseudoCodeFrame.setVisible(false);
    descriptionFrame.setVisible(false);

    GraphBenchApplication.getInstance().getBrowser().goHome();    
}

public void keyEventOccured( KeyEvent e )
{}

/**
 * Requires at least one registered algorithm and a gui factory; algorithm 0 becomes the active
 * interpreter.
 */
public void loadContent()
{
    // Set before setInterpreter, so setAlgorithm also fills the pseudocode and description frames.
    contentShown = true;
    // Create the algorithm combo box
    guiFactory.createAlgorithmComboBox( algorithmNames );         

    // Dispatch algorithm 0
	setInterpreter( getInterpreter(algorithmNames[0]) );
    
	fileChooser.setFileFilter( graphFileFilter );
}

protected void notifySavableContentListener()
{
    // notify all listeners
    for( int i=0; i<savableContentListeners.size(); i++ )
    {
        ((SavableEnvironmentListener)savableContentListeners.get(i)).savableContentChanged();
    }
}

abstract public boolean openFrom( InputStream in );

abstract public boolean openNewFile();

/**
 * Clearing contentShown stops later setAlgorithm calls from refreshing the hidden frames.
 */
public boolean removeContent()
{
    pseudoCodeFrame.setVisible(false);
    descriptionFrame.setVisible(false);
    contentShown = false;
    
	return true;
}

// Remove listener for save event information
public void removeSavableContentListener( SavableEnvironmentListener listener )
{
    if( savableContentListeners.contains(listener) )
    {
        savableContentListeners.remove( listener );
    }
}

abstract public boolean saveTo( OutputStream outputStream );

/**
 * Makes algo the current algorithm. It adjusts the correctness box, hands the algorithm's GUI to
 * the factory and, while content is shown, refreshes both frames.
 */
protected void setAlgorithm( AlgorithmInterface algo )
{
    algorithm = algo;
    
    // Before the box is disabled it is unchecked and the view is told to hide correctness, so a
    // setting from the previous algorithm does not carry over.
    if( !algorithm.hasCorrectnessComments() )
    {
		correctnessBox.setSelected(false);
        pseudoCodeView.showCorrectness(correctnessBox.isSelected());
    }
    
    correctnessBox.setEnabled( algorithm.hasCorrectnessComments() );	    
    
    // Set the view 
    algoritmView = algo.getGUI();
	guiFactory.setAlgorithmView( algoritmView );

	// Set pseudo code and description;  
	if( contentShown )
	{
        updatePseudoCodeFrame( algorithm );    
        updateDescriptionFrame( algorithm );        
    }
}

public void setContentChanged()
{
	notifySavableContentListener();
}

protected void setDescription( String description )
{
	this.description = description;
}

protected void setGuiFactory( GuiFactoryInterface factory )
{
	guiFactory = factory;
	// The hook runs after the assignment so it can use the factory.
	createAlgorithmHelpPanel();
}

public void setHelpFile( String file )
{
	helpFile = file;
}

/**
 * Null, as from an unknown name, leaves the current interpreter in place. Otherwise a new
 * StepableInterpreter is created on each switch, even when the same algorithm is selected again.
 */
protected void setInterpreter( StepperInterface algo )
{	
    if( algo != null )
	{
		// Remove listener
		if( interpreter != null )
		{
			// Detached first so events from the replaced interpreter no longer reach this
			// content's listener.
			interpreter.removeInterpreterListener(interpreterListener);
		}
		
		interpreter = new StepableInterpreter(algo);
		interpreter.addInterpreterListener( interpreterListener );
		    	
		// Set interpreter for buttons
		guiFactory.getInterpreterToolbar().setInterpreter( interpreter );
	    
	    // Set the problem and set the views
		if( algo instanceof AlgorithmInterface )
		{
		    setAlgorithm( (AlgorithmInterface)algo );
		}
		else
		{
		    // A steppable object that is not an AlgorithmInterface gets no views, and the current
		    // algorithm is cleared.
		    algorithm = null;
		    System.out.println("no AlgorithmInterface!!");
		}
	}
}

public void setViewMode( boolean viewMode )
{
    // Default content doesn't know about viewMode    
}

protected void showAbout()
{
	Browser.getInstance().showAbout();
}


protected void showDescriptionFrame( AlgorithmInterface algorithm )
{
    // fill whith algorithm-specific information
    updateDescriptionFrame( algorithm );

    // Refilled on each request so the window matches the current algorithm, then raised above
    // other windows.
    descriptionFrame.show();
    descriptionFrame.toFront();
}

protected void showPseudoCodeFrame( AlgorithmInterface algorithm )
{
	// fill with algorithm-specific information
	updatePseudoCodeFrame( algorithm );    

	pseudoCodeFrame.show();
	pseudoCodeFrame.toFront();
}

protected void snapshot()
{
	BufferedImage image = getSnapshotImage();
	
	// Null means the dialog was cancelled and nothing is shown. An empty name falls back to the
	// configured prefix as the snapshot title.
	String name = JOptionPane.showInputDialog(Browser.getInstance(), 
	        Configuration.getInstance().getString("language/$language/browser/snapshot/question"), 
	        Configuration.getInstance().getString("language/$language/browser/snapshot/title"),
	        JOptionPane.QUESTION_MESSAGE );
	
	if( name != null )
	{
		if( name.equals("") )
		{
		    new SnapshotFrame(
		            Configuration.getInstance().getString("language/$language/browser/snapshot/prefix"), 
		            image);
		}
		else
	    {
		    new SnapshotFrame(name, image);  
	    }
	}
}

/**
 * If the description file cannot be shown, the pane gets an empty HTML page instead of keeping the
 * previous algorithm's text.
 */
protected void updateDescriptionFrame( AlgorithmInterface algorithm )
{
    // fill whith algorithm-specific information
    descriptionTitleLabel.setText( getTitle()+": "+algorithm.getProgram().getTitle() );

    // update description
	try 
	{
		descriptionEditorPane.showFile( algorithm.getDescription() );
	} 
	catch ( Exception e )
	{
	    System.out.println("Can't display algorithm information for "+algorithm.getProgram().getTitle());		
		descriptionEditorPane.setText("<html><body></body></html>");
	}		
}

protected void updateFontSize()
{
	// Inverse of the combo entries: indices 0 to 4 map to 10 to 18, so index 3 gives 16.
	pseudoCodeView.setFontSize( 10+pseudoCodeFontSizes.getSelectedIndex()*2 );
}

protected void updatePseudoCodeFrame( AlgorithmInterface algorithm )
{
	// fill with algorithm-specific information
	pseudoCodeTitleLabel.setText( getTitle()+": "+algorithm.getProgram().getTitle() );    

	// update pseudoCode
	pseudoCodeView.setAlgorithm(algorithm);
	// Reinstalled as the viewport view on each update.
	pseudoCodeScrollPane.setViewportView( pseudoCodeView );
}

/**
 * Checks pseudocode breakpoints on interpreter events. It pauses the static interpreter, which
 * setInterpreter keeps equal to the one this listener is attached to.
 */
protected class MyInterpreterListener extends InterpreterListenerAdapter
{
    public void gotReady(RunnableInterface e)
    {
        // When the interpreter becomes ready on a line marked as a breakpoint, it pauses there.
        if( pseudoCodeView.hasBreakPoint(pseudoCodeView.getCurrentLine()) )
        {
            interpreter.pause();
        }
    }

    public void pausing(RunnableInterface e)
    {   }

    public void playing(RunnableInterface e)
    {
        if( pseudoCodeView.hasBreakPoint(pseudoCodeView.getCurrentLine()) )
        {}
    }

    /**
     * After each step, the interpreter pauses if the line that is now current carries a
     * breakpoint.
     */
    public void stepped(RunnableInterface e)
    {
        if( pseudoCodeView.hasBreakPoint(pseudoCodeView.getCurrentLine()) )
        {
            interpreter.pause();
        }
    }
}
}
