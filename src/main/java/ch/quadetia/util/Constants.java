/*
 * Collects the application's shared settings. These are fixed pixel sizes and a default edge
 * stroke for drawing graphs, plus many slash-separated look-up keys into the configuration and
 * translation store. Most keys carry a $language or $color segment, the placeholders named by the
 * fields below, so one constant serves every language and colour schema. COLOR_POOL and
 * COLOR_NAMES are two parallel six-entry arrays filled from Configuration.getInstance() in the
 * order yellow, cyan, magenta, orange, blue, green, so index i of one names the colour at index i
 * of the other. The String fields are compile-time constants, so reading them does not initialise
 * the class; reading either array or DEFAULT_EDGE_STROKE does, and that runs the Configuration
 * calls once. The arrays are not final and are never refreshed, so they keep the values read then
 * unless code reassigns them, and the abstract class with only static members is used without
 * instances.
 */
package ch.quadetia.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * Constants used in the GraphBench application
 */
public abstract class Constants {

    /* simple constants defining general behaviour */

    /**
     * Directory of the icon images
     */
    public static final String IMAGE_DIRECTORY = "icons/";

    /**
     * Default colorschema used
     */
    public static final String DEFAULT_COLOR_SCHEMA = "normal";

    /**
     * Logging flag, setting this to <code>true</code> gives debug output
     */
    public static final boolean LOG = false;

    /**
     * Grid size in pixels
     */
    public static final int GRIDSIZE = 25;

    /**
     * Vertex size in pixels
     */
    public static final int VERTEX_SIZE = 24;
    
    /**
     * Active vertex size in pixels
     */
    public static final int ACTIVE_VERTEX_SIZE = 4;

    /**
     * Edge stroke size in pixels
     */
    public static final int EDGE_STROKE_SIZE = 2;
    
    /**
     * Active edge stroke size in pixels
     */
    public static final int ACTIVE_EDGE_STROKE_SIZE = 8;

    /**
     * The default Edge stroke
     */
    public static final Stroke DEFAULT_EDGE_STROKE = new BasicStroke(EDGE_STROKE_SIZE);
    
    /**
     * The default font style for the vertices
     */
    public static final int VERTEX_FONT_STYLE = Font.PLAIN;

    /**
     * Help text for the click boxes of the overview. It is a language key, so if $language stands
     * for the default en it reads language/en/browser/clickboxes.
     */
    public static final String OVERVIEW_HELP_TEXT = "language/$language/browser/clickboxes";

    /* variables used for language-os access (only their names here) */

    /**
     * Language is dynamic, it varies the original look-up key at runtime
     */
    public static final String LANGUAGE_VARIABLE = "$language";

    /**
     * Color schema is dynamic, it varies the original look-up key at runtime
     */
    public static final String COLOR_VARIABLE = "$color";

    /**
     * Default language used.
     */
    public static final String DEFAULT_LANGUAGE = "en";

    /* XML start constants used for parsing an environment */

    /**
     * Environment suite XML tag for graphtype in environments list file
     */
    public static final String GRAPHBENCH_GRAPHTYPE = "graphbench/graphtype";

    /**
     * Environment suite XML tag for environement base directory
     */
    public static final String GRAPHBENCH_ENVIRONMENT_BASE = "environments/";

    /**
     * Environment suite XML tag for filename of environments list
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST = "environmentlist";

    /**
     * Environment suite XML tag for boolean indicating an overview
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST_HASOVERVIEW = "environments/hasoverview";

    /**
     * Environment suite XML tag for the environment list
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST_OVERVIEW = "environments/environmentlist/overview";

    /**
     * Environment suite XML tag for the coordinates when using an overview
     * image
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST_OVERVIEW_COORDINATES = "environments/overview/coordinates";

    /**
     * Environment suite XML tag for the overview image
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST_OVERVIEW_IMAGE = "environments/overview/img";

    /**
     * Translation-os key for the navigation of the environments list
     */
    public static final String GRAPHBENCH_ENVIRONMENTLIST_OVERVIEW_NAV = "language/$language/browser/navigation";

    /**
     * Environement file extension
     */
    public static final String GRAPHBENCH_FILEEXTENSION = "graphbench/filetype";

    /**
     * SAT formula file extension
     */
    public static final String GRAPHBENCH_SAT_FILEEXTENSION = "graphbench/satfiletype";

    /**
     * Description of JPEG files for a file dialog, kept per language like the browser file
     * descriptions below.
     */
    public static final String JPEG_FILEDESCRIPTION = "language/$language/browser/jpegfiledescription";

    /**
     * Environement file description for file dialog
     */
    public static final String GRAPHBENCH_FILEDESCRIPTION = "language/$language/browser/graphbenchfiledescription";

    /**
     * Envionement file description for file dialog for sat formulas
     */
    public static final String GRAPHBENCH_SAT_FILEDESCRIPTION = "language/$language/browser/graphbenchsatfiledescription";

    /**
     * Environment suite XML tag for the environments list
     */
    public static final String GRAPHBENCH_MAIN_ENVIRONMENTLIST = "environments/environmentlist";

    /**
     * Translation-os constant for the text field within the info label
     */
    public static final String BROWSER_ABOUT_LABEL = "browser/$language/aboutlabel";

    /**
     * Translation-os constant for the text field within the help label
     */
    public static final String BROWSER_HELP_LABEL = "browser/$language/helplabel";

    /**
     * The default foreground color for the links
     */
    public static final String BROWSER_LINK_FOREGROUND = "gui/color/$color/linkforeground";

    /**
     * Translation-os constant for the tooltip of the home button
     */
    public static final String BROWSER_HOME_BUTTON_TOOLTIP = "language/$language/browser/overview";

    /**
     * Translation-os constant for the HTML upper navigation link box
     */
    public static final String BROWSER_NAV_HTML = "language/$language/browser/navigationhtml";

    /**
     * Translation-os constant for the tab-label
     */
    public static final String GRAPHBENCH_GUI_TAB_TITLE = "language/$language/browser/tabtitle/";

    /**
     * Translation-os constant for the overview tab title
     */
    public static final String GRAPHBENCH_GUI_TABTITLE_OVERVIEW = "language/$language/browser/tabtitle/overview";

    /**
     * Configuration key for the title of the Main Frame
     */
    public static final String GRAPHBENCH_APPLICATION_TITLE = "language/$language/browser/title";

    /**
     * Configuration key for the title of the Main Frame
     */
    public static final String GRAPHBENCH_APPLICATION_BROWSERTITLE = "language/$language/browser/title";

    /**
     * Configuration key for the GraphBench build date
     */
    public static final String GRAPHBENCH_APPLICATION_BUILD = "graphbench/build";

    /**
     * Configuration key for the GraphBench URL
     */
    public static final String GRAPHBENCH_APPLICATION_URL = "graphbench/url";

    /**
     * Names the help file inside each language branch, so every translation can point to its own
     * document.
     */
    public static final String GRAPHBENCH_APPLICATION_HELPFILE = "language/$language/browser/helpfile";

    /**
     * Translation-os constant for the help menu item
     */
    public static final String GRAPHBENCH_APPLICATION_HELP_MENU_ITEM = "language/$language/browser/helpmenuitem";

    /**
     * About file per language, a separate key from the start about file below, so the two can name
     * different files.
     */
    public static final String GRAPHBENCH_APPLICATION_ABOUTFILE = "language/$language/browser/aboutfile";

    /**
     * About file used at start; its own key, so it can differ from the plain about file above in
     * every language.
     */
    public static final String GRAPHBENCH_APPLICATION_STARTABOUTFILE = "language/$language/browser/startaboutfile";

    /**
     * Text of the about menu item, under the browser node of each language.
     */
    public static final String GRAPHBENCH_APPLICATION_ABOUT_MENU_ITEM = "language/$language/browser/about";

    /**
     * Tooltip text for help, a separate key from the help menu item above, so the two texts can
     * differ.
     */
    public static final String GRAPHBENCH_APPLICATION_HELP_TOOLTIP = "language/$language/browser/help";

    /**
     * Font size stored in the language branch, so each translation can set its own size instead of
     * one size for all.
     */
    public static final String GRAPHBENCH_FONT_SIZE = "language/$language/browser/fontsize";

    /**
     * Configuration key for the background color of the main window
     */
    public static final String GRAPHBENCH_APPLICATION_BACKGROUND = "gui/color/$color/background";

    /**
     * The uimanager keys that follow all sit under language/$language/graph/gui/uimanager and
     * yield translated texts, not the colours or sizes themselves; this one is the preferences
     * entry.
     */
    public static final String GRAPH_GUI_UIMANAGER_PREFERENCES = "language/$language/graph/gui/uimanager/preferences";

    // vertex
    public static final String GRAPH_GUI_UIMANAGER_VERTEX = "language/$language/graph/gui/uimanager/vertex";

    /**
     * Text for the highlight setting, in the vertex group that the key above opens.
     */
    public static final String GRAPH_GUI_UIMANAGER_HIGHTLIGHT = "language/$language/graph/gui/uimanager/highlight";

    /**
     * Text for the fill colour setting; as a language key it gives a label, while actual colours
     * come from gui/color keys.
     */
    public static final String GRAPH_GUI_UIMANAGER_FILLCOLOR = "language/$language/graph/gui/uimanager/fillcolor";

    /**
     * Label for the font size setting; it is unrelated to GRAPHBENCH_FONT_SIZE, which lives under
     * the browser node.
     */
    public static final String GRAPH_GUI_UIMANAGER_FONTSIZE = "language/$language/graph/gui/uimanager/fontsize";

    /**
     * Label for the font colour setting in the vertex group.
     */
    public static final String GRAPH_GUI_UIMANAGER_FONTCOLOR = "language/$language/graph/gui/uimanager/fontcolor";

    /**
     * Label for the font setting; VERTEX_FONT_STYLE is fixed at Font.PLAIN in code and is not read
     * from this key.
     */
    public static final String GRAPH_GUI_UIMANAGER_FONT = "language/$language/graph/gui/uimanager/font";

    /**
     * Label for the line size setting; the code-side EDGE_STROKE_SIZE stays a fixed 2 pixels
     * regardless.
     */
    public static final String GRAPH_GUI_UIMANAGER_LINESIZE = "language/$language/graph/gui/uimanager/linesize";

    /**
     * Label for the line colour, the last entry of the vertex group before the edge group.
     */
    public static final String GRAPH_GUI_UIMANAGER_LINECOLOR = "language/$language/graph/gui/uimanager/linecolor";

    // edge
    public static final String GRAPH_GUI_UIMANAGER_EDGE = "language/$language/graph/gui/uimanager/edge";

    /**
     * Label for the dash style of edges; DEFAULT_EDGE_STROKE is built from a width alone, so it
     * draws solid lines.
     */
    public static final String GRAPH_GUI_UIMANAGER_DASHSTYLE = "language/$language/graph/gui/uimanager/dashstyle";

    /**
     * Label for the colour setting, in the edge group.
     */
    public static final String GRAPH_GUI_UIMANAGER_COLOR = "language/$language/graph/gui/uimanager/color";

    // general
    public static final String GRAPH_GUI_UIMANAGER_BACKGROUND = "language/$language/graph/gui/uimanager/background";

    /**
     * Label for the grid option in the general group; the grid spacing itself is GRIDSIZE, 25
     * pixels.
     */
    public static final String GRAPH_GUI_UIMANAGER_GRID = "language/$language/graph/gui/uimanager/grid";

    /**
     * Label for resetting the settings; like the other uimanager keys it only names text.
     */
    public static final String GRAPH_GUI_UIMANAGER_RESET = "language/$language/graph/gui/uimanager/reset";

