package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable

class ClippedDrawable : BaseClipDrawable {
  constructor(drawable: Drawable) : super(drawable)

  override fun draw(canvas: Canvas) {
    Trace2.isEnabled()
    // Clipping applies only with a circle, corner radii or a positive border; otherwise drawing is
    // unclipped.
    if (clipToCircle || hasCornerRadii || borderWidth > 0f) {
      updateBounds()
      updatePath()
      // The clip is undone after drawing, so later drawing on the same canvas is not clipped.
      val saveCount = canvas.save()
      canvas.clipPath(path)
      super.draw(canvas)
      canvas.restoreToCount(saveCount)
    } else {
      super.draw(canvas)
    }
    Trace2.isEnabled()
  }
}
