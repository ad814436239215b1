/*
 * Draws the cycle dial into a new square bitmap and returns it. The layers go down in order: a
 * plain background ring, a gradient progress arc whose length follows the cycle day and whose
 * colours follow the phase name, a thin inner ring, a five-petal flower, and a dotted centre. Each
 * layer paints over the ones before it, so moving a draw call changes what stays visible. Every
 * size is given in dp and multiplied by the screen density.
 */
package com.meltetro.sanginicare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader

object SanginiCycleDialRenderer {

    fun renderCycleDial(
        context: Context,
        cycleDay: Int,
        cycleLength: Int,
        phaseName: String,
        theme: SanginiWidgetThemeHelper.Theme = SanginiWidgetThemeHelper.Theme.ROSE,
        sizeDp: Int = 114
    ): Bitmap {
        val density = context.resources.displayMetrics.density
        // The bitmap side never drops below 100 px. For example, 114 dp at density 0.75 is 85.5,
        // which truncates to 85 and is then raised to 100; at density 3.0 it is 342.
        val sizePx = (sizeDp * density).toInt().coerceAtLeast(100)
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val cx = sizePx / 2f
        val cy = sizePx / 2f
        val strokeWidth = 8.5f * density
        val ringGap = 2f * density
        // The stroke extends half its width outside the path, so the radius is pulled in by that
        // half plus the gap to keep the ring inside the bitmap. At density 2 the side is 228 px,
        // so cx is 114 and radius is 114 − 8.5 − 4 = 101.5.
        val radius = cx - (strokeWidth / 2f) - ringGap

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            color = Color.parseColor("#FCE7F3")
            strokeCap = Paint.Cap.ROUND
        }
        // The full background ring is drawn first so the progress arc covers it from 12 o'clock
        // onward.
        canvas.drawOval(RectF(cx - radius, cy - radius, cx + radius, cy + radius), paint)

        // Progress arc sweep in degrees, at least 1% of the ring
        val sweep = (cycleDay.toFloat() / cycleLength.coerceAtLeast(1) * 100f)
            .coerceIn(1f, 100f) / 100f * 360f

        // Branches are tried in order and match by case-sensitive prefix. Any other name,
        // including an empty one, gets the default pair.
        val (color1, color2) = when {
            phaseName.startsWith("Luteal") -> Pair("#FB7185", "#8B5CF6")
            phaseName.startsWith("Ovulat") -> Pair("#F43F5E", "#EC4899")
            phaseName.startsWith("Menstru") || phaseName.startsWith("Period") -> Pair("#E11D48", "#FB7185")
            else -> Pair("#FB7185", "#F43F5E")
        }
        val startColor = Color.parseColor(color1)
        val endColor = Color.parseColor(color2)

        val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            this.strokeCap = Paint.Cap.ROUND
            // The gradient runs from the top of the ring to the bottom, so an arc point's colour
            // depends on its height, not on how far along the arc it lies.
            shader = LinearGradient(cx, cy - radius, cx, cy + radius, startColor, endColor, Shader.TileMode.CLAMP)
        }
        // The arc starts at −90°, which is 12 o'clock, and sweeps clockwise. Day 7 of 28 is 25%,
        // which gives 90°. A cycle length below 1 counts as 1, a day of 0 or less is clamped to 1%
        // (3.6°), and a day past the length is clamped to a full circle.
        canvas.drawArc(RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f, sweep, false, progressPaint)

        val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = 1.0f * density
            color = Color.parseColor("#FCE7EC")
        }
        // This hairline ring sits 11 dp inside the centre line of the main stroke.
        canvas.drawCircle(cx, cy, radius - (11f * density), innerPaint)

        val petalR = radius * 0.58f
        val petalFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        val petalStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = 1.2f * density
            color = Color.argb(140, 244, 63, 94)
        }

        // One radial shader centred on (cx, cy) serves all five petals. Each rotation turns about
        // that same point, so every petal gets identical shading.
        petalFill.shader = RadialGradient(
            cx, cy, petalR,
            intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFE4E6"), Color.parseColor("#FB7185")),
            floatArrayOf(0f, 0.45f, 1f),
            Shader.TileMode.CLAMP
        )

        // Five petals, each drawn upright and rotated around the centre
        for (i in 0 until 5) {
            // save and restore around each petal stop the rotations from piling up. Petal i is
            // turned by i·72 − 90 degrees, so petal 0 is at −90° and petal 2 at 54°.
            canvas.save()
            canvas.rotate((i * 72f) - 90f, cx, cy)
            val petalPath = Path().apply {
                moveTo(cx, cy)
                // The two cubics are mirror images. They run from the centre to a tip petalR above
                // it and back, forming a closed, symmetric petal.
                cubicTo(cx - petalR * 0.42f, cy - petalR * 0.45f, cx - petalR * 0.32f, cy - petalR * 0.95f, cx, cy - petalR)
                cubicTo(cx + petalR * 0.32f, cy - petalR * 0.95f, cx + petalR * 0.42f, cy - petalR * 0.45f, cx, cy)
                close()
            }
            canvas.drawPath(petalPath, petalFill)
            // The outline is drawn after the fill so it stays visible on top.
            canvas.drawPath(petalPath, petalStroke)
            canvas.restore()
        }

        val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#E11D48")
        }
        val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#F59E0B")
        }
        
        for (i in 0 until 5) {
            // Five dots sit on a circle of radius 0.28·petalR, at −54°, 18°, 90°, 162° and 234°.
            val angle = Math.toRadians((i * 72.0) - 54.0)
            val px = cx + (petalR * 0.28f * Math.cos(angle)).toFloat()
            val py = cy + (petalR * 0.28f * Math.sin(angle)).toFloat()
            canvas.drawCircle(px, py, 1.8f * density, starPaint)
        }

        // The centre disc goes down first, then a smaller dot of radius ringGap (2 dp) in the star
        // colour on top of it.
        canvas.drawCircle(cx, cy, 3.8f * density, centerPaint)
        canvas.drawCircle(cx, cy, ringGap, starPaint)

        return bitmap
    }
}