    /**
     * OK button text, kept in the generic gui branch rather than under any plugin.
     */
    public static final String GUI_OK_BUTTON = "language/$language/gui/ok";

    /**
     * Cancel button text, the partner of the OK key above in the same gui branch.
     */
    public static final String GUI_CANCEL_BUTTON = "language/$language/gui/cancel";

    /**
     * Editor keys start here and sit under language/$language/editor; this one is the tooltip for
     * a new file.
     */
    public static final String EDITOR_NEW_FILE = "language/$language/editor/newtooltip";

    /**
     * Tooltip for reloading the current file in the editor.
     */
    public static final String EDITOR_RELOAD_FILE = "language/$language/editor/reloadtooltip";

    /**
     * Tooltip for loading a file into the editor.
     */
    public static final String EDITOR_LOAD_FILE = "language/$language/editor/loadtooltip";

    /**
     * Tooltip for saving; kept apart from save-as below, so each button can explain its own
     * action.
     */
    public static final String EDITOR_SAVE_FILE = "language/$language/editor/savetooltip";

    /**
     * Tooltip for saving under a new name.
     */
    public static final String EDITOR_SAVE_FILE_AS = "language/$language/editor/saveastooltip";

    /**
     * Lies under the toolbox node, not the editor node; it selects the template text for Java
     * source in each language.
     */
    public static final String JAVA_SOURCE_FRAMEWORK = "language/$language/toolbox/template";

    /**
     * Editor text for taking a snapshot; the snapshot keys further down belong to the browser node
     * instead.
     */
    public static final String EDITOR_SNAPSHOT = "language/$language/editor/snapshot";

    /**
     * Title of the ask-to-save question; it pairs with the message key below.
     */
    public static final String EDITOR_ASKSAVE_TITLE = "language/$language/editor/asksavetitle";

    /**
     * Body text asking whether to save.
     */
    public static final String EDITOR_ASKSAVE = "language/$language/editor/asksave";

    /**
     * Title of the editor's file menu.
     */
    public static final String EDITOR_FILE_MENU_TITLE = "language/$language/editor/filemenu";

    /**
     * Text used as the name of a file that has none yet.
     */
    public static final String EDITOR_UNTITLED = "language/$language/editor/untitled";

    /**
     * Message shown after a file has been saved.
     */
    public static final String EDITOR_FILE_SAVED = "language/$language/editor/filesaved";

    /**
     * Message shown after a file has been opened.
     */
    public static final String EDITOR_FILE_OPENED = "language/$language/editor/fileopened";

    /**
     * Title of the overwrite question; it pairs with the message below.
     */
    public static final String EDITOR_ASKOVERWRITE_TITLE = "language/$language/editor/askoverwritetitle";

    /**
     * Body text asking whether an existing file may be overwritten.
     */
    public static final String EDITOR_ASKOVERWRITE = "language/$language/editor/askoverwrite";

    /**
     * Tooltip for the editor's reset button.
     */
    public static final String EDITOR_RESET_BUTTON_TOOLTIP = "language/$language/editor/resettooltip";

    /**
     * Translation constant for the snapshot title
     */
    public static final String GUI_SNAPSHOT_TITLE = "language/$language/browser/snapshot/title";

    // translation-os key constants
    public static final String GUI_SNAPSHOT_QUESTION = "language/$language/browser/snapshot/question";

    /**
     * Prefix text for snapshots, in the same browser/snapshot node as the title and question keys
     * above.
     */
    public static final String GUI_SNAPSHOT_PREFIX = "language/$language/browser/snapshot/prefix";

    /**
     * The language segment comes after aboutgraphbench, not after a leading language node, so with
     * the default en the key reads aboutgraphbench/en/abouttext.
     */
    public static final String ABOUT_PANEL_ABOUTTEXT = "aboutgraphbench/$language/abouttext";

    /**
     * Has no placeholder, so one build date format serves every language and every schema.
     */
    public static final String ABOUT_PANEL_BUILDDATEFORMAT = "aboutgraphbench/builddateformat";

    /**
     * Default build entry; with no placeholder it is the same for all languages.
     */
    public static final String ABOUT_PANEL_DEFAULTBUILD = "aboutgraphbench/defaultbuild";

    /**
     * Snapshot foreground colour; as a $color key it may differ per schema, and with the default
     * schema normal it reads gui/color/normal/snapshotforeground.
     */
    public static final String GUI_SNAPSHOT_FOREGROUND = "gui/color/$color/snapshotforeground";

    /**
     * Color of the background e.g. in the snapshot screenshots
     */
    public static final String GUI_SNAPSHOT_BACKGROUND = "gui/color/$color/snapshotbackground";

    /* colors */

    /**
     * Config Key for the red color
     */
    public static final String COLOR_RED = "gui/color/$color/red";

    /**
     * Config Key for the green color
     */
    public static final String COLOR_GREEN = "gui/color/$color/green";

    /**
     * Config Key for the blue color
     */
    public static final String COLOR_BLUE = "gui/color/$color/blue";

    /**
     * Config Key for the yellow color
     */
    public static final String COLOR_YELLOW = "gui/color/$color/yellow";

    /**
     * Config Key for the cyan color
     */
    public static final String COLOR_CYAN = "gui/color/$color/cyan";

    /**
     * Config Key for the magenta color
     */
    public static final String COLOR_MAGENTA = "gui/color/$color/magenta";

    /**
     * Config Key for the orange color
     */
    public static final String COLOR_ORANGE = "gui/color/$color/orange";

    /**
     * Config Key for the uncolored color
     */
    public static final String COLOR_UNCOLORED = "gui/color/$color/uncoloredcolor";

    /**
     * Colour for solution parts, resolved per colour schema like every gui/color key.
     */
    public static final String COLOR_SOLUTION = "gui/color/$color/solutioncolor";

    /**
     * Same key text as GRAPHBENCH_APPLICATION_BACKGROUND and CONTENT_PLUGIN_VIEW_BACKGROUND, so
     * one configured value feeds all three; editing only one constant would split them.
     */
    public static final String COLOR_GRAPH_BACKGROUND = "gui/color/$color/background";

    /**
     * Same key text as CONTENT_PLUGIN_VIEW_GRID, so both constants read one configured grid
     * colour.
     */
    public static final String COLOR_GRID = "gui/color/$color/grid";

    /**
     * Translation-os key for the green color name
     */
    public static final String COLOR_GREEN_NAME = "language/$language/browser/color/green";

    /**
     * Translation-os key for the cyan color name
     */
    public static final String COLOR_CYAN_NAME = "language/$language/browser/color/cyan";

    /**
     * Translation-os key for the magenta color name
     */
    public static final String COLOR_MAGENTA_NAME = "language/$language/browser/color/magenta";

    /**
     * Translation-os key for the yellow color name
     */
    public static final String COLOR_YELLOW_NAME = "language/$language/browser/color/yellow";

    /**
     * Translation-os key for the orange color name
     */
    public static final String COLOR_ORANGE_NAME = "language/$language/browser/color/orange";

    /**
     * Translation-os key for the blue color name
     */
    public static final String COLOR_BLUE_NAME = "language/$language/browser/color/blue";

    /**
     * Translation-os key for the gray color name of the vertex
     */
    public static final String COLOR_UNCOLORED_NAME = "language/$language/browser/color/uncolored";

    /* public array of colors, used for colored vertices or colored edges */

    public static Color[] COLOR_POOL = new Color[] {
            Configuration.getInstance().getColor(COLOR_YELLOW),
            Configuration.getInstance().getColor(COLOR_CYAN),
            Configuration.getInstance().getColor(COLOR_MAGENTA),
            Configuration.getInstance().getColor(COLOR_ORANGE),
            Configuration.getInstance().getColor(COLOR_BLUE),
            Configuration.getInstance().getColor(COLOR_GREEN) };

    /* translated names of the colors in COLOR_POOL, same order */

    public static String[] COLOR_NAMES = new String[] {
            Configuration.getInstance().getString(COLOR_YELLOW_NAME),
            Configuration.getInstance().getString(COLOR_CYAN_NAME),
            Configuration.getInstance().getString(COLOR_MAGENTA_NAME),
            Configuration.getInstance().getString(COLOR_ORANGE_NAME),
            Configuration.getInstance().getString(COLOR_BLUE_NAME),
            Configuration.getInstance().getString(COLOR_GREEN_NAME) };

    /**
     * Label for examples, in the generic gui branch shared with the add and remove keys below.
     */
    public static final String GUI_EXAMPLES = "language/$language/gui/examples";

    /**
     * Add button text, paired with the remove key below.
     */
    public static final String GUI_ADD_BUTTON = "language/$language/gui/add";

    /**
     * Remove button text.
     */
    public static final String GUI_REMOVE_BUTTON = "language/$language/gui/remove";

    /**
     * Default vertex colour; it is not in COLOR_POOL, whose six entries come only from the named
     * colour keys above, and ETSP_PLUGIN_VERTEX_BACKGROUND uses the same key text.
     */
    public static final String COLOR_DEFAULT_VERTEX = "gui/color/$color/defaultvertexcolor";

    /**
     * Default edge colour per schema, separate from the default vertex colour above.
     */
    public static final String COLOR_DEFAULT_EDGE = "gui/color/$color/defaultedgecolor";

    /**
     * Colour for the invalid state; the colorability plugin keeps its own edgeinvalid key further
     * down.
     */
    public static final String COLOR_INVALID = "gui/color/$color/invalidcolor";

    /**
     * Colour for queued elements, one step in the queued, processed sequence of state colours.
     */
    public static final String COLOR_QUEUED = "gui/color/$color/queuedcolor";

    /**
     * Colour for processed elements.
     */
    public static final String COLOR_PROCESSED = "gui/color/$color/processedcolor";

    /**
     * Outline colour; ETSP_PLUGIN_VERTEX_OUTLINE repeats this key text, so both read the same
     * value.
     */
    public static final String COLOR_OUTLINE = "gui/color/$color/outlinecolor";

    /**
     * Colour for the valid state, the counterpart of the invalid colour above.
     */
    public static final String COLOR_VALID = "gui/color/$color/validcolor";

    /**
     * Colour for numbers; ETSP_PLUGIN_VERTEX_NUMBER repeats this key text.
     */
    public static final String COLOR_NUMBER = "gui/color/$color/numbercolor";

    /**
     * Active colour; ETSP_PLUGIN_VERTEX_ACTIVE repeats this key text.
     */
    public static final String COLOR_ACTIVE = "gui/color/$color/activecolor";

    /**
     * Colour for the active component, a separate key from the active colour above, so the two can
     * differ.
     */
    public static final String COLOR_ACTIVE_COMPONENT = "gui/color/$color/activecomponentcolor";

    /* used for CliqueIndependentSetPlugin */
    public static final String CLIQUE_IS_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/cliqueindependentset/title";

    /**
     * Reduction keys share one layout: title, description and titleimage directly under the
     * reduction, and pseudocode and description under reductionalgorithm. This one is the
     * pseudocode of the cliqueindependentset reduction.
     */
    public static final String CLIQUE_IS_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/cliqueindependentset/reductionalgorithm/pseudocode";

    /**
     * Description of the reduction algorithm, one level below the reduction's own description on
     * the next key.
     */
    public static final String CLIQUE_IS_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/cliqueindependentset/reductionalgorithm/description";

    /**
     * Description of the reduction as a whole, above the reductionalgorithm node.
     */
    public static final String CLIQUE_IS_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/cliqueindependentset/description";

    /**
     * Title image of the cliqueindependentset reduction, looked up per language like its texts.
     */
    public static final String CLIQUE_IS_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/cliqueindependentset/titleimage";

    /* used for SatCliquePlugin */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/satclique/title";

