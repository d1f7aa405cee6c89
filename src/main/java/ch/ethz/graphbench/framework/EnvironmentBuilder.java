/*
 * Builds the set of environments from configuration. It reads a comma-separated list of groups
 * and, for each group, a list of entries; each entry names a class that is loaded by reflection,
 * created as an EnvironmentInterface, given its help file and stored in a ContentGroup, with an
 * overview shape when the overview flag is on. getInitializationSteps counts the same entries, so
 * a caller can size a progress bar before initzialize moves it one step per entry. Once every
 * group is built, an IndexPage is made from this builder and carries the step count on.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.util.Configuration;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

public class EnvironmentBuilder {
    /**
     * One ContentGroup per configured group, in configuration order; initzialize only appends to
     * this list and never clears it.
     */
    protected ArrayList contentGroups = new ArrayList();
    /**
     * Stays null until initzialize has finished building every group.
     */
    protected IndexPage startPage;
    
    public ArrayList getContentGroups() {
        return contentGroups;
    }
    public IndexPage getIndexPage() {
        return startPage;
    }
    
    /**
     * Counts one step per configured entry, which matches the single initStep++ per entry in
     * initzialize; for example, groups "a,b" with 3 and 2 entries give 5. Steps taken by the
     * IndexPage are not included.
     */
    public int getInitializationSteps() {
        int ret = 0;
        List groups = Configuration.split(Configuration.getInstance().getString("environments/environmentlist"), ",");
        for (int i = 0; i < groups.size(); i++) {
            String group = (String) groups.get(i);
            String list = "environments/" + group + "/" + "environmentlist";
            List contents = Configuration.split(Configuration.getInstance().getString(list), ",");
            ret += contents.size();
        }
        return ret;
    }

    /**
     * Takes the step already reached and returns the step reached after all entries and the
     * IndexPage have been loaded.
     */
    public int initzialize(JProgressBar progressBar, int initStep) {
        List groups = Configuration.split(Configuration.getInstance().getString("environments/environmentlist"),",");
        ContentGroup contentGroup;
        // Read once for all groups; only the exact string "yes" turns on shape building.
        boolean hasOverview = Configuration.getInstance().getString("environments/hasoverview").equals("yes"); 
        for (int i=0; i<groups.size(); i++) {
            contentGroups.add(contentGroup = new ContentGroup((String) groups.get(i)));
            
            String list = "environments/" + contentGroup.name + "/" + "environmentlist";
            List contents = Configuration.split(Configuration.getInstance().getString(list),",");
            for (int j = 0; j < contents.size(); j++) {
                String content = (String) contents.get(j);
                String startClass = "environments/" + contentGroup.name + "/" + content;
                String className = Configuration.getInstance().getString(startClass);
                // The step is counted before loading, so the bar still moves when this entry fails
                // to load.
                initStep++;
                progressBar.setValue(initStep);
                progressBar.setString("loading " + content);
                // A failure to find, create or cast the class is caught below; the class name is
                // printed and the entry is left out of the group.
                try {
                    Class c = Class.forName(className);
                    EnvironmentInterface contentEnvironment = (EnvironmentInterface) c.newInstance();
                    contentEnvironment.setHelpFile(Configuration.getInstance().getString("language/$language/"+contentGroup.name+"/"+content+"/"+"helpfile"));
                    if (hasOverview) {
                        String coordsString = "environments/overview/coordinates/" + contentGroup.name + "/" + content;
                        List coords = Configuration.split(Configuration.getInstance().getString(coordsString), ",");
                        Shape shape;
                        try {
                            // Four values are read as x, y, width and height.
                            if (coords.size() == 4) {
                                int[] rectInt = new int[4];
                                for (int k=0; k<rectInt.length; k++)
                                    rectInt[k] = Integer.parseInt((String) coords.get(k));
                                shape = new Rectangle(rectInt[0],rectInt[1],rectInt[2],rectInt[3]);
                                contentGroup.addContent(contentEnvironment, shape);
                            } else if (coords.size() > 0) {
                                // first half of the list holds the x coordinates, second half the y coordinates
                                int[][] polyInt = new int[2][coords.size()/2];
                                // With six values "1,2,3,4,5,6" the half is 3, so k=0..2 fill the
                                // x row with 1,2,3 and k=3..5 fill the y row with 4,5,6, which
                                // gives a triangle. With an odd count the last index falls outside
                                // the rows, so control ends in the catch below.
                                for (int k=0; k<coords.size(); k++)
                                    polyInt[k/(coords.size()/2)][k%(coords.size()/2)] = Integer.parseInt((String) coords.get(k));
                                shape = new Polygon(polyInt[0],polyInt[1],coords.size()/2);
                                contentGroup.addContent(contentEnvironment, shape);
                            } else {
                                // An empty list still adds a zero-size rectangle, so each entry
                                // keeps a shape at the same index.
                                contentGroup.addContent(contentEnvironment, new Rectangle(0,0,0,0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            contentGroup.addContent(contentEnvironment, new Rectangle(0,0,0,0));
                        }
                    } else {
                        // With no overview no shape is stored, so shapes stays empty while
                        // contents grows.
                        contentGroup.addContent(contentEnvironment, null);
                    }
                } catch (Exception e) {
                    System.out.println(className);
                    e.printStackTrace();
                }
            }
        }
        // Built only after all groups are filled, so the page sees the complete lists.
        startPage = new IndexPage(this);
        initStep = startPage.initzialize(progressBar, initStep);        
        return initStep;
    }
    
    /**
     * Holds a group's environments and, in the same order, their overview shapes.
     */
    public class ContentGroup {
        public String name;
        public ArrayList contents;
        public ArrayList shapes;

        public ContentGroup(String name) {
            this.name = name;
            this.contents = new ArrayList();
            this.shapes = new ArrayList();
        }
        
        /**
         * A null shape is skipped, so shapes lines up with contents by index only when every call
         * passes a shape.
         */
        public void addContent(EnvironmentInterface content, Shape shape) {
            contents.add(content);
            if (shape != null)
                shapes.add(shape);
        }
    }
}
