// Stand-in for androidx.fragment DefaultSpecialEffectsController.AnimationInfo (package-private in the library).
package unnamed;

public class AnimationInfo {
    public void completeSpecialEffect() {
    }
}
