/*
 * A predicate over a ScreenStackContainer's fragments, selected by kind. Kind 0 keeps wrappers
 * that are not dismissed and whose screen is not INACTIVE. Any other kind keeps stack fragments
 * that are not in screenWrappers or are already dismissed.
 */
package unnamed

public class SessionFilter public constructor(
    public val target: ScreenStackContainer,
    public val kind: Int
) : Function1<Any?, Any?> {

    public override fun invoke(item: Any?): Any? {
        when (kind) {
            0 -> {
                val wrapper = item as FragmentWrapper
                return !target.dismissedWrappers.contains(wrapper) &&
                    (wrapper as ScreenHostFragment).getScreenView().getActivityState() !== ActivityState.INACTIVE
            }
            else -> {
                val wrapper = item as StackFragment
                return !target.screenWrappers.contains(wrapper) || target.dismissedWrappers.contains(wrapper)
            }
        }
    }

}
