package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

object AppWidgetIdFinder {
    /**
     * Ids of every widget placed for the given provider class; empty when none is placed.
     */
    fun findWidgetIds(context: Context, providerClass: Class<*>, appWidgetManager: AppWidgetManager): IntArray {
        return appWidgetManager.getAppWidgetIds(ComponentName(context, providerClass))
    }
}
