package ch.ethz.graphbench.problem.independentset.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.IndependentSetVertex;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * this class generates the view of an independent set graph instance
 * @see GraphView
 */
public class IndependentSetInstanceView extends GraphView
{

    /**
     * Labels are read from the configuration once, when the class loads, under the "$language" key
     * path.
     */
    protected  static final String ADD_TO_INDEPENDENT_SET =
    Configuration.getInstance().getString("language/$language/problem/independentset/gui/addtoindependentset" );
    protected  static final String REMOVE_FROM_INDEPENDENT_SET =
    Configuration.getInstance().getString("language/$language/problem/independentset/gui/removefromindependentset" );


    /**
    * context menu
    */
    protected JPopupMenu popupMenu;


    /**
    * constructor
    * @param instance the instance of the graph that should get its view
    * @param uiManager the ui manager
    */
    public IndependentSetInstanceView( IndependentSetInstance instance, GraphViewUIManager uiManager )
    {
        super( instance, uiManager);
    }

    /**
    * change the vertex current value between in the independent set or outside depending 
    * on the current value of the selected vertex
    * @param objs change options
    */
    public void changeVeretxState( Object[] objs )
    {
        IndependentSetVertex vertex = ((IndependentSetVertex)activeRenderableVertex.getComponent());

        if ( vertex.isIncluded() )
        {
            vertex.setValue(0f);
        }
        else
        {
            vertex.setValue(1f);
        }

        // Resets the renderer, clears the active vertex and the menu flag, then repaints, so later
        // clicks start with no vertex selected.
        activeRenderableVertex.setRenderer(getDefaultRenderer());
        activeRenderableVertex = null;
        contextMenuShown = false;
        repaint();
    }

    /**
    * open a context menu for a given renderable 
    * @param renderable the renderable for which the menu should be shown
    * @param e the corresponding mouse event
    * @param deleteListener an action listener that should get called when 
    * one of the context menu items is clicked
    */
    public void showVertexContextMenu(  RenderableObject renderable, 
                                      MouseEvent e, 
                                      ActionListener deleteListener )
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = null;
        IndependentSetVertex vertex = ((IndependentSetVertex)renderable.getComponent());

        // There is only one toggle item, whose label depends on the current state. Both branches
        // use the command "changeVeretxState", which matches the method above.
        if ( vertex.isIncluded() )
        {
            item = new JMenuItem(REMOVE_FROM_INDEPENDENT_SET );

            // When vertices are not editable, the item is still shown but disabled.
            if ( !areVerticesEditable() )
            {
                item.setEnabled(false);
            }

            item.setActionCommand( "changeVeretxState" );
            item.addActionListener( deleteListener );
            menu.add( item );
        }
        else
        {
            item = new JMenuItem( ADD_TO_INDEPENDENT_SET );

            if ( !areVerticesEditable() )
            {
                item.setEnabled(false);
            }

            item.setActionCommand( "changeVeretxState" );
            item.addActionListener( deleteListener );
            menu.add( item );
        }

        menu.addSeparator();

        item = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/delete"));

        if ( !areVerticesEditable() )
        {
            item.setEnabled(false);
        }

        menu.add(item);
        item.setActionCommand( "deleteActiveVertex" );
        item.addActionListener( deleteListener );

        // Opens the menu at the mouse position, relative to the component that received the event.
        menu.show(e.getComponent(),e.getX(),e.getY());
    }

}