    /**
     * Pseudocode of the satclique reduction algorithm.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_PSEUDOCODE = "language/$language/reduction/satclique/reductionalgorithm/pseudocode";

    /**
     * Description of the satclique algorithm, distinct from the reduction description below.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_DESCRIPTION = "language/$language/reduction/satclique/reductionalgorithm/description";

    /**
     * Description of the satclique reduction itself.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/satclique/description";

    /**
     * Title image of the satclique reduction.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/satclique/titleimage";

    /**
     * The satclique keys under reductionalgorithm/gui label the algorithm's gui elements; this one
     * labels the new vertex.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_NEW_VERTEX = "language/$language/reduction/satclique/reductionalgorithm/gui/newvertex";

    /**
     * Label for the clause currently handled.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_CURRENT_CLAUSE = "language/$language/reduction/satclique/reductionalgorithm/gui/currentclause";

    /**
     * Label for the list of clauses.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_CLAUSE_LIST = "language/$language/reduction/satclique/reductionalgorithm/gui/clauselist";

    /**
     * Label for the vertex currently handled.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_CURRENT_VERTEX = "language/$language/reduction/satclique/reductionalgorithm/gui/currentvertex";

    /**
     * Label for the current literal, the last satclique gui key.
     */
    public static final String SAT_CLIQUE_PLUGIN_REDUCTION_ALGORITHM_CURRENT_LITERAL = "language/$language/reduction/satclique/reductionalgorithm/gui/currentliteral";

    /* used for SAT_THREE_CNF_PLUGIN_ */
    public static final String SAT_THREE_CNF_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/satthreecnf/title";

    /**
     * Pseudocode of the satthreecnf reduction; this group defines no gui keys of its own.
     */
    public static final String SAT_THREE_CNF_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/satthreecnf/reductionalgorithm/pseudocode";

    /**
     * Algorithm description for satthreecnf, one level below the reduction description.
     */
    public static final String SAT_THREE_CNF_PLUGIN_REDUCTION_ALGORITHM_DESCRIPTION = "language/$language/reduction/satthreecnf/reductionalgorithm/description";

    /**
     * Description of the satthreecnf reduction.
     */
    public static final String SAT_THREE_CNF_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/satthreecnf/description";

    /**
     * Title image of the satthreecnf reduction.
     */
    public static final String SAT_THREE_CNF_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/satthreecnf/titleimage";

    /* used for SAT_VERTEXCOVER_PLUGIN_ */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/satvertexcover/title";

    /**
     * Pseudocode of the satvertexcover reduction algorithm.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_PSEUDOCODE = "language/$language/reduction/satvertexcover/reductionalgorithm/pseudocode";

    /**
     * Description of the satvertexcover algorithm.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_DESCRIPTION = "language/$language/reduction/satvertexcover/reductionalgorithm/description";

    /**
     * Description of the satvertexcover reduction itself.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/satvertexcover/description";

    /**
     * Title image of the satvertexcover reduction.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/satvertexcover/titleimage";

    /**
     * First of six satvertexcover gui labels; this one names the current variable.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_CURRENT_VARIABLE = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentvariable";

    /**
     * Label for the current clause in the satvertexcover view.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_CURRENT_CLAUSE = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentclause";

    /**
     * Label for the list of variables.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_VARIABLE_LIST = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/variablelist";

    /**
     * Label for the list of clauses.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_CLAUSE_LIST = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/clauselist";

    /**
     * Label for the current literal.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_CURRENT_LITERAL = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentliteral";

    /**
     * Label for the list of clause vertices, the last satvertexcover gui key.
     */
    public static final String SAT_VERTEXCOVER_PLUGIN_REDUCTION_ALGORITHM_CLAUSE_VERTEX_LIST = "language/$language/reduction/satvertexcover/reductionalgorithm/gui/clausevertexlist";

    /* used for COLORABILITY_SAT_REDUCTION_PLUGIN_ */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_TITLE = "language/$language/reduction/colorabilitysat/title";

    /**
     * Pseudocode of the colorabilitysat reduction algorithm.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_PSEUDOCODE = "language/$language/reduction/colorabilitysat/reductionalgorithm/pseudocode";

    /**
     * Description of the colorabilitysat algorithm.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_DESCRIPTION = "language/$language/reduction/colorabilitysat/reductionalgorithm/description";

    /**
     * Description of the colorabilitysat reduction.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_DESCRIPTION = "language/$language/reduction/colorabilitysat/description";

    /**
     * Title image of the colorabilitysat reduction.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_TITLE_IMAGE = "language/$language/reduction/colorabilitysat/titleimage";

    /**
     * Colorabilitysat gui labels start here; this one names the current vertex.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_CURRENT_VERTEX = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentvertex";

    /**
     * Label for the current variables, plural, beside the single first and second variable keys
     * below.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_CURRENT_VARIABLES = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentvariables";

    /**
     * Label for the first variable of the pair shown.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_FIRST_VARIABLE = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/firstvariable";

    /**
     * Label for the second variable.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_SECOND_VARIABLE = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/secondvariable";

    /**
     * Label for the current colour.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_CURRENT_COLOR = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentcolor";

    /**
     * Label for the list of colours, the last colorabilitysat gui key.
     */
    public static final String COLORABILITY_SAT_REDUCTION_PLUGIN_ALGORITHM_COLOR_LIST = "language/$language/reduction/colorabilitysat/reductionalgorithm/gui/colorlist";

    /* used for HAMILTON_TSP_PLUGIN_ */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/hamiltontsp/title";

    /**
     * Pseudocode of the hamiltontsp reduction algorithm.
     */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/hamiltontsp/reductionalgorithm/pseudocode";

    /**
     * Description of the hamiltontsp algorithm.
     */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/hamiltontsp/reductionalgorithm/description";

    /**
     * Description of the hamiltontsp reduction.
     */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/hamiltontsp/description";

    /**
     * Title image of the hamiltontsp reduction.
     */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/hamiltontsp/titleimage";

    /**
     * The only gui label of hamiltontsp, naming the number of vertices.
     */
    public static final String HAMILTON_TSP_PLUGIN_REDUCTION_NUMBER_VERTICES = "language/$language/reduction/hamiltontsp/reductionalgorithm/gui/numbervertices";

    /* used for SAT_COLORABILITY_PLUGIN_ */
    public static final String SAT_COLORABILITY_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/satcolorability/title";

    /**
     * Pseudocode of the satcolorability reduction algorithm.
     */
    public static final String SAT_COLORABILITY_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/satcolorability/reductionalgorithm/pseudocode";

    /**
     * Description of the satcolorability algorithm.
     */
    public static final String SAT_COLORABILITY_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/satcolorability/reductionalgorithm/description";

    /**
     * Description of the satcolorability reduction.
     */
    public static final String SAT_COLORABILITY_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/satcolorability/description";

    /**
     * Title image of the satcolorability reduction.
     */
    public static final String SAT_COLORABILITY_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/satcolorability/titleimage";

    /* used for VC_CLIQUE_PLUGIN_ */
    public static final String VC_CLIQUE_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/vertexcoverclique/title";

    /**
     * Pseudocode of the vertexcoverclique reduction algorithm.
     */
    public static final String VC_CLIQUE_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/vertexcoverclique/reductionalgorithm/pseudocode";

    /**
     * Description of the vertexcoverclique algorithm.
     */
    public static final String VC_CLIQUE_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/vertexcoverclique/reductionalgorithm/description";

    /**
     * Description of the vertexcoverclique reduction.
     */
    public static final String VC_CLIQUE_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/vertexcoverclique/description";

    /**
     * Title image of the vertexcoverclique reduction.
     */
    public static final String VC_CLIQUE_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/vertexcoverclique/titleimage";

    /* used for VC_IS_PLUGIN_ */
    public static final String VC_IS_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/vertexcoverindependentset/title";

    /**
     * Pseudocode of the vertexcoverindependentset reduction algorithm.
     */
    public static final String VC_IS_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/vertexcoverindependentset/reductionalgorithm/pseudocode";

    /**
     * Description of the vertexcoverindependentset algorithm.
     */
    public static final String VC_IS_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/vertexcoverindependentset/reductionalgorithm/description";

    /**
     * Description of the vertexcoverindependentset reduction.
     */
    public static final String VC_IS_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/vertexcoverindependentset/description";

    /**
     * Title image of the vertexcoverindependentset reduction.
     */
    public static final String VC_IS_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/vertexcoverindependentset/titleimage";

    /* used for VC_HAMILTON_PLUGIN_ */
    public static final String VC_HAMILTON_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/vertexcoverhamilton/title";

    /**
     * Pseudocode of the vertexcoverhamilton reduction algorithm.
     */
    public static final String VC_HAMILTON_PLUGIN_REDUCTION_ALORITHM_PSEUDOCODE = "language/$language/reduction/vertexcoverhamilton/reductionalgorithm/pseudocode";

    /**
     * Description of the vertexcoverhamilton algorithm.
     */
    public static final String VC_HAMILTON_PLUGIN_REDUCTION_ALORITHM_DESCRIPTION = "language/$language/reduction/vertexcoverhamilton/reductionalgorithm/description";

    /**
     * Description of the vertexcoverhamilton reduction.
     */
    public static final String VC_HAMILTON_PLUGIN_REDUCTION_DESCRIPTION = "language/$language/reduction/vertexcoverhamilton/description";

    /**
     * Title image of the vertexcoverhamilton reduction.
     */
    public static final String VC_HAMILTON_PLUGIN_REDUCTION_TITLE_IMAGE = "language/$language/reduction/vertexcoverhamilton/titleimage";

    /* used for threecnfplugin */
    public static final String THREE_CNF_PLUGIN_GUI_TITLE = "language/$language/problem/threecnf/title";

    /**
     * Short form of the threecnf title, kept beside the full title key above.
     */
    public static final String THREE_CNF_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/threecnf/shorttitle";

    /**
     * Message for an invalid formula in threecnf; the sat problem has its own invalidformula key
     * below.
     */
    public static final String THREE_CNF_PLUGIN_GUI_INVALID_FORMULA = "language/$language/problem/threecnf/gui/invalidformula";

    /* used for SatPlugin */

    public static final String SAT_PLUGIN_GUI_TITLE = "language/$language/problem/sat/title";

    /**
     * Short form of the sat title.
     */
    public static final String SAT_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/sat/shorttitle";

    /**
     * Description of the sat problem, directly under problem/sat.
     */
    public static final String SAT_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/sat/description";

    /**
     * Label of the formula type choice; its node is called string, beside the cnf, dnf and
     * arbitrary option keys below.
     */
    public static final String SAT_PLUGIN_GUI_FORMULA_TYPE = "language/$language/problem/sat/gui/formulatype/string";

    /**
     * Text of the cnf option of the formula type.
     */
    public static final String SAT_PLUGIN_GUI_FORMULA_TYPE_CNF = "language/$language/problem/sat/gui/formulatype/cnf";

    /**
     * Text of the dnf option.
     */
    public static final String SAT_PLUGIN_GUI_FORMULA_TYPE_DNF = "language/$language/problem/sat/gui/formulatype/dnf";

    /**
     * Text of the arbitrary option, the last of the three formula types.
     */
    public static final String SAT_PLUGIN_GUI_FORMULA_TYPE_ARBITRARY = "language/$language/problem/sat/gui/formulatype/arbitrary";

    /**
     * Each algorithm has a title, description and pseudocode key under
     * problem/sat/algorithm/<name>; this one titles backtracking.
     */
    public static final String SAT_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/sat/algorithm/backtracking/title";

    /**
     * Description of the backtracking algorithm for sat.
     */
    public static final String SAT_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/sat/algorithm/backtracking/description";

