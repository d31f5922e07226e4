// Stand-in for androidx.lifecycle ViewModel, the object a factory creates.
package unnamed;

public class CreatedObject {
}
