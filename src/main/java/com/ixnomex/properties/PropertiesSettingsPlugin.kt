/*
 * Registers the same props extension on Settings, so settings scripts resolve property files
 * against the settings root directory.
 */
package com.ixnomex.properties

import org.gradle.api.Plugin
import org.gradle.api.initialization.Settings

class PropertiesSettingsPlugin : Plugin<Settings> {
    override fun apply(target: Settings) {
        target.extensions.add(
            "props",
            PropsExtension(target.providers, target.rootDir)
        )
    }
}
