// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves.
package androidx.databinding;

/**
 * The binding classes pass a component through to their adapters; this app's adapters are all
 * static, so the component carries nothing.
 */
public interface DataBindingComponent {
}
