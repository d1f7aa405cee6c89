/*
 * Modal dialog in which the user picks the graph type, counts, degrees and connectivity in a
 * GraphFactoryInputPanel and then sends the resulting graph to the owning DefaultGraphContent.
 * showInputDialog first loads the panel from the current model. The OK button or Enter validates
 * the input and calls content.setGraph, while Cancel or Escape only hides the dialog. Titles and
 * labels are read from configuration keys.
 */
package ch.ethz.graphbench.framework.graph;

import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.generator.gui.GraphFactoryInputPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GraphEditDialog extends JDialog {
	protected JButton okButton;
	protected JButton cancelButton;
	protected GraphFactoryInputPanel inputPanel;
	protected DefaultGraphContent content;
	protected Frame dad;
	/**
	 * Only the first showing places the dialog relative to its parent; later showings keep the
	 * position it had when it was last hidden.
	 */
	protected boolean firstTime = true;

public GraphEditDialog(DefaultGraphContent content, Frame parent) {
	super(parent, ch
					.quadetia
					.util
					.Configuration
					.getInstance()
					.getString("language/$language/graph/gui/editgraphtitle"), true);
	this.content = content;
	dad = parent;
	createGUI();
}
protected void cancel() {
	hide();
}
protected void createGUI() {
	okButton = new JButton(ch
					.quadetia
					.util
					.Configuration
					.getInstance()
					.getString("language/$language/graph/gui/create"));
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ok();
		}
	});
	cancelButton = new JButton(ch
					.quadetia
					.util
					.Configuration
					.getInstance()
					.getString("language/$language/gui/cancel"));
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	});
	JPanel buttonPanel = new JPanel();
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);
	inputPanel = new GraphFactoryInputPanel();
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(inputPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	addKeyListener(new KeyListener() {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			// Keys are handled on release: Enter confirms like the OK button and Escape cancels.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				ok();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				cancel();
			}
		}

		public void keyTyped(KeyEvent e) {
		}
	});
}
protected void ok() {
	String message = inputPanel.checkParamter();
	// A null message means the parameters passed the check; otherwise a warning is shown and the
	// dialog stays open for correction.
	if (message == null) {
		content.setGraph(inputPanel.getVertexCount(), inputPanel.getGraph(), inputPanel.getGraphType(), inputPanel
						.isConnected());
		hide();
	} else {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
	}
}
public void setDefaultValues(int defaultVertexNumber, int defaultEdgeNumber) {
	inputPanel.setDefaultValues(defaultVertexNumber, defaultEdgeNumber);
}
public void showInputDialog(GraphModelInterface graphModel, int graphType, boolean isConnected, boolean fixedType) {
	// Each vertex's degree is the size of its edge list, passed to the panel along with the
	// current counts.
	int[] degrees = new int[graphModel.getVertexCount()];
	for (int i = 0; i < degrees.length; i++) {
		degrees[i] = graphModel.getVertex(i).getEdges().size();
	}
	inputPanel.showInput(graphType, graphModel.getVertexCount(), graphModel.getEdgeCount(), degrees, isConnected,
					fixedType);

	if (firstTime) {
		setLocation(dad.getX() + 60, dad.getY() + 120);
		firstTime = false;
	}
	validate();
	// The size is set again on every showing, so any resizing by the user is lost the next time
	// the dialog opens.
	setSize(180, 205);
	show();
}
}
