/*
 * Starts the program. main reads the -language and -color options, installs the default Metal
 * theme and stores both settings in Configuration, then calls initzialize. That method shows a
 * splash window with a progress bar, picks XML or text resources, creates the Configuration and
 * the application, and sizes the bar from the step count. It then runs initialize, which creates
 * the Browser, builds every environment and the index page, and finally swaps the splash for the
 * browser. The application, browser and class reference are held in static fields shared by these
 * steps.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.RbResourceAccess;
import ch.quadetia.util.ResourceAccessFactory;
import ch.quadetia.util.XmlResourceAccess;
import ch.ethz.graphbench.GraphBenchDefaultTheme;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class GraphBenchApplication {
    public static final String CONFIG_FILE_TXT = "/resources/properties.txt";
    public static final String CONFIG_FILE_XML = "/resources/properties.xml";

    /**
     * Set by initialize; null until then.
     */
    protected static Browser browser;
    // lazily resolved reference to this class, used for resource lookups
    static Class applicationClass;
    protected EnvironmentBuilder contentBuilder;
    /**
     * Each constructor call replaces this with the new object.
     */
    protected static GraphBenchApplication graphBenchInstance;

    /**
     * A non-null string installs its theme before setLookAndFeel so the Metal look and feel picks
     * it up; a null string sets fixed title and label colors instead. Any failure is rethrown
     * unchecked.
     */
    public GraphBenchApplication(String defaultString) {
        graphBenchInstance = this;

        try {
            if (defaultString != null) {
                MetalLookAndFeel.setCurrentTheme(new GraphBenchDefaultTheme(defaultString));
            }
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            if (defaultString == null) {
                ColorUIResource ui = new ColorUIResource(102,102,153); // titlecolor                
                UIManager.put("TitledBorder.titleColor", ui);
                UIManager.put("Label.foreground", ui);
            }
            SwingUtilities.updateComponentTreeUI(new JPanel());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Application.initConfiguration: could not create look and feel " + e);
        }

        contentBuilder = new EnvironmentBuilder();
    }
 
    /**
     * Turns the checked ClassNotFoundException into an Error, so the inline expressions can call
     * this without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
   
    public Browser getBrowser() {
        return browser;
    }
    
    /**
     * Adds a fixed 3 to the builder's per-entry count.
     */
    protected int getInitializationSteps() {
        return 3 + contentBuilder.getInitializationSteps();
    }
    
    /**
     * Creates the instance lazily with a null theme string, which applies the fixed colors rather
     * than a theme.
     */
    public static GraphBenchApplication getInstance() {
        if(graphBenchInstance == null)
            new GraphBenchApplication(null);
        return graphBenchInstance;
    }
    
    /**
     * Order matters: getIndexPage is only non-null after contentBuilder.initzialize has run, so
     * setIndexPage must come after it.
     */
    protected void initialize(JProgressBar progressBar, int initStep) {
        initStep++;
        progressBar.setValue(initStep);
        progressBar.setString("Creating GUI");
        browser = Browser.getInstance();
        initStep = contentBuilder.initzialize(progressBar, initStep);
        browser.setIndexPage(contentBuilder.getIndexPage());
        initStep++;
        progressBar.setValue(initStep);
        progressBar.setString("Creating help");
    }
    
    protected static void initzialize(String[] args) {
        JWindow splash = new JWindow();
        splash.setSize(600, 420);
        splash.getContentPane().setLayout(new BorderLayout());
        splash.getContentPane().add(
                new JLabel(new ImageIcon((applicationClass==null?(applicationClass=loadClass("ch.ethz.graphbench.framework.GraphBenchApplication")):applicationClass)
                         .getResource("/resources/icons/splash.jpg"))),
                BorderLayout.CENTER);
        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        splash.getContentPane().add(progressBar, BorderLayout.SOUTH);
        Browser.positionFrame(splash, 0.5f, 0.5f, 0, 0);
        splash.show();
        
        progressBar.setString("loading resources");
        // An argument equal to "xml" in any letter case chooses the XML properties file; otherwise
        // the text file is used.
        if (args.length > 0 && isParameter(args, "xml"))
            ResourceAccessFactory.createFactory(new XmlResourceAccess(CONFIG_FILE_XML, (applicationClass==null?(applicationClass=loadClass("ch.ethz.graphbench.framework.GraphBenchApplication")):applicationClass)));
        else
            ResourceAccessFactory.createFactory(new RbResourceAccess(CONFIG_FILE_TXT, (applicationClass==null?(applicationClass=loadClass("ch.ethz.graphbench.framework.GraphBenchApplication")):applicationClass)));
    
        progressBar.setString("creating configuration");    
        Configuration.createInstance("/resources/icons/");
        // The constructor stores itself in graphBenchInstance, which the next lines use; the
        // returned reference is not kept.
        new GraphBenchApplication(null);
        // The bar already stands at 2 after resource and configuration loading, so 2 is added; for
        // example, 5 entries give 5+3+2 = 10.
        int maxInitSteps = graphBenchInstance.getInitializationSteps()+2;
        progressBar.setMaximum(maxInitSteps);
        progressBar.setValue(2);
        graphBenchInstance.initialize(progressBar, 2);
        splash.hide();
        splash = null;
        browser.show();
        Runtime.getRuntime().gc();
    }
    
    /**
     * Needs an exact, case-insensitive match of a whole argument.
     */
    protected static boolean isParameter(String[] parameters, String paramName) {
        for (int i = 0; i < parameters.length; i++)
            if (parameters[i].equalsIgnoreCase(paramName))
                return true;
        return false;
    }

    /**
     * An option given as the last argument has no value and ends parsing; values outside the
     * accepted set are ignored, so the defaults "normal" and "en" stay.
     */
    public static void main(String[] args) {
        String colorschema = "normal";
        String language = "en";
        for (int i=0; i<args.length; i++) {
            // For example, "-language de_ch -color dark" sets de_ch and dark, while "-language fr"
            // keeps en.
            if (args[i].equals("-language")) {
                i++;
                if (i >= args.length)
                    break;
                if (args[i].equals("en") || args[i].equals("de_ch"))
                    language=args[i];
            } else if (args[i].equals("-color")) {
                i++;
                if (i >= args.length)
                    break;
                if (args[i].equals("bright") || args[i].equals("normal") || args[i].equals("dark") || args[i].equals("constrast"))
                    colorschema = args[i];
            }
        }
        
        try {
            // Installs the default Metal theme first; the constructor called later from
            // initzialize installs Metal again and sets the fixed colors.
            MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(new JPanel());
        } catch(Exception e) {
            e.printStackTrace();
        }

        Configuration.setLanguage(language);
        Configuration.setColorSchema(colorschema);
    	initzialize(args);
    }
}