    /**
     * Pseudocode of the backtracking algorithm for sat.
     */
    public static final String SAT_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/sat/algorithm/backtracking/pseudocode";

    /**
     * Title of the limitedlocalsearch algorithm.
     */
    public static final String SAT_PLUGIN_LLSR_TITLE = "language/$language/problem/sat/algorithm/limitedlocalsearch/title";

    /**
     * Description of the limitedlocalsearch algorithm.
     */
    public static final String SAT_PLUGIN_LLSR_DESCRIPTION = "language/$language/problem/sat/algorithm/limitedlocalsearch/description";

    /**
     * Pseudocode of the limitedlocalsearch algorithm.
     */
    public static final String SAT_PLUGIN_LLSR_PSEUDOCODE = "language/$language/problem/sat/algorithm/limitedlocalsearch/pseudocode";

    /**
     * Title of the physical algorithm.
     */
    public static final String SAT_PLUGIN_PHYSICALMODEL_TITLE = "language/$language/problem/sat/algorithm/physical/title";

    /**
     * Description of the physical algorithm.
     */
    public static final String SAT_PLUGIN_PHYSICALMODEL_DESCRIPTION = "language/$language/problem/sat/algorithm/physical/description";

    /**
     * Pseudocode of the physical algorithm, the last algorithm triple of sat.
     */
    public static final String SAT_PLUGIN_PHYSICALMODEL_PSEUDOCODE = "language/$language/problem/sat/algorithm/physical/pseudocode";

    /**
     * Message for an invalid sat formula.
     */
    public static final String SAT_PLUGIN_GUI_INVALID_FORMULA = "language/$language/problem/sat/gui/invalidformula";

    /**
     * Precondition text of the sat problem.
     */
    public static final String SAT_PLUGIN_GUI_PRECONDITION = "language/$language/problem/sat/gui/precondition";

    /**
     * Label for the formula.
     */
    public static final String SAT_PLUGIN_GUI_FORMULA = "language/$language/problem/sat/gui/formula";

    /**
     * Label for the messages area.
     */
    public static final String SAT_PLUGIN_GUI_MESSAGES = "language/$language/problem/sat/gui/messages";

    /**
     * Same key text as SAT_PLUGIN_GUI_LITERAL_PER_CLAUSE, so both constants read one entry.
     */
    public static final String SAT_PLUGIN_GUI_NUMBERLITERALS = "language/$language/problem/sat/gui/literalsperclause";

    /**
     * Text for editing the formula.
     */
    public static final String SAT_PLUGIN_GUI_EDIT_FORMULA = "language/$language/problem/sat/gui/edit";

    /**
     * Text for adding a variable; pairs with the delete key below.
     */
    public static final String SAT_PLUGIN_GUI_ADD_VARIABLE = "language/$language/problem/sat/gui/addvariable";

    /**
     * Text for deleting a variable.
     */
    public static final String SAT_PLUGIN_GUI_DELETE_VARIABLE = "language/$language/problem/sat/gui/deletevariable";

    /**
     * Label for a variable's name.
     */
    public static final String SAT_PLUGIN_GUI_VARIABLE_NAME = "language/$language/problem/sat/gui/variablename";

    /**
     * Message when a variable name is already in use.
     */
    public static final String SAT_PLUGIN_GUI_VARIABLE_EXISTS = "language/$language/problem/sat/gui/variableexists";

    /**
     * Text for the randomformula action; its node differs from randomedit below, so the two texts
     * are kept apart.
     */
    public static final String SAT_PLUGIN_GUI_RANDOMIZE_FORMULA = "language/$language/problem/sat/gui/randomformula";

    /**
     * Text under the randomedit node.
     */
    public static final String SAT_PLUGIN_GUI_RANDOM_FORMULA = "language/$language/problem/sat/gui/randomedit";

    /**
     * Text for more clauses; pairs with fewer clauses below.
     */
    public static final String SAT_PLUGIN_GUI_MORE_CLAUSES = "language/$language/problem/sat/gui/moreclauses";

    /**
     * Text for fewer clauses.
     */
    public static final String SAT_PLUGIN_GUI_LESS_CLAUSES = "language/$language/problem/sat/gui/lessclauses";

    /**
     * Text for more variables; pairs with fewer variables below.
     */
    public static final String SAT_PLUGIN_GUI_MORE_VARIABLES = "language/$language/problem/sat/gui/morevariables";

    /**
     * Text for fewer variables.
     */
    public static final String SAT_PLUGIN_GUI_LESS_VARIABLES = "language/$language/problem/sat/gui/lessvariables";

    /**
     * Text for showing the circuit view.
     */
    public static final String SAT_PLUGIN_GUI_SHOW_CIRCUIT = "language/$language/problem/sat/gui/showcircuit";

    /**
     * Text for showing the clauses view.
     */
    public static final String SAT_PLUGIN_GUI_SHOW_CLAUSES = "language/$language/problem/sat/gui/showclauses";

    /**
     * Help file of the sat problem, looked up per language.
     */
    public static final String SAT_PLUGIN_GUI_HELPFILE = "language/$language/problem/sat/helpfile";

    /**
     * Message for wrong parameters.
     */
    public static final String SAT_PLUGIN_GUI_WRONG_PARAMS = "language/$language/problem/sat/gui/wrongparameters";

    /**
     * Label for a minimum, paired with the maximum key below.
     */
    public static final String SAT_PLUGIN_GUI_MIN = "language/$language/problem/sat/gui/min";

    /**
     * Label for a maximum.
     */
    public static final String SAT_PLUGIN_GUI_MAX = "language/$language/problem/sat/gui/max";

    /**
     * Label for "number of", combined with the variables and clauses labels below.
     */
    public static final String SAT_PLUGIN_GUI_NUMBEROF = "language/$language/problem/sat/gui/numberof";

    /**
     * Label for variables.
     */
    public static final String SAT_PLUGIN_GUI_VARIABLES = "language/$language/problem/sat/gui/variables";

    /**
     * Label for clauses.
     */
    public static final String SAT_PLUGIN_GUI_CLAUSES = "language/$language/problem/sat/gui/clauses";

    /**
     * Label for the clause size.
     */
    public static final String SAT_PLUGIN_GUI_CLAUSE_SIZE = "language/$language/problem/sat/gui/clausesize";

    /**
     * Label for the list of variables.
     */
    public static final String SAT_PLUGIN_GUI_VARIABLE_LIST = "language/$language/problem/sat/gui/variablelist";

    /**
     * Label for the circuit.
     */
    public static final String SAT_PLUGIN_GUI_CIRCUIT = "language/$language/problem/sat/gui/circuit";

    /**
     * Label for continuous values.
     */
    public static final String SAT_PLUGIN_GUI_CONTINUOUS_VALUES = "language/$language/problem/sat/gui/continousvalues";

    /**
     * Label for the number of tries; pairs with the current try below.
     */
    public static final String SAT_PLUGIN_GUI_NUMBER_TRIES = "language/$language/problem/sat/gui/numbertries";

    /**
     * Label for the current try.
     */
    public static final String SAT_PLUGIN_GUI_CURRENT_TRY = "language/$language/problem/sat/gui/currenttry";

    /**
     * Label for the current clause.
     */
    public static final String SAT_PLUGIN_GUI_CURRENT_CLAUSE = "language/$language/problem/sat/gui/currentclause";

    /**
     * Label for the current literal.
     */
    public static final String SAT_PLUGIN_GUI_CURRENT_LITERAL = "language/$language/problem/sat/gui/currentliteral";

    /**
     * Label for the current variable.
     */
    public static final String SAT_PLUGIN_GUI_CURRENT_VARIABLE = "language/$language/problem/sat/gui/currentvariable";

    /**
     * Label for the number of variables.
     */
    public static final String SAT_PLUGIN_GUI_NUMBER_VARIABLES = "language/$language/problem/sat/gui/numbervariables";

    /**
     * Title of the parameter dialog.
     */
    public static final String SAT_PLUGIN_GUI_PARAMETER_DIALOG_TITLE = "language/$language/problem/sat/gui/parameterdialogtitle";

    /**
     * Identical key text to SAT_PLUGIN_GUI_NUMBERLITERALS, so changing one constant alone would
     * make them read different entries.
     */
    public static final String SAT_PLUGIN_GUI_LITERAL_PER_CLAUSE = "language/$language/problem/sat/gui/literalsperclause";

    /* used for hamiltonplugin */

    public static final String HAMILTON_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/hamilton/shorttitle";

    /**
     * Description of the hamilton problem, beside its short title.
     */
    public static final String HAMILTON_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/hamilton/description";

    /**
     * Text for adding an edge; pairs with the remove key below.
     */
    public static final String HAMILTON_PLUGIN_GUI_ADD_EDGE = "language/$language/problem/hamilton/gui/addedge";

    /**
     * Text for removing an edge.
     */
    public static final String HAMILTON_PLUGIN_GUI_REMOVE_EDGE = "language/$language/problem/hamilton/gui/removeedge";

    /**
     * Title of the backtracking algorithm for hamilton.
     */
    public static final String HAMILTON_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/hamilton/algorithm/backtracking/title";

    /**
     * Description of the hamilton backtracking algorithm.
     */
    public static final String HAMILTON_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/hamilton/algorithm/backtracking/description";

    /**
     * Pseudocode of the hamilton backtracking algorithm.
     */
    public static final String HAMILTON_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/hamilton/algorithm/backtracking/pseudocode";

    /* used for ToolboxPlugin */

    public static final String TOOLBOX_PLUGIN_GUI_TITLE = "language/$language/toolbox/title";

    /**
     * Short form of the toolbox title.
     */
    public static final String TOOLBOX_PLUGIN_GUI_SHORTTITLE = "language/$language/toolbox/shorttitle";

    /**
     * Description of the toolbox.
     */
    public static final String TOOLBOX_PLUGIN_GUI_DESCRIPTION = "language/$language/toolbox/description";

    /**
     * Text for editing the program.
     */
    public static final String TOOLBOX_PLUGIN_GUI_EDIT_PROGRAM = "language/$language/toolbox/gui/editprogram";

    /**
     * API help HTML for the toolbox, one per language.
     */
    public static final String TOOLBOX_PLUGIN_HELP_JAVA_API = "language/$language/toolbox/apihtml";

    /**
     * Tooltip of the program editing control.
     */
    public static final String TOOLBOX_PLUGIN_GUI_EDIT_TOOLTIP = "language/$language/toolbox/gui/programtooltip";

    /**
     * Text for showing the API.
     */
    public static final String TOOLBOX_PLUGIN_GUI_SHOW_API = "language/$language/toolbox/gui/showapi";

    /**
     * Title of the toolbox setup.
     */
    public static final String TOOLBOX_PLUGIN_GUI_SETUP_TITLE = "language/$language/toolbox/gui/setuptitle";

    /**
     * Description shown in the toolbox setup.
     */
    public static final String TOOLBOX_PLUGIN_GUI_SETUP_DESCRIPTION = "language/$language/toolbox/gui/setupdescription";

    /**
     * Setup text about javac, the last toolbox key.
     */
    public static final String TOOLBOX_PLUGIN_GUI_SETUP_JAVAC = "language/$language/toolbox/gui/setupjavac";

    /* used for KnapsackPlugin */
    public static final String KNAPSCK_PARTITION_REDUCTION_PLUGIN_TITLE = "language/$language/reduction/knapsack/partition/title";

    /**
     * Title image of the knapsack partition reduction; these keys sit under
     * reduction/knapsack/partition, while the problem keys below sit under problem/knapsack.
     */
    public static final String KNAPSCK_PARTITION_REDUCTION_PLUGIN_TITLE_IMAGE = "language/$language/reduction/knapsack/partition/titleimage";

