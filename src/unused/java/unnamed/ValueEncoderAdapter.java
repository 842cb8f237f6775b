/*
 * Encodes a value by a mode fixed at construction. Mode 1 treats the value as a Map.Entry and adds
 * its key and value under two entry descriptors. Every other mode throws an EncodingException
 * naming the value's class, so the value must be non-null.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class ValueEncoderAdapter implements ValueEncoder {
	public final int type;

	public ValueEncoderAdapter(int type)
	{
		this.type = type;
	}

	@Override
	public final void encode(Object value, Object context) throws IOException
	{
		int i = this.type;
		if (i == 0) {
			throw new EncodingException("Couldn't find encoder for type "
				+ value.getClass().getCanonicalName());
		} else if (i != 1) {
			throw new EncodingException("Couldn't find encoder for type "
				+ value.getClass().getCanonicalName());
		} else {
			Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) value;
			EncoderContext encoder = (EncoderContext) context;
			encoder.add(EntryDescriptors.KEY, entry.getKey());
			encoder.add(EntryDescriptors.VALUE, entry.getValue());
			return;
		}
	}
}
