package androidx.databinding;

/**
 * The component type the bindings take; empty, as the app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