    /**
     * Knapsack problem keys start here, under language/$language/problem/knapsack.
     */
    public static final String KNAPSACK_PLUGIN_GUI_TITLE = "language/$language/problem/knapsack/title";

    /**
     * Short form of the knapsack title.
     */
    public static final String KNAPSACK_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/knapsack/shorttitle";

    /**
     * Description of the knapsack problem.
     */
    public static final String KNAPSACK_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/knapsack/description";

    /**
     * Title of the knapsack backtracking algorithm.
     */
    public static final String KNAPSACK_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/knapsack/algorithm/backtracking/title";

    /**
     * Description of the knapsack backtracking algorithm.
     */
    public static final String KNAPSACK_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/knapsack/algorithm/backtracking/description";

    /**
     * Pseudocode of the knapsack backtracking algorithm.
     */
    public static final String KNAPSACK_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/knapsack/algorithm/backtracking/pseudocode";

    /**
     * Label for what is required.
     */
    public static final String KNAPSACK_PLUGIN_REQUIRED = "language/$language/problem/knapsack/gui/required";

    /**
     * Label for the solution.
     */
    public static final String KNAPSACK_PLUGIN_SOLUTION = "language/$language/problem/knapsack/gui/solution";

    /* used for PartitionPlugin */
    public static final String PARTITION_PLUGIN_GUI_TITLE = "language/$language/problem/partition/title";

    /**
     * Short form of the partition title.
     */
    public static final String PARTITION_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/partition/shorttitle";

    /**
     * Description of the partition problem.
     */
    public static final String PARTITION_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/partition/description";

    /**
     * Text for editing the partition input.
     */
    public static final String PARTITION_PLUGIN_GUI_EDIT = "language/$language/problem/partition/gui/edit";

    /**
     * Tooltip of the edit control, a separate key from the edit text above.
     */
    public static final String PARTITION_PLUGIN_GUI_EDIT_TOOLTIP = "language/$language/problem/partition/gui/edittooltip";

    /**
     * Tooltip of the randomize control.
     */
    public static final String PARTITION_PLUGIN_GUI_RANDOMIZE_TOOLTIP = "language/$language/problem/partition/gui/randomizetooltip";

    /**
     * Label for the partition itself.
     */
    public static final String PARTITION_PLUGIN_PARTITION = "language/$language/problem/partition/gui/partition";

    /**
     * Label for the values.
     */
    public static final String PARTITION_PLUGIN_VALUES = "language/$language/problem/partition/gui/values";

    /**
     * Label for the set size.
     */
    public static final String PARTITION_PLUGIN_SET_SIZE = "language/$language/problem/partition/gui/setsize";

    /**
     * Title of the partition backtracking algorithm.
     */
    public static final String PARTITION_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/partition/algorithm/backtracking/title";

    /**
     * Description of the partition backtracking algorithm.
     */
    public static final String PARTITION_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/partition/algorithm/backtracking/description";

    /**
     * Pseudocode of the partition backtracking algorithm.
     */
    public static final String PARTITION_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/partition/algorithm/backtracking/pseudocode";

    /* used for ThreeDimMatchingPlugin */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_TITLE = "language/$language/problem/threedimmatching/title";

    /**
     * Short form of the threedimmatching title.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/threedimmatching/shorttitle";

    /**
     * Description of the threedimmatching problem.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/threedimmatching/description";

    /**
     * Precondition text, under the gui node of this problem.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_PRECONDITION = "language/$language/problem/threedimmatching/gui/precondition";

    /**
     * Text for editing.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_EDIT = "language/$language/problem/threedimmatching/gui/edit";

    /**
     * Tooltip of the edit control.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_EDIT_TOOLTIP = "language/$language/problem/threedimmatching/gui/edittooltip";

    /**
     * Tooltip of the randomize control.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_GUI_RANDOMIZE_TOOLTIP = "language/$language/problem/threedimmatching/gui/randomizetooltip";

    /**
     * Label for the sets.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_SETS = "language/$language/problem/threedimmatching/gui/sets";

    /**
     * Label for the solution.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_SOLUTION = "language/$language/problem/threedimmatching/gui/solution";

    /**
     * Label for the set size.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_SET_SIZE = "language/$language/problem/threedimmatching/gui/setsize";

    /**
     * Label for the triples.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_TRIPLES = "language/$language/problem/threedimmatching/gui/triples";

    /**
     * Text for editing the triples, separate from the general edit text above.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_EDIT_TRIPLES = "language/$language/problem/threedimmatching/gui/edittriples";

    /**
     * Text for the three-dimensional view.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_3D_VIEW = "language/$language/problem/threedimmatching/gui/threedview";

    /**
     * Title of the threedimmatching backtracking algorithm.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/threedimmatching/algorithm/backtracking/title";

    /**
     * Description of that backtracking algorithm.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/threedimmatching/algorithm/backtracking/description";

    /**
     * Pseudocode of that backtracking algorithm.
     */
    public static final String THREE_DIM_MATCHING_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/threedimmatching/algorithm/backtracking/pseudocode";

    /* used for CliquePlugin */
    public static final String CLIQUE_PLUGIN_GUI_TITLE = "language/$language/problem/clique/title";

    /**
     * Short form of the clique title.
     */
    public static final String CLIQUE_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/clique/shorttitle";

    /**
     * Description of the clique problem.
     */
    public static final String CLIQUE_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/clique/description";

    /**
     * Label for the current vertex.
     */
    public static final String CLIQUE_PLUGIN_GUI_CURRENT_VERTEX = "language/$language/problem/clique/gui/currentvertex";

    /**
     * Text for adding a vertex to the clique; pairs with the removal key below.
     */
    public static final String CLIQUE_PLUGIN_GUI_ADD_TO_CLIQUE = "language/$language/problem/clique/gui/addtoclique";

    /**
     * Text for removing a vertex from the clique.
     */
    public static final String CLIQUE_PLUGIN_GUI_REMOVE_FROM_CLIQUE = "language/$language/problem/clique/gui/removefromclique";

    /**
     * Label for the clique size.
     */
    public static final String CLIQUE_PLUGIN_GUI_CLIQUE_SIZE_LABEL = "language/$language/problem/clique/gui/cliquesizelabel";

    /**
     * Label for the solution.
     */
    public static final String CLIQUE_PLUGIN_GUI_SOLUTION = "language/$language/problem/clique/gui/solution";

    /**
     * Message when no clique is found; the found message follows.
     */
    public static final String CLIQUE_PLUGIN_GUI_CLIQUE_NOT_FOUND = "language/$language/problem/clique/gui/nocliquefound";

    /**
     * Message when a clique is found.
     */
    public static final String CLIQUE_PLUGIN_GUI_CLIQUE_FOUND = "language/$language/problem/clique/gui/cliquefound";

    /**
     * Title of the clique greedy algorithm.
     */
    public static final String CLIQUE_PLUGIN_GREEDY_TITLE = "language/$language/problem/clique/algorithm/greedy/title";

    /**
     * Description of the clique greedy algorithm.
     */
    public static final String CLIQUE_PLUGIN_GREEDY_DESCRIPTION = "language/$language/problem/clique/algorithm/greedy/description";

    /**
     * Pseudocode of the clique greedy algorithm.
     */
    public static final String CLIQUE_PLUGIN_GREEDY_PSEUDOCODE = "language/$language/problem/clique/algorithm/greedy/pseudocode";

    /**
     * Title of the clique backtracking algorithm.
     */
    public static final String CLIQUE_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/clique/algorithm/backtracking/title";

    /**
     * Description of the clique backtracking algorithm.
     */
    public static final String CLIQUE_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/clique/algorithm/backtracking/description";

    /**
     * Pseudocode under the backtracking node.
     */
    public static final String CLIQUE_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/clique/algorithm/backtracking/pseudocode";

    /**
     * Points to a bt node, not the backtracking node above, so it reads a separate pseudocode
     * entry.
     */
    public static final String CLIQUE_PLUGIN_BACKTRACKING_PSEUDOCODE2 = "language/$language/problem/clique/algorithm/bt/pseudocode";

    /* used for ColorabilityPlugin */
    public static final String COLORABILITY_PLUGIN_GUI_TITLE = "language/$language/problem/colorability/title";

    /**
     * Short form of the colorability title.
     */
    public static final String COLORABILITY_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/colorability/shorttitle";

    /**
     * Description of the colorability problem.
     */
    public static final String COLORABILITY_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/colorability/description";

    /**
     * Label for the number of colours; COLORS_LABEL below uses the same key text.
     */
    public static final String COLORABILITY_PLUGIN_GUI_COMMAND_NUMBERCOLOR_LABEL = "language/$language/problem/colorability/gui/numbercolorlabel";

    /**
     * Same key text as COLORABILITY_PLUGIN_GUI_COMMAND_NUMBERCOLOR_LABEL, so both give one text.
     */
    public static final String COLORS_LABEL = "language/$language/problem/colorability/gui/numbercolorlabel";

    /**
     * Label for open vertices.
     */
    public static final String COLORABILITY_PLUGIN_GUI_OPEN_VERTICES = "language/$language/problem/colorability/gui/openvertices";

    /**
     * Label for the current vertex.
     */
    public static final String COLORABILITY_PLUGIN_CURRENT_VERTEX = "language/$language/problem/colorability/gui/currentvertex";

    /**
     * Label for the current neighbour.
     */
    public static final String COLORABILITY_PLUGIN_CURRENT_NEIGHBOUR = "language/$language/problem/colorability/gui/currentneighbour";

    /**
     * Label for the neighbours.
     */
    public static final String COLORABILITY_PLUGIN_GUI_NEIGHBOURS = "language/$language/problem/colorability/gui/neighbours";

    /**
     * Stack panel label for coloured vertices; the three stackpanel keys share one node.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STACKPANEL_COLORED = "language/$language/problem/colorability/gui/stackpanel/colored";

    /**
     * Stack panel label for the current entry.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STACKPANEL_CURRENT = "language/$language/problem/colorability/gui/stackpanel/current";

    /**
     * Stack panel label for open entries.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STACKPANEL_OPEN = "language/$language/problem/colorability/gui/stackpanel/open";

    /**
     * Status when a colouring is found.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STATUS_COLORINGFOUND = "language/$language/problem/colorability/gui/coloringfound";

    /**
     * Status when no colouring is found.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STATUS_NOCOLORINGFOUND = "language/$language/problem/colorability/gui/nocoloringfound";

    /**
     * Status for a random colouring; its key text is the same as the random colouring tooltip key
     * below.
     */
    public static final String COLORABILITY_PLUGIN_GUI_STATUS_RANDOMCOLORING = "language/$language/problem/colorability/gui/randomcoloring";

    /**
     * Holds the $language placeholder twice, once after the leading language node and once after
     * xml.
     */
    public static final String COLORABILITY_PLUGIN_XML_GRAPHTYPE = "language/$language/problem/colorability/xml/$language/graphtype";

    /**
     * Also holds $language twice; it gives the message for a wrong graph type.
     */
    public static final String COLORABILITY_PLUGIN_XML_WRONGGRAPHTYPE = "language/$language/problem/colorability/xml/$language/wronggraphtype";

    /**
     * Text marking a colour as taken.
     */
    public static final String COLORABILITY_PLUGIN_VIEW_COLOR_TAKEN = "language/$language/problem/colorability/gui/taken";

    /**
     * Name shown for the uncoloured state in this plugin, separate from COLOR_UNCOLORED_NAME under
     * the browser node.
     */
    public static final String COLORABILITY_PLUGIN_VIEW_COLORNAME_UNCOLORED = "language/$language/problem/colorability/gui/uncolored";

