/*
 * Reports value changes of a delegated property to its owner as integer flags passed to markDirty.
 * The kind fixed at construction picks how old and new values are compared and which flag is sent:
 * flag 16 for Boolean kinds 0 to 4, and 1, 2, 4, 8 or 32 for the rest, with identity checks for
 * kinds 7 to 11 and the Drawable fallback. The two-argument constructor also derives the starting
 * value from kind.
 */
package unnamed

import android.graphics.drawable.Drawable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable property that reports each change of its value to the owner as a change flag.
 */
class FlagObserver private constructor(
    @JvmField val owner: FlagSink,
    @JvmField val kind: Int,
    initialValue: Any?
)  : ObservableProperty<Any?>(initialValue) {

    /**
     * Starts at null; the unused argument is not read.
     */
    constructor(owner: FlagSink, kind: Int, unused: Boolean) : this(owner, kind, null)
    /**
     * Kind 10 starts at SizeOption.SMALL, kind 12 at a string, and every other kind at false.
     */
    constructor(owner: FlagSink, kind: Int) : this(owner, kind, when(kind) {
        10      -> SizeOption.SMALL
        12      -> ""
        else    -> false
    })

    /**
     * Fixes kind 5, so later changes are compared with equals and reported as flag 32.
     */
    constructor(initialValue: PreferenceValue, owner: FlagSink) : this(owner, 5, initialValue)

    /**
     * Called after each assignment; owner hears only about a real change, e.g. kind 13 going from
     * false to true calls markDirty(1), while assigning true again calls nothing.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when(kind) {
            0 -> {
                // Boolean kinds cast without allowing null, so both old and new values must be
                // non-null Booleans or the cast throws.
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(16)
                }
            }
            1 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(16)
                }
            }
            2 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(16)
                }
            }
            3 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(16)
                }
            }
            4 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(16)
                }
            }
            5 -> {
                if (oldValue as PreferenceValue? != newValue as PreferenceValue?) {
                    owner.markDirty(32)
                }
            }
            6 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(32)
                }
            }
            7 -> {
                // Reference comparison: a distinct ObjectRef that is equal in content still sends
                // flag 2.
                if (oldValue as ObjectRef? !== newValue as ObjectRef?) {
                    owner.markDirty(2)
                }
            }
            8 -> {
                if (oldValue as ObjectRef? !== newValue as ObjectRef?) {
                    owner.markDirty(2)
                }
            }
            9 -> {
                if (oldValue !== newValue) {
                    owner.markDirty(2)
                }
            }
            10 -> {
                if (oldValue !== newValue) {
                    owner.markDirty(1)
                }
            }
            11 -> {
                if (oldValue !== newValue) {
                    owner.markDirty(2)
                }
            }
            12 -> {
                // Structural comparison, so assigning an equal but different string instance sends
                // no flag 4.
                if (oldValue != newValue) {
                    owner.markDirty(4)
                }
            }
            13 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(1)
                }
            }
            14 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(1)
                }
            }
            15 -> {
                if (oldValue as Boolean != newValue as Boolean) {
                    owner.markDirty(8)
                }
            }
            16 -> {
                // Null-safe Int comparison: null to 0 sends flag 8, while 5 to 5 sends nothing.
                if (oldValue as Int? != newValue as Int?) {
                    owner.markDirty(8)
                }
            }
            17 -> {
                if (oldValue as Int? != newValue as Int?) {
                    owner.markDirty(8)
                }
            }
            18 -> {
                if (oldValue as Int? != newValue as Int?) {
                    owner.markDirty(8)
                }
            }
            else -> {
                // Covers every kind above 18 or below 0, comparing Drawables by identity.
                if (oldValue as Drawable? !== newValue as Drawable?) {
                    owner.markDirty(8)
                }
            }
        }
    }
}
