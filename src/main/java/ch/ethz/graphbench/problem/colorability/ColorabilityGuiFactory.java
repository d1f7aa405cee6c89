/*
 * Extends the default toolbar with three coloring buttons: find a coloring, color randomly, and
 * clear all colors. Each button's action command names the matching method of the content, and the
 * content is the action listener passed in. All three join the disable list at level 1, so the
 * framework can switch them off with its other components.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Gui factory with additional buttons to handle colorability instances.
 */
public class ColorabilityGuiFactory extends DefaultGraphGuiFactory {
  //variables
  protected JButton findColoringButton;
  protected JButton randomColoringButton;
  protected JButton uncolorGraphButton;

  //methods
  public ColorabilityGuiFactory( EnvironmentInterface contentInterface, ActionListener actionListener ) {
    // ColorabilityContent passes itself both as the environment and as the listener that receives
    // the button actions.
    super( contentInterface, actionListener );
  }

  protected void addToolbarButtons( JComponent component ) {
    // The default buttons are added first, so the coloring buttons follow them after a separator.
    super.addToolbarButtons( component );
    // find coloring
    findColoringButton = createImageIconButton( "findcoloring.gif" );
    findColoringButton.setActionCommand( "findColoring" );
    findColoringButton.addActionListener( actionListener );
    findColoringButton.setToolTipText( Configuration.getInstance().getString( "language/$language/problem/colorability/gui/findcoloring" ) );
    // random coloring
    randomColoringButton = createImageIconButton( "randomcoloring.gif" );
    randomColoringButton.setActionCommand( "randomColoring" );
    randomColoringButton.addActionListener( actionListener );
    randomColoringButton.setToolTipText( Configuration.getInstance().getString( "language/$language/problem/colorability/gui/randomcoloring" ) );
    // uncolor graph
    uncolorGraphButton = createImageIconButton( "uncolorgraph.gif" );
    uncolorGraphButton.setActionCommand( "uncolorGraph" );
    uncolorGraphButton.addActionListener( actionListener );
    uncolorGraphButton.setToolTipText( Configuration.getInstance().getString( "language/$language/problem/colorability/gui/uncolorgraph" ) );
    // add buttons
    component.add( getSeparator() );
    component.add( findColoringButton );
    component.add( randomColoringButton );
    component.add( uncolorGraphButton );
    // add to disableability list
    addDisabableComponent( findColoringButton, 1 );
    addDisabableComponent( randomColoringButton, 1 );
    addDisabableComponent( uncolorGraphButton, 1 );
  }
}
