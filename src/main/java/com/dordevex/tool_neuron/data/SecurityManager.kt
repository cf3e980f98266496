/*
 * Stores the PIN as a lowercase hex SHA-256 digest of a fresh 16-byte salt, written as hex,
 * followed by the PIN, with salt and digest kept in AppPreferences. verifyPin repeats that hash
 * with the stored salt and compares the hex strings.
 */
package com.dordevex.tool_neuron.data

import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the app PIN as a salted SHA-256 hash and checks PINs against it. */
@Singleton
class SecurityManager @Inject constructor(private val prefs: AppPreferences) {

    /** Stores [pin] hashed with a fresh random salt. */
    fun setPin(pin: String) {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }.toHex()
        prefs.pinSalt = salt
        prefs.pinHash = hash(salt, pin)
    }

    fun verifyPin(pin: String): Boolean {
        // With no stored salt, no PIN was ever set, so every PIN is rejected.
        val salt = prefs.pinSalt ?: return false
        return hash(salt, pin) == prefs.pinHash
    }

    fun isLockSet(): Boolean = prefs.pinHash != null

    /** Removes the PIN, for lock mode "none". */
    fun clearLock() {
        prefs.pinSalt = null
        prefs.pinHash = null
    }

    private fun hash(salt: String, pin: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + pin).toByteArray()).toHex()

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
