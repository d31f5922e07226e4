// Stand-in for protobuf-lite CodedOutputStreamWriter.
package unnamed;

public abstract class CodedWriter {
    public MultiRoleWrapper wrapper;

    public abstract void writeTag(int fieldNumber, int wireType);
}
