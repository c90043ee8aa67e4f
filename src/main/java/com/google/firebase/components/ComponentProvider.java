/*
 * A Provider whose get() picks one of three lookups by kind. Kinds 0 and 1 cast the target to
 * ComponentRegistrar for two different registrarOf methods, and any other kind casts it to String
 * for instantiateRegistrar. get() itself caches nothing and repeats the call each time.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {
    public final int kind;
    public final Object target;

    public ComponentProvider(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return ComponentRuntime.registrarOf((ComponentRegistrar) this.target);
            case 1:
                return ComponentRuntime.Builder.registrarOf((ComponentRegistrar) this.target);
            default:
                // Every kind except 0 and 1 lands here, so a ComponentRegistrar target with an
                // unexpected kind fails the String cast.
                return ComponentDiscovery.instantiateRegistrar((String) this.target);
        }
    }
    
}
