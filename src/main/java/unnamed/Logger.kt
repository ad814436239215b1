/*
 * Writes each message to the Android info log under one fixed tag.
 */
package unnamed

import android.util.Log

object Logger {
    private const val TAG = "Sangini"

    fun log(message: String) {
        Log.i(TAG, message)
    }
}
