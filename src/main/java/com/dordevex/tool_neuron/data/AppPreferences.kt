/*
 * Keeps the onboarding flags, the lock mode and the PIN's salt and hash in one private
 * SharedPreferences file. Each property reads the file on every get and saves with apply on every
 * set, so this class caches nothing and holds no state of its own beyond the preferences handle.
 */
package com.dordevex.tool_neuron.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** App-wide flags and the lock settings, kept in SharedPreferences. */
@Singleton
class AppPreferences @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    var onboardingDone: Boolean
        get() = prefs.getBoolean("onboarding_done", false)
        set(value) = prefs.edit().putBoolean("onboarding_done", value).apply()

    var modelSetupDone: Boolean
        get() = prefs.getBoolean("model_setup_done", false)
        set(value) = prefs.edit().putBoolean("model_setup_done", value).apply()

    /** "none" or "app_password". */
    var lockMode: String
        get() = prefs.getString("lock_mode", "none") ?: "none"
        set(value) = prefs.edit().putString("lock_mode", value).apply()

    /**
     * SecurityManager sets and clears this together with pinHash; null here means no PIN has been
     * stored.
     */
    var pinSalt: String?
        get() = prefs.getString("pin_salt", null)
        set(value) = prefs.edit().putString("pin_salt", value).apply()

    var pinHash: String?
        get() = prefs.getString("pin_hash", null)
        set(value) = prefs.edit().putString("pin_hash", value).apply()
}
