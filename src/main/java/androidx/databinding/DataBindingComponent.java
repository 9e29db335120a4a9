package androidx.databinding;

/**
 * Written by the data-binding generator in a normal build; the runtime references it.
 */
public interface DataBindingComponent {
}
