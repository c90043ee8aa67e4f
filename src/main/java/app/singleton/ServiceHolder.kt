package app.singleton

import q.e_2
import q.f0_2

object ServiceHolder {
    /**
     * The cast fails at first access if the call returns anything other than f0_2.
     */
    val instance = e_2.b { null } as f0_2
}
