/*
 * Declares three lifetime constants; the enum has no fields or behavior.
 */
package app.lifetime;

public enum Lifetime {
        Singleton,
        Factory,
        Scoped
}
