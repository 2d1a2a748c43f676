package android.databinding;

/**
 * The component type every binding class takes. The app declares no instance binding adapters,
 * so the component carries no getters.
 */
public interface DataBindingComponent {
}
