package ch.ethz.graphbench;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A class implementing the DefaultMetalTheme.
 */
public class GraphBenchDefaultTheme extends DefaultMetalTheme 
{
  public static ColorUIResource JDK1_3_TITLED_BORDER = 
    new ColorUIResource(102, 102, 153);
  public static ColorUIResource TEXT = new ColorUIResource(0, 0, 0);
    
  /**
   * The secondary colors of this theme instance, set by the constructor.
   */
  private ColorUIResource secondary1;
  private ColorUIResource secondary2;
  private ColorUIResource secondary3;
  protected boolean update = false;
    
  public GraphBenchDefaultTheme(String type) 
    {
      // "blue" gives red, blue and green for secondary 1, 2 and 3. A null type throws here.
      if (type.equals("blue"))
        {
          secondary1 = new ColorUIResource(255, 0, 0);
          secondary3 = new ColorUIResource(0, 255, 0);
          secondary2 = new ColorUIResource(0, 0, 255);
        }
      else if (type.equals("white")) // Variations of white
        {
          secondary1 = new ColorUIResource(50,50,50);
          secondary2 = new ColorUIResource(150,150,150);
          secondary3 = new ColorUIResource(225, 225, 225);
        }
      else // Default to a Metal theme
        {
          // Gray values matching the standard Metal secondaries.
          secondary1 = new ColorUIResource(102,102,102);
          secondary2 = new ColorUIResource(153,153,153);
          secondary3 = new ColorUIResource(204, 204, 204);
        }
    }
    
  /**
   * Add the entries to the custom table
   */
  public void addCustomEntriesToTable(UIDefaults table) 
    {
      // MetalLookAndFeel calls this when the theme is installed, and these entries override the
      // look-and-feel defaults.
      table.put("List.background",secondary2);
      // selected index on menu background
      table.put("Button.select",secondary2);
      table.put("ToggleButton.select",secondary2);
      table.put("CheckBox.select",secondary2);
      table.put("OptionPane.background",secondary3);
      table.put("Table.background",secondary3);
      // text fields background
      table.put("TextArea.background",secondary3);
      table.put("TextField.background",secondary3);
      table.put("TitledBorder.titleColor",JDK1_3_TITLED_BORDER);
      table.put("Label.foreground",JDK1_3_TITLED_BORDER);
    }
    
  /**
   * Returns the name of the theme.
   * @return Green. The name of the theme.
   */
  public String getName() 
    { 
      // The same name is returned for every type.
      return "Green"; 
    }
    
  /**
   * Metal components take their secondary colors through these overrides.
   */
  protected ColorUIResource getSecondary1() { 
    return secondary1; 
  }
    
  protected ColorUIResource getSecondary2() { 
    return secondary2; 
  }
    
  protected ColorUIResource getSecondary3() { 
    return secondary3; 
  }
}
