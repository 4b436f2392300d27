/*
 * Builds lazy providers for single keys in properties files. fetch checks its arguments at once
 * and passes the key and resolved file to PropertiesValueSource, which reads the file later.
 */
package com.ixnomex.properties

import java.io.File

import org.gradle.api.provider.Provider
import org.gradle.api.provider.ProviderFactory

class PropsExtension(private val providers: ProviderFactory, private val rootDirectory: File) {
    /**
     * JvmOverloads also emits a one-argument overload that defaults to gradle.properties.
     */
    @JvmOverloads
    fun fetch(name: String, filename: String = "gradle.properties"): Provider<String> {
        require(name.isNotBlank()) { "Property name must not be blank" }
        require(filename.isNotBlank()) { "Properties filename must not be blank" }

        return providers.of(PropertiesValueSource::class.java) {
            parameters {
                this.name.set(name)
                file.fileValue(resolveFile(filename))
            }
        }
    }

    // Relative filenames are resolved against the root directory.
    internal fun resolveFile(filename: String): File {
        val candidate = File(filename)
        // With root /work, "a.properties" becomes /work/a.properties, while /etc/a.properties is
        // kept unchanged.
        return if (candidate.isAbsolute) candidate else rootDirectory.resolve(filename)
    }
}
