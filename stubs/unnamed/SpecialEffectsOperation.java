// Stand-in for androidx.fragment SpecialEffectsController.Operation (internal in the library).
package unnamed;

public class SpecialEffectsOperation {
}
