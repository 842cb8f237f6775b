/*
 * Holds a named palette as a list of named color entries; both classes implement Serializable so
 * Java serialization can store them.
 */
package melralor.colorpicker.models.legacy;

import java.io.Serializable;
import java.util.List;

public class CustomPalette implements Serializable {

	public static class ColorRecord implements Serializable {

		public final String name;

		public final String value;

		public ColorRecord(String name, String value) {
			this.name = name;
			this.value = value;
		}

	}

	public final String name;

	public final List<ColorRecord> colors;

	public CustomPalette(String name, List<ColorRecord> colors) {
		this.name = name;
		// The list is kept exactly as passed, without copying, so later changes made through the
		// caller's list appear here.
		this.colors = colors;
	}

}
