/*
 * Routes clicks from a single View.OnClickListener to one of thirteen numbered handlers (kinds 0
 * to 12), or to a fallback, chosen by kind. The pair of target and kind, fixed at construction,
 * decides everything: each branch casts target to the type it expects. A target of the wrong type
 * throws ClassCastException at click time, not at construction. Any kind outside 0 to 12 treats
 * target as a no-argument function and invokes it.
 */
package unnamed

import android.app.AlertDialog
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.facebook.react.devsupport.ChangeBundleLocationDialog
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.devsupport.perfmonitor.PerfMonitorOverlayView
import com.facebook.react.views.view.ReactViewGroup
import com.facebook.react.views.view.ReactViewManager

// One listener class serving several click handlers, selected by [kind].
public class ActionClickListener public constructor(public val target: Any, public val kind: Int) : View.OnClickListener {

    public override fun onClick(view: View) {
        when (kind) {
            0 -> ChangeBundleLocationDialog.d(target as AlertDialog, view)
            // Clears the field and then refreshes the delegate's icon so it reflects the now-empty
            // text; when the delegate has no edit text the click does nothing.
            1 -> {
                val delegate = target as ClearTextIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
            }
            2 -> {
                val delegate = target as ClickDelegate
                // The optional listener runs first, and the callback runs every time, even when no
                // listener is set.
                delegate.clickListener?.onClick(view)
                delegate.clickCallback.onClicked()
            }
            3 -> {
                val screen = target as ScreenView
                // When the screen does not close on outside touch, the click is consumed with no
                // effect.
                if (screen.sheetClosesOnTouchOutside) {
                    (screen.fragment as StackFragment).dismiss()
                }
            }
            4 -> (target as BackPressHandler).onBackPressed()
            5 -> ((target as ActionHolder).action as ClickAction).invoke()
            6 -> (target as StubClickTarget).fail()
            7 -> {
                val delegate = target as PasswordToggleIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The selection end is read before the transformation method is swapped so the
                    // cursor can be put back afterwards.
                    val selectionEnd = editText.selectionEnd
                    // Acts as a toggle: a password mask is removed to show plain text, and any
                    // other method, including none, is replaced by the mask.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // A negative selection end means the field has no selection, so nothing is
                    // restored.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
            }
            8 -> PausedInDebuggerOverlayDialogManager.b(
                target as DevSupportManager.PausedInDebuggerOverlayCommandListener,
                view
            )
            9 -> PerfMonitorOverlayView.b(target as PerfMonitorOverlayView, view)
            10 -> ReactViewManager.a(target as ReactViewGroup, view)
            11 -> ClickableHeader.handleClick(target as ClickableHeader)
            12 -> ClickableSubview.handleClick(target as ClickableSubview)
            else -> (target as Function0<*>).invoke()
        }
    }

}
