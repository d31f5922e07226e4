/*
 * A serializer that also exposes serializers for its children and its type parameters.
 */
package unnamed;

public interface TypedSerializerSchema extends TypeSerializer {
    TypeSerializer[] childSerializers();

    TypeSerializer[] typeParametersSerializers();
}
