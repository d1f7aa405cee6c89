package ch.ethz.graphbench.graph.gui;

/**
 * Notification passed to GraphViewListener. Each event type constant is a distinct single-bit
 * value.
 */
public class GraphViewEvent {
    
    /**
     * The event fired when a renderable object is added to the graph view.
     */
    public static final int RENDERABLE_OBJECT_ADDED = 0x2;
    
    /**
     * The event fired when a renderable object is removed from the graph view.
     */
    public static final int RENDERABLE_OBJECT_REMOVED = 0x4;
    
    /**
     * The event fired when the graph view was reset.
     */
    public static final int GRAPH_VIEW_RESET = 0x1;
    
    /**
     * The event fired when a renderable object changed its position within
     * the graph view.
     */
    public static final int RENDERABLE_OBJECT_MOVED = 0x8;
    
    /**
     * The event fired when the graph view gained focus.
     */
    public static final int FOCUS_RECEIVED = 0x10;
    
    /**
     * The event fired when the graph view lost focus.
     */
    public static final int FOCUS_LOST = 0x20;
    
    /**
     * The event fired when the zoom level changed.
     */
    public static final int ZOOM_CHANGED = 0x80;
    
    /**
     * The event fired when the offset changed.
     */
    public static final int OFFSETS_CHANGED = 0x100;
    
    /**
     * The type of the event.
     */
    public int eventType;
    
    /**
     * The source of the event.
     */
    public Object source;
    
    /**
     * The type is stored without checking it against the constants.
     */
    public GraphViewEvent(Object source, int type) {
        this.source = source;
        this.eventType = type;
    }
}
