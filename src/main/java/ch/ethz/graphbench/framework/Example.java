package ch.ethz.graphbench.framework;

/**
 * One example instance of an environment, as listed in its examples menu.
 */
public class Example {
    /** Menu text of the example. */
    public String title;
    /** Tool tip of the example's menu item. */
    public String description;
    /** File name under resources/examples/. */
    public String file;

    public Example(String title, String description, String file) {
        this.title = title;
        this.description = description;
        this.file = file;
    }
}
