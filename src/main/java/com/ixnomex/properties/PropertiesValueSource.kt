/*
 * Reads one key from a properties file as a Gradle value source, so the file is opened only when
 * the provider is queried.
 */
package com.ixnomex.properties

import java.util.Properties

import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.provider.ValueSource
import org.gradle.api.provider.ValueSourceParameters

abstract class PropertiesValueSource : ValueSource<String, PropertiesValueSource.Parameters> {
    interface Parameters : ValueSourceParameters {
        val file: RegularFileProperty
        val name: Property<String>
    }

    override fun obtain(): String? {
        val file = parameters.file.get().asFile
        // A missing file or a directory yields null, which leaves the provider without a value.
        if (!file.isFile) return null

        return Properties().run {
            file.inputStream().use { stream ->
                load(stream)
            }

            // Returns null when the key is absent, which also leaves the provider empty.
            getProperty(parameters.name.get())
        }
    }
}