    /**
     * Tooltip for uncolouring the graph.
     */
    public static final String COLORABILITY_PLUGIN_GUI_TOOLBAR_UNCOLORGRAPH_TOOLTIP = "language/$language/problem/colorability/gui/uncolorgraph";

    /**
     * Tooltip for finding a colouring.
     */
    public static final String COLORABILITY_PLUGIN_GUI_TOOLBAR_FINDCOLORING_TOOLTIP = "language/$language/problem/colorability/gui/findcoloring";

    /**
     * Same key text as COLORABILITY_PLUGIN_GUI_STATUS_RANDOMCOLORING, so tooltip and status show
     * one text.
     */
    public static final String COLORABILITY_PLUGIN_GUI_TOOLBAR_RANDOMCOLORING_TOOLTIP = "language/$language/problem/colorability/gui/randomcoloring";

    /**
     * Title of the colorability greedy algorithm.
     */
    public static final String COLORABILITY_PLUGIN_GREEDY_TITLE = "language/$language/problem/colorability/algorithm/greedy/title";

    /**
     * Description of the colorability greedy algorithm.
     */
    public static final String COLORABILITY_PLUGIN_GREEDY_DESCRIPTION = "language/$language/problem/colorability/algorithm/greedy/description";

    /**
     * Pseudocode of the colorability greedy algorithm.
     */
    public static final String COLORABILITY_PLUGIN_GREEDY_PSEUDOCODE = "language/$language/problem/colorability/algorithm/greedy/pseudocode";

    /**
     * Title of the edgeoptimization algorithm.
     */
    public static final String COLORABILITY_PLUGIN_EDGEOPTIMIZATION_TITLE = "language/$language/problem/colorability/algorithm/edgeoptimization/title";

    /**
     * Description of the edgeoptimization algorithm.
     */
    public static final String COLORABILITY_PLUGIN_EDGEOPTIMIZATION_DESCRIPTION = "language/$language/problem/colorability/algorithm/edgeoptimization/description";

    /**
     * Pseudocode of the edgeoptimization algorithm.
     */
    public static final String COLORABILITY_PLUGIN_EDGEOPTIMIZATION_PSEUDOCODE = "language/$language/problem/colorability/algorithm/edgeoptimization/pseudocode";

    /**
     * Title of the colorability backtracking algorithm.
     */
    public static final String COLORABILITY_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/colorability/algorithm/backtracking/title";

    /**
     * Description of the colorability backtracking algorithm.
     */
    public static final String COLORABILITY_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/colorability/algorithm/backtracking/description";

    /**
     * Pseudocode of the colorability backtracking algorithm.
     */
    public static final String COLORABILITY_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/colorability/algorithm/backtracking/pseudocode";

    /**
     * Help file of the colorability problem, per language.
     */
    public static final String COLORABILITY_PLUGIN_HELPFILE = "language/$language/problem/colorability/helpfile";

    /**
     * Colorability colours start here, under gui/color/$color/colorability, so each schema can set
     * them; this one is the vertex highlight.
     */
    public static final String COLORABILITY_PLUGIN_VERTEX_HIGHLIGHT = "gui/color/$color/colorability/vertexhighlight";

    /**
     * Background colour of the stack.
     */
    public static final String COLORABILITY_PLUGIN_STACK_BACKGROUND = "gui/color/$color/colorability/stackbackground";

    /**
     * Foreground colour of the stack.
     */
    public static final String COLORABILITY_PLUGIN_STACK_FOREGROUND = "gui/color/$color/colorability/stackforeground";

    /**
     * Colour of a valid edge; pairs with the invalid edge colour below.
     */
    public static final String COLORABILITY_PLUGIN_EDGE_VALID = "gui/color/$color/colorability/edgevalid";

    /**
     * Colour of an invalid edge, separate from the general COLOR_INVALID.
     */
    public static final String COLORABILITY_PLUGIN_EDGE_INVALID = "gui/color/$color/colorability/edgeinvalid";

    /**
     * Keys from here to the ETSP group live under problem/edgecolorability.
     */
    public static final String ECP_PLUGIN_GUI_TITLE = "language/$language/problem/edgecolorability/title";

    /**
     * Short form of the edgecolorability title.
     */
    public static final String ECP_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/edgecolorability/shorttitle";

    /**
     * Description of the edgecolorability problem.
     */
    public static final String ECP_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/edgecolorability/description";

    /**
     * Message when a colouring is found.
     */
    public static final String ECP_PLUGIN_GUI_COLORING_FOUND = "language/$language/problem/edgecolorability/gui/coloringfound";

    /**
     * Message when no colouring is found.
     */
    public static final String ECP_PLUGIN_GUI_NO_COLORING_FOUND = "language/$language/problem/edgecolorability/gui/nocoloringfound";

    /**
     * Title of the greedy algorithm.
     */
    public static final String ECP_PLUGIN_GREEDY_TITLE = "language/$language/problem/edgecolorability/algorithm/greedy/title";

    /**
     * Description of the greedy algorithm.
     */
    public static final String ECP_PLUGIN_GREEDY_DESCRIPTION = "language/$language/problem/edgecolorability/algorithm/greedy/description";

    /**
     * Pseudocode of the greedy algorithm.
     */
    public static final String ECP_PLUGIN_GREEDY_PSEUDOCODE = "language/$language/problem/edgecolorability/algorithm/greedy/pseudocode";

    /**
     * Label for open vertices, kept under the greedy algorithm node, not the gui node.
     */
    public static final String ECP_PLUGIN_GREEDY_OPENVERTICES = "language/$language/problem/edgecolorability/algorithm/greedy/openvertices";

    /**
     * Title of the backtracking algorithm.
     */
    public static final String ECP_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/edgecolorability/algorithm/backtracking/title";

    /**
     * Description of the backtracking algorithm.
     */
    public static final String ECP_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/edgecolorability/algorithm/backtracking/description";

    /**
     * Pseudocode of the backtracking algorithm.
     */
    public static final String ECP_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/edgecolorability/algorithm/backtracking/pseudocode";

    /* used for ETSPPlugin */
    public static final String ETSP_PLUGIN_GUI_TITLE = "language/$language/problem/etsp/title";

    /**
     * Short form of the etsp title.
     */
    public static final String ETSP_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/etsp/shorttitle";

    /**
     * Description of the etsp problem.
     */
    public static final String ETSP_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/etsp/description";

    /**
     * Tooltip for the optimal tour.
     */
    public static final String ETSP_PLUGIN_GUI_TOOLBAR_OPTIMALTOUR_TOOLTIP = "language/$language/problem/etsp/gui/optimaltour";

    /**
     * Precondition text; a second one follows on its own key.
     */
    public static final String ETSP_PLUGIN_GUI_PRECONDITION = "language/$language/problem/etsp/gui/precondition";

    /**
     * Second precondition text, so two different conditions can be worded apart.
     */
    public static final String ETSP_PLUGIN_GUI_PRECONDITION2 = "language/$language/problem/etsp/gui/precondition2";

    /**
     * Tooltip for a random tour.
     */
    public static final String ETSP_PLUGIN_GUI_TOOLBAR_RANDOMTOUR_TOOLTIP = "language/$language/problem/etsp/gui/randomtour";

    /**
     * Tooltip for removing the tour; its node is removebesttour.
     */
    public static final String ETSP_PLUGIN_GUI_TOOLBAR_REMOVETOUR_TOOLTIP = "language/$language/problem/etsp/gui/removebesttour";

    /**
     * Label for edge weights.
     */
    public static final String ETSP_PLUGIN_GUI_EDGE_WEIGHTS = "language/$language/problem/etsp/gui/edgeweights";

    /**
     * Label under the eucledian node.
     */
    public static final String ETSP_PLUGIN_GUI_EUCLEDIAN = "language/$language/problem/etsp/gui/eucledian";

    /**
     * Label for the length of the current path.
     */
    public static final String ETSP_PLUGIN_GUI_COMMAND_CURRENTPATHLENGTH_LABEL = "language/$language/problem/etsp/gui/currentpath";

    /**
     * Label for the current tour.
     */
    public static final String ETSP_PLUGIN_GUI_COMMAND_CURRENTTOUR_LABEL = "language/$language/problem/etsp/gui/currenttour";

    /**
     * Label for open paths.
     */
    public static final String ETSP_PLUGIN_GUI_COMMAND_OPENPATHS_LABEL = "language/$language/problem/etsp/gui/openpaths";

    /**
     * Label for the best tour.
     */
    public static final String ETSP_PLUGIN_GUI_COMMAND_BESTTOUR_LABEL = "language/$language/problem/etsp/gui/besttour";

    /**
     * Title of the etsp backtracking algorithm.
     */
    public static final String ETSP_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/etsp/algorithm/backtracking/title";

    /**
     * Description of the etsp backtracking algorithm.
     */
    public static final String ETSP_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/etsp/algorithm/backtracking/description";

    /**
     * Pseudocode of the etsp backtracking algorithm.
     */
    public static final String ETSP_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/etsp/algorithm/backtracking/pseudocode";

    /**
     * Title of the algorithm under the nearestneighbour node.
     */
    public static final String ETSP_PLUGIN_NEARESTNEIGHBOR_TITLE = "language/$language/problem/etsp/algorithm/nearestneighbour/title";

    /**
     * Description of the nearestneighbour algorithm.
     */
    public static final String ETSP_PLUGIN_NEARESTNEIGHBOR_DESCRIPTION = "language/$language/problem/etsp/algorithm/nearestneighbour/description";

    /**
     * Pseudocode of the nearestneighbour algorithm.
     */
    public static final String ETSP_PLUGIN_NEARESTNEIGHBOR_PSEUDOCODE = "language/$language/problem/etsp/algorithm/nearestneighbour/pseudocode";

    /**
     * Title of the etsp greedy algorithm.
     */
    public static final String ETSP_PLUGIN_GREEDY_TITLE = "language/$language/problem/etsp/algorithm/greedy/title";

    /**
     * Description of the etsp greedy algorithm.
     */
    public static final String ETSP_PLUGIN_GREEDY_DESCRIPTION = "language/$language/problem/etsp/algorithm/greedy/description";

    /**
     * Pseudocode of the etsp greedy algorithm.
     */
    public static final String ETSP_PLUGIN_GREEDY_PSEUDOCODE = "language/$language/problem/etsp/algorithm/greedy/pseudocode";

    /**
     * Title of the branchandbound algorithm.
     */
    public static final String ETSP_PLUGIN_BRANCHANDBOUND_TITLE = "language/$language/problem/etsp/algorithm/branchandbound/title";

    /**
     * Description of the branchandbound algorithm.
     */
    public static final String ETSP_PLUGIN_BRANCHANDBOUND_DESCRIPTION = "language/$language/problem/etsp/algorithm/branchandbound/description";

    /**
     * Pseudocode of the branchandbound algorithm.
     */
    public static final String ETSP_PLUGIN_BRANCHANDBOUND_PSEUDOCODE = "language/$language/problem/etsp/algorithm/branchandbound/pseudocode";

    /**
     * Title of the twooptimization algorithm.
     */
    public static final String ETSP_PLUGIN_TWOOPTIMIZATION_TITLE = "language/$language/problem/etsp/algorithm/twooptimization/title";

    /**
     * Description of the twooptimization algorithm.
     */
    public static final String ETSP_PLUGIN_TWOOPTIMIZATION_DESCRIPTION = "language/$language/problem/etsp/algorithm/twooptimization/description";

    /**
     * Pseudocode of the twooptimization algorithm.
     */
    public static final String ETSP_PLUGIN_TWOOPTIMIZATION_PSEUDOCODE = "language/$language/problem/etsp/algorithm/twooptimization/pseudocode";

