// Stand-in for protobuf-lite Schema.
package unnamed;

public interface MessageSchema {
    void writeTo(Object message, MultiRoleWrapper writer);
}
