// Stand-in for androidx.lifecycle ViewModelProvider.Factory (create(Class)); used by the library role of InvoiceUtils.kt.
package unnamed;

public interface ObjectCreator {
    CreatedObject createInstance(Class<?> modelClass);
}
