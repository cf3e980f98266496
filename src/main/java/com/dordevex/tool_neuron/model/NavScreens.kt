/*
 * Names each destination as a singleton object carrying its route string, so navigation code
 * refers to screens by type rather than by repeating string literals.
 */
package com.dordevex.tool_neuron.model

/** The routes of the navigation graph. */
sealed class NavScreens(val route: String) {
    data object IntroScreen : NavScreens("intro")
    data object SetupScreen : NavScreens("setup")
    data object PasswordScreen : NavScreens("password")
    data object ModelSetup : NavScreens("model_setup")
    data object HomeScreen : NavScreens("home")
    data object ModelStore : NavScreens("model_store")
    data object AppGuide : NavScreens("app_guide")
    data object DevNotes : NavScreens("dev_notes")
    data object PluginHub : NavScreens("plugin_hub")
    data object Terminal : NavScreens("terminal")
}
