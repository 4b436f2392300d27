/*
 * Tests PropsExtension through Gradle test fixtures, with each project rooted at the JUnit temp
 * directory. The extension is obtained by applying a plugin and queried with fetch. Each test
 * writes gradle.properties only after the plugin is applied, and the first two also write it after
 * fetch is called, so these assertions pass only if files are read when the value is requested.
 * The last test repeats this for the settings plugin.
 */
package com.ixnomex.properties

import java.io.File

import org.gradle.api.internal.initialization.ScriptHandlerFactory
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.internal.properties.GradleProperties
import org.gradle.groovy.scripts.TextResourceScriptSource
import org.gradle.initialization.SettingsFactory
import org.gradle.internal.instantiation.InstantiatorFactory
import org.gradle.internal.resource.StringTextResource
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class PropsExtensionTest {
    @TempDir
    lateinit var root: File

    /**
     * Builds a fresh project on each call and applies the project plugin. getByType throws if that
     * plugin did not register the extension.
     */
    private fun props(): PropsExtension {
        val project = ProjectBuilder.builder().withProjectDir(root).build()
        project.pluginManager.apply("com.ixnomex.properties")
        return project.extensions.getByType(PropsExtension::class.java)
    }

    @Test
    fun readsFilesLazily(@TempDir outside: File) {
        val props = props()
        val version = props.fetch("version")
        root.resolve("gradle.properties").writeText("version=1.2")
        // An absolute path outside the project directory shows that the second argument chooses
        // the file to read.
        val other = outside.resolve("other.properties").apply { writeText("sdk=outside") }

        assertEquals("1.2", version.get())
        assertEquals("outside", props.fetch("sdk", other.path).get())
    }

    @Test
    fun missingValuesAndBlankArguments() {
        val props = props()
        root.resolve("gradle.properties").writeText("version=1.2")

        // An absent key or an unwritten file gives an empty provider. A blank key or an empty path
        // is rejected as soon as fetch is called.
        assertFalse(props.fetch("absent").isPresent)
        assertFalse(props.fetch("version", "missing.properties").isPresent)
        assertThrows<IllegalArgumentException> { props.fetch(" ") }
        assertThrows<IllegalArgumentException> { props.fetch("version", "") }
    }

    @Test
    fun settingsPluginReadsRootFile() {
        val project = ProjectBuilder.builder().withProjectDir(root).build() as ProjectInternal
        val gradle = project.gradle
        // Assembles a Settings object from the project's internal services, using an empty
        // in-memory settings script, so the settings plugin can be applied without a real build.
        val settings = SettingsFactory(
            project.services.get(InstantiatorFactory::class.java).decorateLenient(gradle.services),
            gradle.services,
            project.services.get(ScriptHandlerFactory::class.java)
        ).createSettings(
            gradle, root, TextResourceScriptSource(StringTextResource("settings", "")),
            project.services.get(GradleProperties::class.java), gradle.startParameter, gradle.classLoaderScope
        ).settings
        settings.pluginManager.apply("com.ixnomex.properties.settings")
        root.resolve("gradle.properties").writeText("version=1.2")

        assertEquals("1.2", settings.extensions.getByType(PropsExtension::class.java).fetch("version").get())
    }
}
