/*
 * Runs the same Context steps as ApplicationModule, building the definition and factory and adding
 * the factory to onDef.b when onDef.a is true, but makes no call with Application::class.
 */
package di.modules

import android.content.Context

class ContextModule(private val context: Context) : Function1<g5.a_2, Unit> {
    override fun invoke(onDef: g5.a_2) {
        // context
        val scopeQualifier = j5.a_2.f
        val contextDef = c5.a_2(
                scopeQualifier,
                Context::class,
                null,
                { context },
                emptyList(),
        )
        val instanceFactory = a3.a_2.f(contextDef, onDef, a2.a_2.q(contextDef.b, null, scopeQualifier), false)
        if (onDef.a) {
            onDef.b.add(instanceFactory)
        }
        Pair(onDef, instanceFactory)
    }
}
