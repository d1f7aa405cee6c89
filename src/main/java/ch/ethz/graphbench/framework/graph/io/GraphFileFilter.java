/*
 * Decides which files a Swing file chooser lists: every directory, plus files whose name ends in
 * the filter's extension. The default extension and the description text come from the shared
 * Configuration.
 */
package ch.ethz.graphbench.framework.graph.io;

import ch.quadetia.util.Configuration;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and all files with the configured graph file extension.
 * Other file-types can be filtered by passing a different extension.
 * 
 */
public class GraphFileFilter extends FileFilter {
    /**
     * Both extensions are read from Configuration once, when the class is loaded.
     */
    public static final String GRAPH_BENCH_FILE_EXTENSION = Configuration.getInstance().getString("graphbench/filetype");
    public static final String GRAPH_BENCH_SAT_FILE_EXTENSION = Configuration.getInstance().getString(
	    "graphbench/satfiletype");
    
    protected String description;
    protected String extension;

    public GraphFileFilter() {
	this(GRAPH_BENCH_FILE_EXTENSION, "language/$language/browser/graphbenchfiledescription");
    }

    public GraphFileFilter(String extension, String descriptionPath) {
	this.extension = extension;
	// The extension is passed as the single format argument, so the description text can show it.
	this.description = Configuration.getInstance().getFormatString(descriptionPath, new String[] { extension });
    }

    public boolean accept(File f) {
	if (f.isDirectory())
	    return true;
	// If the name has no dot, lastIndexOf gives -1, so the whole name is used; "graph" is compared
	// as "graph". The name is lowercased, so a configured extension containing capitals never
	// matches.
	String extension = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();
	if (extension != null) {
	    if (extension.equals(this.extension))
		return true;
	    else
		return false;
	}
	return false;
    }

    public String getDescription() {
	return this.description;
    }

    public String getExtension() {
	return this.extension;
    }

}
