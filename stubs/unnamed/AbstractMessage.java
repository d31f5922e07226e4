// Stand-in for protobuf-lite AbstractMessageLite.
package unnamed;

public abstract class AbstractMessage {
}
