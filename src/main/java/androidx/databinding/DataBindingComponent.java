package androidx.databinding;

/**
 * Generated in the app by the data binding compiler (one getter per instance binding adapter);
 * databinding-runtime refers to it but does not ship it. Empty: the bindings here use only static
 * adapters.
 */
public interface DataBindingComponent {
}
