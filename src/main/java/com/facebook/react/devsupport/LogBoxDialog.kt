/*
 * Shows a React root view full screen in a titleless themed dialog on a black window background,
 * and turns system insets into margins on that view. The view becomes the content at construction,
 * and the inset listener is attached later in onCreate. A null view gives an empty black dialog.
 */
package com.facebook.react.devsupport

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import com.facebook.react.R

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class LogBoxDialog(
    context: Activity,
    private val reactRootView: View?,
) :
    Dialog(context, R.style.Theme_Catalyst_LogBox) {
  /**
   * The title feature has to be requested before any content is set, so these two steps cannot
   * swap order.
   */
  init {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    if (reactRootView != null) {
      setContentView(reactRootView)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    if (reactRootView != null) {
      // Apply the window insets as margins of the root view and consume them.
      val insetsListener: (View, WindowInsetsCompat) -> WindowInsetsCompat = { view, windowInsets ->
        val insets = windowInsets.getInsets(647)
        (view.layoutParams as FrameLayout.LayoutParams).setMargins(
            insets.left, insets.top, insets.right, insets.bottom)
        WindowInsetsCompat.CONSUMED
      }
      // The listener casts the layout params to FrameLayout.LayoutParams, so the root view must
      // carry that type when insets are dispatched.
      ViewCompat.setOnApplyWindowInsetsListener(reactRootView, insetsListener)
    }
  }
}
