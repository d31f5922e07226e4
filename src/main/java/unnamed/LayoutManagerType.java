package unnamed;

/**
 * The two layout manager kinds a list can be set up with.
 */
public enum LayoutManagerType
{
    GRID_LAYOUT_MANAGER, 
    LINEAR_LAYOUT_MANAGER;
}
