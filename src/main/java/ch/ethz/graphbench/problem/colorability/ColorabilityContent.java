/*
 * Ties a graph-coloring instance to the editor. The constructor builds the instance and its view,
 * adds a combo for one to six colors next to a color chooser, and registers backtracking, greedy
 * and edge-optimization algorithms on that instance. The combo's and the toolbar's action commands
 * name the public methods here that take Object[] params; these recolor or clear vertices and then
 * mark the content changed. Graph events from the instance refresh the solution label with the
 * instance's validity. findColoring opens a cancel window and hands a ColoringFinder to a
 * background thread, which tries growing color counts until one succeeds or the user cancels.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;
import ch.quadetia.util.gui.ColorChooserComponent;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityBacktracking;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityGreedyHeuristic;
import ch.ethz.graphbench.problem.colorability.solver.ColoringFinder;
import ch.ethz.graphbench.problem.colorability.solver.EdgeOptimization;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The content for the colorability problem.
 */
public class ColorabilityContent extends DefaultGraphContent {
  //variables
  protected ColorChooserComponent colorChooser;
  /**
   * Holds the counts "1" to "6", so selected index i stands for i + 1 colors.
   */
  protected JComboBox numberOfColorsCombo;

  protected EdgeOptimization edgeOptimization;
  protected ColorabilityBacktracking backtracking;
  protected ColorabilityGreedyHeuristic greedyHeuristic;

  /**
   * One shared model: the view, the three algorithms, the finder, the importer and the exporter
   * all read or write this same instance.
   */
  protected ColorabilityInstance instance;

  public ColorabilityContent() {
    super( Configuration.getInstance().getString( "language/$language/problem/colorability/title" ) );
    setDescription( Configuration.getInstance().getString( "language/$language/problem/colorability/description" ) );
    instance = new ColorabilityInstance();
    setGuiFactory( new ColorabilityGuiFactory( this, this ) );
    createExamples( "/language/$language/problem/colorability" );
    setGraphModel( instance );
    setGraphView( new ColorabilityInstanceView( instance, uiManager ), getTitle() );
    colorChooser = new ColorChooserComponent();
    // Three matches the instance's default count, so the chooser and the combo agree from the
    // start.
    colorChooser.setNumberColors( 3 );
    numberOfColorsCombo = new JComboBox( new String[] { "1", "2", "3", "4", "5", "6" } );
    numberOfColorsCombo.setActionCommand( "numberOfColors" );
    numberOfColorsCombo.addActionListener( this );
    // The index is the count minus one, so the default of three colors selects index 2. The
    // listener is already attached when this runs.
    numberOfColorsCombo.setSelectedIndex( instance.getNumberColors() - 1 );
    guiFactory.addDisabableComponent( numberOfColorsCombo );
    JPanel numberPanel = new JPanel();
    numberPanel.setLayout( new BoxLayout( numberPanel, BoxLayout.X_AXIS ) );
    numberPanel.add( new JLabel( Configuration.getInstance().getString(
        "language/$language/problem/colorability/gui/numbercolorlabel" ) + " " ) );
    numberPanel.add( numberOfColorsCombo );
    numberPanel.add( Box.createHorizontalGlue() );
    JPanel colorView = new JPanel();
    colorView.setLayout( new BorderLayout() );
    JLabel colorsLabel = new JLabel( " " );
    colorView.add( colorsLabel, BorderLayout.WEST );
    colorView.add( colorChooser, BorderLayout.CENTER );
    JPanel colorPanel = new JPanel();
    colorPanel.setLayout( new BoxLayout( colorPanel, BoxLayout.Y_AXIS ) );
    colorPanel.add( numberPanel );
    colorPanel.add( Box.createVerticalStrut( 5 ) );
    colorPanel.add( colorView );
    showSolutionLabel = true;
    guiFactory.setProblemView( colorPanel, showSolutionLabel );
    backtracking = new ColorabilityBacktracking( instance );
    addAlgorithm( Configuration.getInstance().getString( "language/$language/problem/colorability/algorithm/backtracking/title" ), backtracking );
    greedyHeuristic = new ColorabilityGreedyHeuristic( instance );
    addAlgorithm( Configuration.getInstance().getString( "language/$language/problem/colorability/algorithm/greedy/title" ), greedyHeuristic );
    edgeOptimization = new EdgeOptimization( instance );
    addAlgorithm( Configuration.getInstance().getString( "language/$language/problem/colorability/algorithm/edgeoptimization/title" ), edgeOptimization );
    // hook up as listener
    instance.addGraphListener( this );
    guiFactory.disableButtons( 3 );
    disabledButtons = 3;
  }

