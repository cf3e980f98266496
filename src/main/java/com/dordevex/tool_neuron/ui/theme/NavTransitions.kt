package com.dordevex.tool_neuron.ui.theme

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Navigation transitions: Scale(0.95) + Fade.
 *
 * Obtain via [rememberNavTransitions].
 */
data class NavTransitions(
    val enter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val exit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
    val popEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val popExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
)

/** Enter and exit for AnimatedVisibility. Obtain via [rememberVisibilityTransitions]. */
data class VisibilityTransitions(
    val enter: EnterTransition,
    val exit: ExitTransition,
)
