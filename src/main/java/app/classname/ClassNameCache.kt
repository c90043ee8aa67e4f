/*
 * Caches Java class names per KClass in a shared concurrent map, so later lookups for the same
 * KClass return the stored name instead of reading kc.java.name again.
 */
package app.classname

import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

class ClassNameCache {
    companion object {
        // Java class names already looked up, keyed by their KClass
        @JvmField
        val classNames: ConcurrentHashMap<KClass<*>, String> = ConcurrentHashMap()

        @JvmStatic
        fun getJavaClassName(kc: KClass<*>): String = (
            classNames[kc]
                ?: kc.java.name
                    .also {
                        classNames[kc] = it
                    }
            )
    }
}
