/*
 * Registers a PropsExtension named props on each project, using its provider factory and root
 * directory.
 */
package com.ixnomex.properties

import org.gradle.api.Plugin
import org.gradle.api.Project

class PropertiesPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        target.extensions.add(
            "props",
            PropsExtension(target.providers, target.rootDir)
        )
    }
}
