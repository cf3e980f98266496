/*
 * Gives Hilt one app-wide PluginRegistry whose list holds the injected WebPlugin and nothing else.
 */
package com.dordevex.tool_neuron.plugin

import com.dordevex.tool_neuron.plugin.web.WebPlugin
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PluginModule {

    @Provides
    @Singleton
    fun provideRegistry(web: WebPlugin): PluginRegistry = PluginRegistry(listOf(web))
}
