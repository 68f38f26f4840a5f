/*
 * Stores and reads one color string under key HexColor in the private SharedPreferences file
 * ColorPreference. getColor returns an empty string when nothing was saved, and apply writes
 * asynchronously.
 */
package cn.com.garrivia.utils

import android.content.Context
import android.content.SharedPreferences

object ColorPreference {
    fun getColor(ctx: Context): String {
        val prefs: SharedPreferences = ctx.getSharedPreferences(
            "ColorPreference",
            Context.MODE_PRIVATE
        )
        return prefs.getString("HexColor", "") ?: ""
    }

    fun saveColor(color: String, ctx: Context) {
        val prefs = ctx.getSharedPreferences(
            "ColorPreference",
            Context.MODE_PRIVATE
        )
        prefs.edit().putString("HexColor", color).apply()
    }
}