    /**
     * Title of the convexhull algorithm.
     */
    public static final String ETSP_PLUGIN_CONVEXHULL_TITLE = "language/$language/problem/etsp/algorithm/convexhull/title";

    /**
     * Description of the convexhull algorithm.
     */
    public static final String ETSP_PLUGIN_CONVEXHULL_DESCRIPTION = "language/$language/problem/etsp/algorithm/convexhull/description";

    /**
     * Pseudocode of the convexhull algorithm.
     */
    public static final String ETSP_PLUGIN_CONVEXHULL_PSEUDOCODE = "language/$language/problem/etsp/algorithm/convexhull/pseudocode";

    /**
     * Cancel label; despite its constant name it lives under etsp/gui, not under an algorithm
     * node.
     */
    public static final String ETSP_PLUGIN_ONETREERELAXATION_CANCEL_LABEL = "language/$language/problem/etsp/gui/cancellabel";

    /**
     * Status text while calculating, also under etsp/gui.
     */
    public static final String ETSP_PLUGIN_ONETREERELAXATION_CALCULATING_STATUS = "language/$language/problem/etsp/gui/calculating";

    /**
     * Menu item text for the crossgraph view.
     */
    public static final String ETSP_PLUGIN_VIEW_MENUITEM_CROSS = "language/$language/problem/etsp/gui/crossgraph";

    /**
     * Same key text as COLOR_OUTLINE, so both constants share one outline colour.
     */
    public static final String ETSP_PLUGIN_VERTEX_OUTLINE = "gui/color/$color/outlinecolor";

    /**
     * Same key text as COLOR_ACTIVE.
     */
    public static final String ETSP_PLUGIN_VERTEX_ACTIVE = "gui/color/$color/activecolor";

    /**
     * Colour for open vertices, in the etsp-only colour node.
     */
    public static final String ETSP_PLUGIN_VERTEX_OPEN = "gui/color/$color/etsp/vertexopen";

    /**
     * Colour for vertices on the path.
     */
    public static final String ETSP_PLUGIN_VERTEX_PATH = "gui/color/$color/etsp/vertexpath";

    /**
     * Colour for the current vertex.
     */
    public static final String ETSP_PLUGIN_VERTEX_CURRENT = "gui/color/$color/etsp/vertexcurrent";

    /**
     * Same key text as COLOR_NUMBER.
     */
    public static final String ETSP_PLUGIN_VERTEX_NUMBER = "gui/color/$color/numbercolor";

    /**
     * Same key text as COLOR_DEFAULT_VERTEX, so the etsp vertex background follows the default
     * vertex colour.
     */
    public static final String ETSP_PLUGIN_VERTEX_BACKGROUND = "gui/color/$color/defaultvertexcolor";

    /**
     * Colour of tour edges, in the etsp colour node.
     */
    public static final String ETSP_PLUGIN_EDGE_TOUR = "gui/color/$color/etsp/edgetour";

    /**
     * Colour of normal edges.
     */
    public static final String ETSP_PLUGIN_EDGE_NORMAL = "gui/color/$color/etsp/edgenormal";

    /* used for IndependentSetPlugin */

    public static final String INDEPENDENT_SET_PLUGIN_GUI_TITLE = "language/$language/problem/independentset/title";

    /**
     * Short form of the independentset title.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/independentset/shorttitle";

    /**
     * Description of the independentset problem.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/independentset/description";

    /**
     * Label for the current vertex.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_CURRENT_VERTEX = "language/$language/problem/independentset/gui/currentvertex";

    /**
     * Text for adding a vertex to the set; pairs with the removal key below.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_ADD_TO_INDEPENDENT_SET = "language/$language/problem/independentset/gui/addtoindependentset";

    /**
     * Text for removing a vertex from the set.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_REMOVE_FROM_INDEPENDENT_SET = "language/$language/problem/independentset/gui/removefromindependentset";

    /**
     * Label for the size of the set.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_INDEPENDENT_SET_SIZE_LABEL = "language/$language/problem/independentset/gui/independentsetsizelabel";

    /**
     * Label for the solution.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_SOLUTION = "language/$language/problem/independentset/gui/solution";

    /**
     * Message when no set is found.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_INDEPENDENT_SET_NOT_FOUND = "language/$language/problem/independentset/gui/noindependentsetfound";

    /**
     * Message when a set is found.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GUI_INDEPENDENT_SET_FOUND = "language/$language/problem/independentset/gui/independentsetfound";

    /**
     * Title of the independentset greedy algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GREEDY_TITLE = "language/$language/problem/independentset/algorithm/greedy/title";

    /**
     * Description of the greedy algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GREEDY_DESCRIPTION = "language/$language/problem/independentset/algorithm/greedy/description";

    /**
     * Pseudocode of the greedy algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_GREEDY_PSEUDOCODE = "language/$language/problem/independentset/algorithm/greedy/pseudocode";

    /**
     * Title of the independentset backtracking algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/independentset/algorithm/backtracking/title";

    /**
     * Description of the backtracking algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/independentset/algorithm/backtracking/description";

    /**
     * Pseudocode of the backtracking algorithm.
     */
    public static final String INDEPENDENT_SET_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/independentset/algorithm/backtracking/pseudocode";

    /* used for VertexCoverPlugin */

    public static final String VERTEXCOVER_PLUGIN_GUI_TITLE = "language/$language/problem/vertexcover/title";

    /**
     * Short form of the vertexcover title.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_SHORTTITLE = "language/$language/problem/vertexcover/shorttitle";

    /**
     * Description of the vertexcover problem.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_DESCRIPTION = "language/$language/problem/vertexcover/description";

    /**
     * Label for the current vertex.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_CURRENT_VERTEX = "language/$language/problem/vertexcover/gui/currentvertex";

    /**
     * Text for adding a vertex to the cover; pairs with the removal key below.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_ADD_TO_VERTEXCOVER = "language/$language/problem/vertexcover/gui/addtovertexcover";

    /**
     * Text for removing a vertex from the cover.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_REMOVE_FROM_VERTEXCOVER = "language/$language/problem/vertexcover/gui/removefromvertexcover";

    /**
     * Label for the size of the cover.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_VERTEXCOVER_SIZE_LABEL = "language/$language/problem/vertexcover/gui/vertexcoversizelabel";

    /**
     * Text under the anysize node, beside the size label above.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_ANY_SIZE = "language/$language/problem/vertexcover/gui/anysize";

    /**
     * Label for the solution.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_SOLUTION = "language/$language/problem/vertexcover/gui/solution";

    /**
     * Message when no cover is found.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_VERTEXCOVER_NOT_FOUND = "language/$language/problem/vertexcover/gui/novertexcoverfound";

    /**
     * Message when a cover is found.
     */
    public static final String VERTEXCOVER_PLUGIN_GUI_VERTEXCOVER_FOUND = "language/$language/problem/vertexcover/gui/vertexcoverfound";

    /**
     * Title of the vertexcover backtracking algorithm.
     */
    public static final String VERTEXCOVER_PLUGIN_BACKTRACKING_TITLE = "language/$language/problem/vertexcover/algorithm/backtracking/title";

    /**
     * Description of the backtracking algorithm.
     */
    public static final String VERTEXCOVER_PLUGIN_BACKTRACKING_DESCRIPTION = "language/$language/problem/vertexcover/algorithm/backtracking/description";

    /**
     * Pseudocode of the backtracking algorithm.
     */
    public static final String VERTEXCOVER_PLUGIN_BACKTRACKING_PSEUDOCODE = "language/$language/problem/vertexcover/algorithm/backtracking/pseudocode";

    /* used for PseudoCodeProgram */
    public static final String PSEUDO_CODE_PROGRAM_LINE_BREAK = "pseudocodeprogram/linebreak";

    /* used for ContentPlugin */
    public static final String CONTENT_PLUGIN_PANEL_BACKGROUND = "gui/color/$color/panelbackground";

    /**
     * Same key text as COLOR_GRID, so both read one grid colour per schema.
     */
    public static final String CONTENT_PLUGIN_VIEW_GRID = "gui/color/$color/grid";

    /**
     * Same key text as COLOR_GRAPH_BACKGROUND and GRAPHBENCH_APPLICATION_BACKGROUND.
     */
    public static final String CONTENT_PLUGIN_VIEW_BACKGROUND = "gui/color/$color/background";

    /**
     * Highlight colour for pseudocode, resolved per colour schema.
     */
    public static final String CONTENT_PLUGIN_PSEUDOCODE_HIGHLIGHT = "gui/color/$color/pseudocodehighlight";

    /**
     * Toolbar keys put $language after contentplugin/toolbar, not after a leading language node,
     * so en gives contentplugin/toolbar/en/speed.
     */
    public static final String CONTENT_PLUGIN_TOOLBAR_SPEED = "contentplugin/toolbar/$language/speed";

    /**
     * Toolbar text for going faster, in the same per-language node.
     */
    public static final String CONTENT_PLUGIN_TOOLBAR_FASTER = "contentplugin/toolbar/$language/faster";

    /**
     * Toolbar text for going slower.
     */
    public static final String CONTENT_PLUGIN_TOOLBAR_SLOWER = "contentplugin/toolbar/$language/slower";

    /**
     * Toolbar text for the control.
     */
    public static final String CONTENT_PLUGIN_TOOLBAR_CONTROL = "contentplugin/toolbar/$language/control";

    /**
     * Title of the pseudocode area, with $language directly after contentplugin.
     */
    public static final String CONTENT_PLUGIN_PSEUDOCODETITLE = "contentplugin/$language/pseudocodetitle";

    /**
     * Title of the description area.
     */
    public static final String CONTENT_PLUGIN_DESCRIPTIONTITLE = "contentplugin/$language/descriptiontitle";

    /**
     * Here $color sits right after contentplugin, outside gui/color, so the default schema normal
     * gives contentplugin/normal/numberstepsbackgound.
     */
    public static final String CONTENT_PLUGIN_NUMBERSTEPS_BACKGROUND = "contentplugin/$color/numberstepsbackgound";

    /**
     * Label for the number of steps.
     */
    public static final String CONTENT_PLUGIN_NUMBERSTEPS_LABEL = "contentplugin/$language/numberstepslabel";

    /**
     * Status label of the default plugin, under contentplugin/defaultplugin/$language.
     */
    public static final String DEFAULT_CONTENT_STATUS_LABEL = "contentplugin/defaultplugin/$language/statuslabel";

    /**
     * Title of the default plugin.
     */
    public static final String DEFAULT_CONTENT_TITLE = "contentplugin/defaultplugin/$language/title";

    /**
     * A bare file name with no placeholder and no directory; IMAGE_DIRECTORY is held in a separate
     * constant.
     */
    public static final String DEFAULT_CONTENT_IMAGEICON = "contenticon.gif";

    /**
     * Has no placeholder, so one HTML header serves every language and schema.
     */
    public static final String HTML_HEADER = "gui/htmlheader";

    /**
     * Icon key, also without a placeholder.
     */
    public static final String GRAPHBENCH_ICON = "gui/icon";

    /**
     * Precondition text for graphs, under language/$language/graph/gui.
     */
    public static final String GRAPH_GUI_PRECONDITION = "language/$language/graph/gui/precondition";

    /**
     * Text about allowing edge weights.
     */
    public static final String GRAPHBENCH_GUI_ALLOW_EDGE_WEIGHTS = "language/$language/graph/gui/allowedgeweights";

    /**
     * Message for an invalid number of edges.
     */
    public static final String GRPAHBENCH_GUI_INVALID_EDGE_NUMBER = "language/$language/graph/gui/invalidedgenumber";

    /**
     * Message for an invalid number of vertices.
     */
    public static final String GRPAHBENCH_GUI_INVALID_VERTEX_NUMBER = "language/$language/graph/gui/invalidvertexnumber";

