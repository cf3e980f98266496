/*
 * Lets an action's icon come from either a Compose vector or an Android drawable resource id.
 */
package com.dordevex.tool_neuron.model.ui

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of an action: a vector or a drawable resource. */
sealed interface ActionIcon {
    data class Vector(val imageVector: ImageVector) : ActionIcon
    data class Resource(@DrawableRes val resId: Int) : ActionIcon
}
