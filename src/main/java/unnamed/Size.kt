/*
 * Immutable width and height pair with value equality and "WxH" text. Construction throws
 * IllegalStateException when either dimension is zero or negative.
 */
package unnamed

class Size(@JvmField val width: Int, @JvmField val height: Int) {
    init {
        check(width > 0)
        check(height > 0)
    }
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is Size) {
                if (this.width == other.width && this.height == other.height) {
                    return true
                }
            }
            false
        }
    }
    override fun hashCode(): Int {
        // For example, 2x3 hashes to (2 + 31) * 31 + 3 = 1026.
        return (this.width + 31) * 31 + this.height
    }
    override fun toString(): String {
        // With a null locale and "%dx%d", a 1920 by 1080 size prints as "1920x1080".
        return Util.formatArgs(arrayOf<Any?>(width, height), 2, null, "%dx%d", "format(...)")
    }
}
