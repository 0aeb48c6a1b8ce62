/*
 * Records a container kind, an optional owner kind, and inline and fake flags. The two-argument
 * constructor leaves owner null and isFake false. EMPTY uses that constructor with a null
 * container and isInline false.
 */
package descriptors;

public final class ResolvedContext {
    public final ContainerKind container;
    public final OwnerKind owner;
    public final boolean isInline;
    public final boolean isFake;
    public static final ResolvedContext EMPTY = new ResolvedContext(null, false);
    
    public ResolvedContext(ContainerKind container, OwnerKind owner, boolean isInline, boolean isFake) {
        super();
        this.container = container;
        this.owner = owner;
        this.isInline = isInline;
        this.isFake = isFake;
    }
    
    public ResolvedContext(ContainerKind container, boolean isInline) {
        this(container, null, isInline, false);
    }
}
