package unnamed

import androidx.fragment.app.y

/**
 * Fragment operation that either commits a transaction running a callback on commit,
 * or pops the back stack to the screen of a fragment.
 */
class FragmentOpCommit private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : FragmentOp() {

    constructor(
        onCommitCallback: CommitCallback
    ) : this(0, onCommitCallback)

    constructor(
        fragment: HostFragment
    ) : this(1, fragment)

    /**
     * Kind 0 holds a CommitCallback and kind 1 a HostFragment; the private constructor keeps them
     * paired, so the casts below hold.
     */
    override fun applyTo(
        fragmentManager: y,
        executor: OpExecutor
    ) {

        when (kind) {
            0 -> {
                FragmentTransactions.beginTransaction(fragmentManager).apply {
                    d(
                        target as CommitCallback, false
                    )
                    h(true, true)
                }
            }
            else -> {
                // The pop is keyed by the fragment's screen key.
                val screenKey = (target as HostFragment).screen.getScreenKey()
                fragmentManager.x(PopBackStackOp(fragmentManager, screenKey, -1), false)
            }
        }
    }
}
