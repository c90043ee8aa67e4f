/*
 * When invoked, it describes a Context entry whose lambda returns the constructor's context,
 * builds a factory from it, and passes onDef and that factory on together with Application::class.
 */
package di.modules

import android.app.Application
import android.content.Context

internal class ApplicationModule(private val context: Context) : Function1<g5.a_2, Unit> {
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
        // The factory is added to onDef.b only when onDef.a is true.
        if (onDef.a) {
            onDef.b.add(instanceFactory)
        }
        a2.a_2.a(Pair(onDef, instanceFactory), Application::class)
    }
}
