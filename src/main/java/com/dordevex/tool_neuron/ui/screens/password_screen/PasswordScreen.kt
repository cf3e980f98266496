/*
 * Draws the PIN unlock screen, fully driven by the caller. The current password, the error and the
 * verifying flag come in as parameters, and every edit goes out through onPasswordChange as a
 * complete new string. Only the number of typed characters is shown, never the digits. Whether
 * Unlock is enabled is asked of canSubmitChecker on every recomposition.
 */
package com.dordevex.tool_neuron.ui.screens.password_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.components.PinAction
import com.dordevex.tool_neuron.ui.components.PinActionRow
import com.dordevex.tool_neuron.ui.components.PinDotRow
import com.dordevex.tool_neuron.ui.components.PinNumberPad
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens

/** Unlock prompt: the PIN is typed on the number pad and checked by [onSubmit]. */
@Composable
fun PasswordScreen(
    innerPadding: PaddingValues,
    password: String,
    error: String?,
    isVerifying: Boolean,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    canSubmitChecker: () -> Boolean,
    onClearError: () -> Unit
) {
    val dim = LocalDimens.current
    // verticalScroll keeps the pad reachable on short screens or with large fonts. The horizontal
    // padding sits inside the scroll area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dim.screenPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = TnIcons.lock,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.height(dim.spacingMd))
        Text(
            text = "Enter your password",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(dim.spacingLg))
        // Only the length is passed, so the typed digits never reach the screen.
        PinDotRow(length = password.length)
        Spacer(Modifier.height(dim.spacingSm))
        // Fixed height, so the pad does not shift when an error appears.
        Text(
            text = error ?: "",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.height(20.dp)
        )
        Spacer(Modifier.height(dim.spacingLg))
        // A digit first clears any shown error, then sends the old value with the digit appended:
        // "12" plus "3" sends "123". Delete uses dropLast(1), so on an empty value it sends ""
        // again, and it leaves the error in place. While isVerifying is true, both digits and
        // delete are disabled.
        PinNumberPad(
            onDigit = { digit ->
                onClearError()
                onPasswordChange(password + digit)
            },
            onDelete = { onPasswordChange(password.dropLast(1)) },
            enabled = !isVerifying
        )
        Spacer(Modifier.height(dim.spacingMd))
        // Clear sends "" and has no enabled flag here, so it works even during verification.
        // Unlock runs onSubmit and is enabled only by canSubmitChecker.
        PinActionRow(
            actions = listOf(
                PinAction("Clear", onClick = { onPasswordChange("") }),
                PinAction("Unlock", onClick = onSubmit, enabled = canSubmitChecker(), primary = true)
            )
        )
    }
}