    /**
     * Message when there are too few edges.
     */
    public static final String GRPAHBENCH_GUI_TOO_FEW_EDGES = "language/$language/graph/gui/toofewedges";

    /* graph editing */
    public static final String GRAPHBENCH_GUI_EDIT_GRAPH = "language/$language/graph/gui/editgraph";

    /**
     * Title of the graph menu.
     */
    public static final String GRAPHBENCH_GUI_GRAPH_MENU_TITLE = "language/$language/graph/gui/graphmenutitle";

    /**
     * Text for editing.
     */
    public static final String GRAPHBENCH_GUI_EDIT = "language/$language/graph/gui/edit";

    /**
     * Text under the inverse node; invertgraph further down is a separate key.
     */
    public static final String GRAPHBENCH_GUI_INVERSE = "language/$language/graph/gui/inverse";

    /**
     * Text for grouping; pairs with ungrouping below.
     */
    public static final String GRAPHBENCH_GUI_GROUP = "language/$language/graph/gui/group";

    /**
     * Text for ungrouping.
     */
    public static final String GRAPHBENCH_GUI_UNGROUP = "language/$language/graph/gui/ungroup";

    /**
     * Text for more edges; pairs with fewer edges below.
     */
    public static final String GRAPHBENCH_GUI_MORE_EDGES = "language/$language/graph/gui/moreedges";

    /**
     * Text for fewer edges.
     */
    public static final String GRAPHBENCH_GUI_LESS_EDGES = "language/$language/graph/gui/lessedges";

    /**
     * Text for more vertices; pairs with fewer vertices below.
     */
    public static final String GRAPHBENCH_GUI_MORE_VERTICES = "language/$language/graph/gui/morevertices";

    /**
     * Text for fewer vertices.
     */
    public static final String GRAPHBENCH_GUI_LESS_VERTICES = "language/$language/graph/gui/lessvertices";

    /**
     * Text for copy.
     */
    public static final String GRAPHBENCH_GUI_COPY = "language/$language/graph/gui/copy";

    /**
     * Text for cut.
     */
    public static final String GRAPHBENCH_GUI_CUT = "language/$language/graph/gui/cut";

    /**
     * Text for paste.
     */
    public static final String GRAPHBENCH_GUI_PASTE = "language/$language/graph/gui/paste";

    /**
     * Text for delete.
     */
    public static final String GRAPHBENCH_GUI_DELETE = "language/$language/graph/gui/delete";

    /**
     * Text for the formula.
     */
    public static final String GRAPHBENCH_GUI_FORMULA = "language/$language/graph/gui/formula";

    /**
     * Text for layout; the layout variants follow.
     */
    public static final String GRAPHBENCH_GUI_LAYOUT = "language/$language/graph/gui/layout";

    /**
     * Text for refresh.
     */
    public static final String GRAPHBENCH_GUI_REFRESH = "language/$language/graph/gui/refresh";

    /**
     * Text for random layout.
     */
    public static final String GRAPHBENCH_GUI_RANDOM_LAYOUT = "language/$language/graph/gui/randomlayout";

    /**
     * Text for planar layout.
     */
    public static final String GRAPHBENCH_GUI_PLANAR_LAYOUT = "language/$language/graph/gui/planarlayout";

    /**
     * Text for circle layout.
     */
    public static final String GRAPHBENCH_GUI_CIRCLE_LAYOUT = "language/$language/graph/gui/circlelayout";

    /**
     * Text for tree layout, separate from the plain tree key below.
     */
    public static final String GRAPHBENCH_GUI_TREE_LAYOUT = "language/$language/graph/gui/treelayout";

    /**
     * Title of the zoom menu.
     */
    public static final String GRAPHBENCH_GUI_ZOOM_MENU_TITLE = "language/$language/graph/gui/zoommenutitle";

    /**
     * Text for zooming in.
     */
    public static final String GRAPHBENCH_GUI_ZOOMIN = "language/$language/graph/gui/zoomin";

    /**
     * Text for zooming out.
     */
    public static final String GRAPHBENCH_GUI_ZOOMOUT = "language/$language/graph/gui/zoomout";

    /**
     * Text for zoom100.
     */
    public static final String GRAPHBENCH_GUI_ZOOM100 = "language/$language/graph/gui/zoom100";

    /**
     * Text for zoomfit.
     */
    public static final String GRAPHBENCH_GUI_ZOOMFIT = "language/$language/graph/gui/zoomfit";

    /**
     * Label for the graph type.
     */
    public static final String GRAPHBENCH_GUI_GRAPH_TYPE = "language/$language/graph/gui/graphtype";

    /**
     * Text for a graph, one of the graph type entries.
     */
    public static final String GRAPHBENCH_GUI_GRAPH = "language/$language/graph/gui/graph";

    /**
     * Text for a directed graph.
     */
    public static final String GRAPHBENCH_GUI_DIRECTED_GRAPH = "language/$language/graph/gui/directed";

    /**
     * Text for normal mode.
     */
    public static final String GRAPHBENCH_GUI_NORMAL_MODE = "language/$language/graph/gui/normalmode";

    /**
     * Text for a connected graph.
     */
    public static final String GRAPHBENCH_GUI_CONNECTED_GRAPH = "language/$language/graph/gui/connectedgraph";

    /**
     * Text for a complete graph.
     */
    public static final String GRAPHBENCH_GUI_COMPLETE_GRAPH = "language/$language/graph/gui/completegraph";

    /**
     * Text for resetting the graph.
     */
    public static final String GRAPHBENCH_GUI_RESET_GRAPH = "language/$language/graph/gui/reset";

    /**
     * Text for clearing the graph.
     */
    public static final String GRAPHBENCH_GUI_CLEAR_GRAPH = "language/$language/graph/gui/clear";

    /**
     * Text for a sample graph.
     */
    public static final String GRAPHBENCH_GUI_SAMPLE_GRAPH = "language/$language/graph/gui/sample";

    /**
     * Text for a tree.
     */
    public static final String GRAPHBENCH_GUI_TREE = "language/$language/graph/gui/tree";

    /**
     * Text for inverting the graph.
     */
    public static final String GRAPHBENCH_GUI_INVERT_GRAPH = "language/$language/graph/gui/invertgraph";

    /**
     * Text for the grid, whose spacing is GRIDSIZE, 25 pixels.
     */
    public static final String GRAPHBENCH_GUI_GRID = "language/$language/graph/gui/grid";

    /**
     * Text for changing an edge weight.
     */
    public static final String GRAPHBENCH_GUI_CHANGE_EDGE_WEIGHT = "language/$language/graph/gui/changeedgeweight";

    /**
     * Text under the nmgraph node.
     */
    public static final String GRAPHBENCH_GUI_NMGRAPH = "language/$language/graph/gui/nmgraph";

    /**
     * Label for the number of vertices.
     */
    public static final String GRAPHBENCH_GUI_NUMBER_VERTICES = "language/$language/graph/gui/numbervertices";

    /**
     * Label for the number of edges.
     */
    public static final String GRAPHBENCH_GUI_NUMBER_EDGES = "language/$language/graph/gui/numberedges";

    /**
     * Text for randomizing vertices.
     */
    public static final String GRAPHBENCH_GUI_RANDOMIZE_VERTICES = "language/$language/graph/gui/randomizevertices";

    /**
     * Text for randomizing edges.
     */
    public static final String GRAPHBENCH_GUI_RANDOMIZE_EDGES = "language/$language/graph/gui/randomizeedges";

    /**
     * Label for an edge weight.
     */
    public static final String GRAPHBENCH_GUI_EDGE_WEIGHT = "language/$language/graph/gui/edgeweight";

    /**
     * Text for a random graph.
     */
    public static final String GRAPHBENCH_GUI_RANDOM_GRAPH = "language/$language/graph/gui/randomgraph";

    /**
     * Text for removing edges.
     */
    public static final String GRAPHBENCH_GUI_REMOVE_EDGES = "language/$language/graph/gui/removeedges";

    /**
     * Tooltip for editing the graph.
     */
    public static final String GRAPHBENCH_GUI_EDIT_GRAPH_TOOLTIP = "language/$language/graph/gui/editgraphtooltip";

    /**
     * Title for editing the graph.
     */
    public static final String GRAPHBENCH_GUI_EDIT_GRAPH_TITLE = "language/$language/graph/gui/editgraphtitle";

    /**
     * Text for creating, the last graph editing key.
     */
    public static final String GRAPHBENCH_GUI_EDIT_GRAPH_CREATE = "language/$language/graph/gui/create";

    /* used for ProblemPlugin/ProblemContentPlugin */

    public static final String GRAPHBENCH_GUI_SELECT_ALGORITHM = "language/$language/problem/gui/algorithmselect";

    /**
     * Text for showing statistics, under language/$language/problem/gui.
     */
    public static final String GRAPHBENCH_GUI_SHOW_STATS = "language/$language/problem/gui/statistics";

    /**
     * Text for showing correctness.
     */
    public static final String GRAPHBENCH_GUI_SHOW_CORRECTNESS = "language/$language/problem/gui/correctness";

    /**
     * Label for problem information.
     */
    public static final String GRAPHBENCH_GUI_PROBLEM_INFORMATION = "language/$language/problem/gui/probleminformation";

    /**
     * Label for algorithm information.
     */
    public static final String GRAPHBENCH_GUI_ALGORITHM_INFORMATION = "language/$language/problem/gui/algorithminformation";

    /**
     * Label of the description button, with its tooltip on its own key below.
     */
    public static final String GRAPHBENCH_GUI_DESCRIPTION_BUTTON_TITLE = "language/$language/problem/gui/descriptionbutton/label";

    /**
     * Tooltip of the description button.
     */
    public static final String GRAPHBENCH_GUI_DESCRIPTION_BUTTON_TOOLTIP = "language/$language/problem/gui/descriptionbutton/tooltip";

    /**
     * Label of the pseudocode button.
     */
    public static final String GRAPHBENCH_GUI_PSEUDOCODE_BUTTON_TITLE = "language/$language/problem/gui/pseudocodebutton/label";

    /**
     * Tooltip of the pseudocode button.
     */
    public static final String GRAPHBENCH_GUI_PSEUDOCODE_BUTTON_TOOLTIP = "language/$language/problem/gui/pseudocodebutton/tooltip";

    /**
     * Text asking to choose an algorithm, separate from the algorithmselect key above.
     */
    public static final String GRAPHBENCH_GUI_CHOOSE_ALGORITHM = "language/$language/problem/gui/choosealgorithm";

    /* used for Reduction/ReductionPlugin */
    public static final String REDUCTION_PLUGIN_REDUCTION_TITLE = "language/$language/reduction/gui/reductiontitle";

    /**
     * Text for the autoupdate option, under language/$language/reduction/gui.
     */
    public static final String REDUCTION_PLUGIN_AUTO_UPDATE = "language/$language/reduction/gui/autoupdate";

    /**
     * Text for reducing the problem.
     */
    public static final String REDUCTION_PLUGIN_REDUCE_PROBLEM = "language/$language/reduction/gui/reduceproblem";

    /**
     * Text for solving the reduced problem.
     */
    public static final String REDUCTION_PLUGIN_SOLVE_REDUCED = "language/$language/reduction/gui/solvereduced";

    /**
     * Message when no solution is found; pairs with the found message below.
     */
    public static final String GRAPHBENCH_GUI_NO_SOLUTION_FOUND = "language/$language/problem/gui/nosolutionfound";

    /**
     * Message when a solution is found.
     */
    public static final String GRAPHBENCH_GUI_SOLUTION_FOUND = "language/$language/problem/gui/solutionfound";
}
