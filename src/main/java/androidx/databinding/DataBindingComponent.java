package androidx.databinding;

/**
 * The component interface the data-binding compiler would generate. No binding adapter here needs
 * an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
