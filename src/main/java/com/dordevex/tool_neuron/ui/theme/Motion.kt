/*
 * Builds navigation and visibility transitions from the theme's Material motion scheme, and keeps
 * fixed component specs that do not depend on the theme. Both remember functions read
 * MaterialTheme.motionScheme and cache their result keyed on it, so a new scheme yields new
 * transitions.
 */
package com.dordevex.tool_neuron.ui.theme

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * All four lambdas are identical: forward and back navigation look the same. Entering content
 * grows from 95% to full size while fading in; exiting content shrinks to 95% while fading out.
 */
@Composable
fun rememberNavTransitions(): NavTransitions {
    val scheme = MaterialTheme.motionScheme
    // The lambdas capture this scheme, so the key keeps them from using a stale one.
    return remember(scheme) {
        NavTransitions(
            enter    = { scaleIn(scheme.defaultSpatialSpec<Float>(), 0.95f) + fadeIn(scheme.fastEffectsSpec<Float>()) },
            exit     = { scaleOut(scheme.defaultSpatialSpec<Float>(), 0.95f) + fadeOut(scheme.fastEffectsSpec<Float>()) },
            popEnter = { scaleIn(scheme.defaultSpatialSpec<Float>(), 0.95f) + fadeIn(scheme.fastEffectsSpec<Float>()) },
            popExit  = { scaleOut(scheme.defaultSpatialSpec<Float>(), 0.95f) + fadeOut(scheme.fastEffectsSpec<Float>()) },
        )
    }
}

@Composable
fun rememberVisibilityTransitions(): VisibilityTransitions {
    val scheme = MaterialTheme.motionScheme
    return remember(scheme) {
        VisibilityTransitions(
            enter = fadeIn(scheme.fastEffectsSpec<Float>()),
            exit  = fadeOut(scheme.fastEffectsSpec<Float>()),
        )
    }
}

/** Animation specs shared by the components: state changes, touch feedback and entrances. */
object Motion {
    /**
     * A fixed 200 ms with the tween's default easing.
     */
    fun <T> state(): FiniteAnimationSpec<T> = tween(durationMillis = 200)

    /**
     * A spring has no set duration; its medium bouncy damping overshoots before settling.
     */
    fun <T> interactive(): FiniteAnimationSpec<T> =
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium)

    /**
     * Twice the state duration.
     */
    fun <T> entrance(): FiniteAnimationSpec<T> = tween(durationMillis = 400, easing = FastOutSlowInEasing)
}
