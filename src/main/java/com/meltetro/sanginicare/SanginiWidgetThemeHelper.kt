/*
 * Maps a theme name to a fixed widget look. The nested enum turns a stored string into one of six
 * themes, and each getter returns either a colour int parsed from a hex string or a drawable
 * resource id for that theme. Callers resolve the Theme with fromString first, then ask each
 * getter for the piece they need. Nothing is cached or shared between calls, so each colour is
 * parsed again every time.
 */
package com.meltetro.sanginicare

import android.graphics.Color

/**
 * Provides styling for widgets based on the selected theme.
 */
object SanginiWidgetThemeHelper {

    /**
     * Each id is the string fromString matches. Adding an entry needs a branch in every when
     * below, because each when is an exhaustive expression and will not compile otherwise.
     */
    enum class Theme(val id: String) {
        ROSE("rose"),
        LAVENDER("lavender"),
        MINT("mint"),
        DARK("dark"),
        PEACH("peach"),
        SAGE("sage");

        companion object {
            fun fromString(str: String?): Theme {
                // The match ignores case, so "Mint" or "MINT" both give MINT. A null or unknown
                // string falls back to ROSE instead of failing.
                return entries.find { it.id.equals(str, ignoreCase = true) } ?: ROSE
            }
        }
    }

    fun getAccentColor(theme: Theme): Int {
        return when (theme) {
            // Color.parseColor turns a "#RRGGBB" literal into an opaque ARGB int and throws
            // IllegalArgumentException on a malformed string, so every literal here must keep that
            // form.
            Theme.ROSE -> Color.parseColor("#E11D48")
            Theme.LAVENDER -> Color.parseColor("#9333EA")
            Theme.MINT -> Color.parseColor("#0D9488")
            Theme.DARK -> Color.parseColor("#FB7185")
            Theme.PEACH -> Color.parseColor("#F97316")
            Theme.SAGE -> Color.parseColor("#16A34A")
        }
    }

    fun getCardBg(theme: Theme): Int {
        return when (theme) {
            // This returns a drawable resource id, not a colour, so the caller must apply it as a
            // background resource.
            Theme.ROSE -> R.drawable.widget_bg_rose
            Theme.LAVENDER -> R.drawable.widget_bg_lavender
            Theme.MINT -> R.drawable.widget_bg_mint
            Theme.DARK -> R.drawable.widget_bg_dark
            Theme.PEACH -> R.drawable.widget_bg_peach
            Theme.SAGE -> R.drawable.widget_bg_sage
        }
    }

    fun getChipBg(theme: Theme): Int {
        return when (theme) {
            // ROSE maps to the unsuffixed chip drawable, while the other themes use suffixed ones.
            Theme.ROSE -> R.drawable.widget_chip_bg
            Theme.LAVENDER -> R.drawable.widget_chip_bg_lavender
            Theme.MINT -> R.drawable.widget_chip_bg_mint
            Theme.DARK -> R.drawable.widget_chip_bg_dark
            Theme.PEACH -> R.drawable.widget_chip_bg_peach
            Theme.SAGE -> R.drawable.widget_chip_bg_sage
        }
    }

    fun getCompactBg(theme: Theme): Int {
        return when (theme) {
            Theme.ROSE -> R.drawable.widget_bg_compact
            Theme.LAVENDER -> R.drawable.widget_bg_compact_lavender
            Theme.MINT -> R.drawable.widget_bg_compact_mint
            Theme.DARK -> R.drawable.widget_bg_compact_dark
            Theme.PEACH -> R.drawable.widget_bg_compact_peach
            Theme.SAGE -> R.drawable.widget_bg_compact_sage
        }
    }

    fun getPrimaryTextColor(theme: Theme): Int {
        return when (theme) {
            Theme.ROSE -> Color.parseColor("#881337")
            Theme.LAVENDER -> Color.parseColor("#581C87")
            Theme.MINT -> Color.parseColor("#065F46")
            // DARK is the one theme whose primary and secondary text colours are light shades
            // rather than deep ones.
            Theme.DARK -> Color.parseColor("#F472B6")
            Theme.PEACH -> Color.parseColor("#9A3412")
            Theme.SAGE -> Color.parseColor("#166534")
        }
    }

    fun getSecondaryTextColor(theme: Theme): Int {
        return when (theme) {
            Theme.ROSE -> Color.parseColor("#9F1239")
            Theme.LAVENDER -> Color.parseColor("#7E22CE")
            Theme.MINT -> Color.parseColor("#059669")
            Theme.DARK -> Color.parseColor("#E4E4E7")
            Theme.PEACH -> Color.parseColor("#EA580C")
            Theme.SAGE -> Color.parseColor("#15803D")
        }
    }
}
