/*
 * Text content element whose string form shows only its text, for example Text(text=hi).
 */
package unnamed

data class TextElement(val text: String) : Content() {
    override fun toString(): String = "Text(text=$text)"
}
