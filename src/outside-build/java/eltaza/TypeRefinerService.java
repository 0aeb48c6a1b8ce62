/*
 * Extends Refiner with accessors for a module descriptor and a Scope. Defaults holds a singleton
 * and a RefinerImpl built over Scope.Defaults.DEFAULT, which is the same object Refiner.DEFAULT
 * returns.
 */
package eltaza;

public interface TypeRefinerService extends Refiner {
    public abstract app.resolution.ModuleDescriptor getModule();
    
    public abstract Scope getScope();
    
    public final class Defaults {
        public static final TypeRefinerService.Defaults INSTANCE = new TypeRefinerService.Defaults();
        public static final RefinerImpl DEFAULT_REFINER = new RefinerImpl(Scope.Defaults.DEFAULT);
    }
    public static final TypeRefinerService.Defaults DEFAULTS = TypeRefinerService.Defaults.INSTANCE;
}
