/*
 * Loads an icon from resources/icons through the class loader; any exception returns null.
 */
package ch.ethz.graphbench.framework;

import javax.swing.ImageIcon;

public class ImageGetter {
    public ImageIcon getIcon(String icon) {        
        try {
            return new ImageIcon(getClass().getClassLoader().getResource("resources/icons/"+icon));
        } catch(Exception e) {
            return null;
        }
    }
}
