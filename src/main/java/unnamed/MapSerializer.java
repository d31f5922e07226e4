package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Writes a map as one flat sequence of alternating keys and values. Keys go through
 * PrimitiveSerializer.
 */
public final class MapSerializer implements TypeSerializer {
    public final MapDescriptor descriptor;
    public final TypeSerializer valueSerializer;

    public MapSerializer(TypeSerializer valueSerializer) {
        this.valueSerializer = valueSerializer;
        this.descriptor = new MapDescriptor(PrimitiveSerializer.keyInstance, valueSerializer.getDescriptor());
    }

    @Override
    public final ui0 getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(sq encoder, Object obj) {
        Map map = (Map) obj;
        int size = map.size();
        EncoderImpl encoderImpl = (EncoderImpl) encoder;
        MapDescriptor descriptor2 = this.descriptor;
        EncodeSession beginEncode = encoderImpl.a(descriptor2);
        // Entry n uses index 2n for its key and 2n+1 for its value, so the third entry writes
        // indices 4 and 5.
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            int i2 = i + 1;
            EncoderImpl encoderImpl2 = (EncoderImpl) beginEncode;
            encoderImpl2.encodeValue(descriptor2, i, PrimitiveSerializer.instance, key);
            i += 2;
            encoderImpl2.encodeValue(descriptor2, i2, this.valueSerializer, value);
        }
        beginEncode.finishEncode(descriptor2);
    }

    @Override
    public Object deserialize(km decoder) {
        Map linkedHashMap = new LinkedHashMap();
        // The map starts empty, so size is 0 and decoded indices are used as they come.
        int size = linkedHashMap.size() * 2;
        DecodeSession beginDecode = decoder.a(getDescriptor());
        // Reads until nextIndex returns -1. Each value index must be exactly one past its key
        // index, or decoding fails.
        while (true) {
            int nextIndex = beginDecode.nextIndex(getDescriptor());
            if (nextIndex == -1) {
                beginDecode.finish(getDescriptor());
                return linkedHashMap;
            }
            int i = nextIndex + size;
            Object decodeValue = beginDecode.decodeValue(this.descriptor, i, PrimitiveSerializer.instance, null);
            int nextIndex2 = beginDecode.nextIndex(this.descriptor);
            if (nextIndex2 == i + 1) {
                // For a repeated key, the earlier value is passed in when decoding the new one,
                // unless the value kind is qc0. put then replaces the earlier value, and the key
                // keeps its first position.
                linkedHashMap.put(decodeValue, ((!linkedHashMap.containsKey(decodeValue) || (this.valueSerializer.getDescriptor().e() instanceof qc0)) ? beginDecode.decodeValue(this.descriptor, nextIndex2, this.valueSerializer, null) : beginDecode.decodeValue(this.descriptor, nextIndex2, this.valueSerializer, MapUtils.getOrNull(linkedHashMap, decodeValue))));
            } else {
                SerializationErrors.fail("Value must follow key in a map, index for key: " + i
                        + ", returned index for value: " + nextIndex2);
            }
        }
    }
}
