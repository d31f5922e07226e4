// Stand-in for androidx.lifecycle ViewModelProvider.Factory (create(Class, CreationExtras)); used by InvoiceUtils.kt.
package unnamed;

public interface ContextObjectCreator {
    CreatedObject createInstance(Class<?> modelClass, CreateOptions extras);
}
