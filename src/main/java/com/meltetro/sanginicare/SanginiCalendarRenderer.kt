package com.meltetro.sanginicare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

import java.util.Calendar

/**
 * Draws only the current month from the device calendar. Day sets hold day-of-month numbers, and
 * numbers outside 1 to the month's length are ignored.
 */
object SanginiCalendarRenderer {
    /**
     * Renders a minimalist clean calendar grid of the current month onto a Bitmap.
     *
     * @param context App Context
     * @param periodDays Set of period days.
     * @param ovulationDays Set of ovulation days.
     * @param predictedDays Set of predicted days.
     * @param todayDay The day of the month highlighted as today.
     * @param widthDp Target drawing width in DP.
     * @param heightDp Target drawing height in DP.
     */
    fun renderCalendarGrid(
        context: Context,
        periodDays: Set<Int>,
        ovulationDays: Set<Int>,
        predictedDays: Set<Int>,
        todayDay: Int,
        widthDp: Int = 180,
        heightDp: Int = 115
    ): Bitmap {
        val density = context.resources.displayMetrics.density
        // Lower bounds keep the bitmap usable on low density. For example, 180×115dp at density
        // 2.75 gives 495×316px.
        val widthPx = (widthDp * density).toInt().coerceAtLeast(100)
        val heightPx = (heightDp * density).toInt().coerceAtLeast(80)

        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // Grid layout properties
        val cal = Calendar.getInstance()
        val maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        
        // Month start index (0 = Monday to Sunday standard alignment)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Subtracting 2 gives a Monday-first
        // index, and Sunday's -1 wraps to 6.
        var dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 2 // M=0, T=1, W=2, T=3, F=4, S=5, S=6
        if (dayOfWeek < 0) dayOfWeek = 6
        
        val weekdays = arrayOf("M", "T", "W", "T", "F", "S", "S")
        val colWidth = widthPx / 7f
        val headerHeight = 16f * density
        val gridHeight = heightPx - headerHeight
        // Example: a five-row month 316px high at density 2.75 has a 44px header, so each row is
        // (316 - 44) / 5.2 ≈ 52.3px. A month whose days reach a sixth week gets six rows.
        val rowHeight = gridHeight / ((dayOfWeek + maxDays + 6) / 7 + 0.2f) // the month's rows with a small margin

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#9CA3AF")
            textSize = 9f * density
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }

        // 1. Draw Header Weekday Letters
        for (i in 0..6) {
            // Each letter is centred in its column, with the baseline 11dp from the top.
            val cx = (i * colWidth) + (colWidth / 2)
            val cy = (11f * density)
            canvas.drawText(weekdays[i], cx, cy, textPaint)
        }

        // 2. Draw the day cells
        val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 9.5f * density
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.2f * density
        }

        for (i in 1..maxDays) {
            // The grid position is offset by the weekday of the 1st. If the 1st is a Wednesday
            // (2), day 10 sits at position 11, which is column 4, row 1.
            val pos = (i - 1) + dayOfWeek
            val col = pos % 7
            val row = pos / 7

            val cx = (col * colWidth) + (colWidth / 2)
            val cy = headerHeight + (row * rowHeight) + (rowHeight / 2)

            val isToday = i == todayDay
            val isPeriod = periodDays.contains(i)
            val isOvulation = ovulationDays.contains(i)
            val isFertile = predictedDays.contains(i)

            // Background state handling
            if (isToday) {
                bgPaint.color = Color.parseColor("#F43F5E") // Sangini Primary
                canvas.drawCircle(cx, cy, 9f * density, bgPaint)
                // bodyPaint is reused across days, so every branch sets both colour and typeface;
                // otherwise the previous day's style would carry over.
                bodyPaint.color = Color.WHITE
                bodyPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            } else if (isPeriod) {
                bgPaint.color = Color.parseColor("#FFE4E6") // Soft Period Red Cell
                canvas.drawCircle(cx, cy, 9f * density, bgPaint)
                bodyPaint.color = Color.parseColor("#BE123C")
                bodyPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            } else if (isOvulation) {
                bgPaint.color = Color.parseColor("#EDE9FE") // Ovulation Cycle Purple
                canvas.drawCircle(cx, cy, 9f * density, bgPaint)
                bodyPaint.color = Color.parseColor("#7C3AED")
                bodyPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            } else if (isFertile) {
                strokePaint.color = Color.parseColor("#FDA4AF") // Subtle Pink Predicted Border
                canvas.drawCircle(cx, cy, 9f * density - 0.5f, strokePaint)
                bodyPaint.color = Color.parseColor("#BE123C")
                bodyPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            } else {
                bodyPaint.color = Color.parseColor("#374151")
                bodyPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            }

            // Draw digit
            val bounds = Rect()
            val text = i.toString()
            bodyPaint.getTextBounds(text, 0, text.length, bounds)
            // drawText places the baseline at y. Adding half the glyph height centres the digit
            // vertically on cy.
            canvas.drawText(text, cx, cy + (bounds.height() / 2f) - 0.5f, bodyPaint)
        }

        return bitmap
    }
}
