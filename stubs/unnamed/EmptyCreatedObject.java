// Stand-in for the empty ViewModel a lifecycle factory returns.
package unnamed;

public class EmptyCreatedObject extends CreatedObject {
}
