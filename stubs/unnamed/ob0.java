// Stand-in for kotlinx.serialization's PluginGeneratedSerialDescriptor (ob0): element names e, element descriptor i(index), serial name a().
package unnamed;

public abstract class ob0 {
    public String[] e;

    public abstract ob0 i(int index);

    public abstract String a();
}
