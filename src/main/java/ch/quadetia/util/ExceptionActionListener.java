/*
 * Sends Swing action events to a method found by reflection, and turns any exception thrown along
 * the way into an error dialog. If an object and a method name were given, actionPerformed calls
 * that no-argument method on the object. Otherwise it calls a public method on this listener's own
 * runtime class whose name is the event's action command and which takes one ActionEvent. Any
 * failure, with reflection wrappers unwrapped, goes to handleException and then reportException.
 * That method shows a tinted JOptionPane dialog. The static DEBUG flag, shared by all instances,
 * decides whether stack traces are printed.
 */
package ch.quadetia.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implementation of ActionListener.
 * 
 * If an AWT event generates an exception an exception dialog will pop up.
 */
public class ExceptionActionListener implements ActionListener {

	private static Class[] ACTION_EVENT_PARAMETER;

	public static boolean DEBUG = true;

	private static final Color ERROR_COLOR = new Color(230, 200, 200);

	private static Object[] NO_ARGUMENTS = new Object[] {};

	private static Class[] NO_PARAMETERS = new Class[] {};

	private String actionMethod;

	static Class actionEventClass;

	private Object object;

	static {
		// Resolves the ActionEvent class once and caches it in actionEventClass; this is the
		// signature that action looks up.
		ACTION_EVENT_PARAMETER = new Class[] {
			(actionEventClass == null) ? (actionEventClass = classForName("java.awt.event.ActionEvent"))
					: actionEventClass };
	}

	public ExceptionActionListener() {}


	public ExceptionActionListener(Object object, String actionMethod) {
		this.actionMethod = actionMethod;
		this.object = object;
	}


	/**
	 * invokes the method of this object named by the event's action command.
	 */
	public void action(ActionEvent event) throws Exception {
		// getMethod sees public methods, inherited ones included, so subclasses supply the
		// handlers. An unknown command throws NoSuchMethodException, which actionPerformed catches
		// and reports.
		Method method = getClass().getMethod(event.getActionCommand(), ACTION_EVENT_PARAMETER);

		method.invoke(this, new ActionEvent[] { event });
	}


	public void actionPerformed(ActionEvent event) {
		try {

			// Both values come only from the two-argument constructor; the no-argument constructor
			// leaves them null, so events fall through to action.
			if (object != null && actionMethod != null) {
				Method method = object.getClass().getMethod(actionMethod, NO_PARAMETERS);
				method.invoke(object, NO_ARGUMENTS);
			} else {
				action(event);
			}
		} catch (InvocationTargetException e) {
			// Unwraps so the dialog shows the handler's own exception and message, not the
			// reflection wrapper.
			handleException(event, e.getTargetException());
		} catch (Exception e) {
			handleException(event, e);
		}
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	private String getMessage(Throwable exception) {
		if (DEBUG) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			exception.printStackTrace(printWriter);
			return exception.getMessage() + "\n\n" + stringWriter.toString();
		} else {
			return exception.getMessage();
		}
	}


	protected void handleException(ActionEvent event, Throwable exception) {
		if (DEBUG) {
			exception.printStackTrace();
		}

		// The event source must be a Component, because it is cast to find the dialog's parent
		// frame.
		reportException((Component) event.getSource(), "Error", exception);
	}


	/**
	 * Clears opacity on nested JComponents so that ERROR_COLOR on the content pane shows through.
	 * Recursion descends only into children that are JComponents.
	 */
	private static void makeTransparent(Container component) {
		if (component instanceof JComponent) {
			Component[] children = component.getComponents();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof JComponent) {
					((JComponent) children[i]).setOpaque(false);
					makeTransparent((JComponent) children[i]);
				}
			}
		}
	}


	public static synchronized void reportException(Component component, String title, Throwable exception) {
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(exception.getMessage());
		if (exception instanceof ExceptionIconHolderInterface) {
			optionPane.setIcon(((ExceptionIconHolderInterface) exception).getExceptionIcon());
		}
		final JDialog dialog = optionPane.createDialog(JOptionPane.getFrameForComponent(component), title);
		if (!DEBUG) {
			dialog.setTitle(title);
		} else {
			// prints the stack trace of the reporting caller
			try {
				// Throwing and catching a fresh exception prints the current call stack without
				// interrupting the report.
				throw new RuntimeException();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

		makeTransparent(dialog.getContentPane());
		dialog.getContentPane().setBackground(ERROR_COLOR);
		// The dialog from createDialog is modal, so showing it later on the event queue lets this
		// method return at once instead of blocking the caller.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
	}
}