  public void findColoring( Object[] params ) {
    // A fresh finder is built for each request, so its cancel flag starts cleared.
    final ColoringFinder finder = new ColoringFinder( instance );
    final JFrame cancelFrame = new JFrame( Configuration.getInstance().getString(
        "language/$language/problem/etsp/gui/calculating" ) );
    JPanel pane = new JPanel( new BorderLayout( 20, 20 ) );
    pane.setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );
    pane.add( new JLabel( Configuration.getInstance().getString( "language/$language/problem/etsp/gui/cancellabel" ), JLabel.CENTER ),
        BorderLayout.NORTH );
    JButton cancelButton = new JButton( Configuration.getInstance().getString( "language/$language/gui/cancel" ) );
    cancelButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        // The background runner checks this flag before it tries each new color count.
        finder.cancel = true;
      }
    } );
    JPanel buttonPane = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
    buttonPane.add( cancelButton );
    pane.add( buttonPane, BorderLayout.CENTER );
    cancelFrame.getContentPane().add( pane );
    cancelFrame.pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window on screen: for a 1920-pixel-wide screen and a 300-pixel-wide frame, x =
    // 960 - 150 = 810.
    cancelFrame.setLocation( screen.width / 2 - cancelFrame.getWidth() / 2, screen.height / 2 - cancelFrame.getHeight() / 2 );
    cancelFrame.show();
    // The search runs off the Swing event thread, so the cancel button can still be clicked while
    // it works.
    Thread t = new Thread( new ColorFinderRunner( finder, cancelFrame ) );
    t.start();
  }

  public void graphChanged( GraphEvent e ) {
    super.graphChanged( e );
    // Shows a solution only when every vertex is colored and every edge joins different colors. An
    // empty graph never counts as solved.
    guiFactory.setSolutionFound( instance.isValid() );
  }

  public void numberOfColors( Object[] params ) {
    // Converts the index to a count: index 0 gives 1 color and index 5 gives 6.
    instance.setNumberColors( numberOfColorsCombo.getSelectedIndex() + 1 );
    colorChooser.setNumberColors( numberOfColorsCombo.getSelectedIndex() + 1 );
    // Clears every vertex, because vertices colored under the old count may hold indexes the new
    // count does not allow.
    uncolorGraph( new Object[] {} );
    setContentChanged();
  }

  public boolean openFrom( InputStream in ) {
    ColorabilityImporter importer = new ColorabilityImporter();
    importer.importGraph( instance, in );
    // Detached while the combo follows the file, so its action does not uncolor the graph just read.
    numberOfColorsCombo.removeActionListener( this );
    numberOfColorsCombo.setSelectedIndex( instance.getNumberColors() - 1 );
    numberOfColorsCombo.addActionListener( this );
    // The chooser is set here directly, because the combo's action was detached while it changed.
    colorChooser.setNumberColors( instance.getNumberColors() );
    // Always reports success. A parse failure surfaces as a RuntimeException from the importer
    // instead.
    return true;
  }

  public void randomColoring( Object[] params ) {
    for ( int i = 0; i < instance.getVertexCount(); i++ ) {
      ColorabilityVertex vertex = instance.getColorabilityVertex( i );
      // Picks a value in 0 to count-1. With 3 colors, a random value of 0.7 gives (int) 2.1 = 2.
      int color = (int) ( Math.random() * instance.getNumberColors() );
      vertex.setColor( color );
      instance.vertexColorChanged();
    }
    setContentChanged();
  }

  public boolean saveTo( OutputStream out ) {
    ColorabilityExporter exporter = new ColorabilityExporter();
    exporter.exportGraph( instance, out );
    return true;
  }

  protected void setGraph( int numberVertices, int[][] edges, Point[] positions ) {
    instance.setGraph( numberVertices, edges, positions );
    setContentChanged();
  }

  public void uncolorGraph( Object[] params ) {
    for ( int i = 0; i < instance.getVertexCount(); i++ ) {
      ColorabilityVertex vertex = instance.getColorabilityVertex( i );
      // UNCOLORED is -1, which lies outside 0 to count-1, so setColor clears both the index and
      // the drawn color.
      vertex.setColor( instance.UNCOLORED );
    }
    instance.vertexColorChanged();
    setContentChanged();
  }

  /**
   * Body of the background search thread. It locks the UI, walks the color counts upward, and
   * restores the UI afterwards.
   */
  protected class ColorFinderRunner implements Runnable {
    ColoringFinder finder;
    JFrame cancelFrame;

    public ColorFinderRunner( ColoringFinder finder, JFrame cancelFrame ) {
      this.finder = finder;
      this.cancelFrame = cancelFrame;
    }

    public void run() {
      graphView.setEnabled( false );
      graphView.setCursor( Cursor.WAIT_CURSOR );
      guiFactory.disableButtons();
      guiFactory.getInterpreterToolbar().disableAllButtons();
      // Tries counts from 1 up to the size of the color pool and stops at the first success or on
      // cancel. If counts 1 and 2 fail and 3 succeeds, the loop ends with 3 selected.
      for ( int i = 0; i < Constants.COLOR_POOL.length && !finder.cancel; i++ ) {
        final int index = i;
        try {
          // invokeAndWait makes the combo change finish on the event thread before the finder runs
          // with i + 1 colors.
          SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
              numberOfColorsCombo.setSelectedIndex( index );
            }
          } );
        } catch ( InterruptedException ex ) {
          // Restores the interrupt flag and stops the search. The cleanup after the loop still
          // runs.
          Thread.currentThread().interrupt();
          break;
        } catch ( InvocationTargetException ex ) {
          // Rethrows the failure from the event-thread task as an unchecked exception with its
          // original cause.
          throw new RuntimeException( ex.getCause() );
        }
        if ( finder.findColoring( i + 1 ) ) {
          break;
        }
      }
      // Reached whether a coloring was found, the user cancelled, or every count failed. It fires
      // one color event so the edges and the solution label refresh, then unlocks the UI.
      instance.vertexColorChanged();
      setContentChanged();
      graphView.setEnabled( true );
      guiFactory.enableButtons();
      guiFactory.getInterpreterToolbar().enableButtons();
      graphView.setCursor( Cursor.getDefaultCursor() );
      cancelFrame.dispose();
      cancelFrame = null;
    }
  }
}
