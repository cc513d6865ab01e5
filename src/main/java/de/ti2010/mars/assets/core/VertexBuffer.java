package de.ti2010.mars.assets.core;

import java.nio.Buffer;

public interface VertexBuffer {

	/**
	 * Defines possible format types used by a VertexBuffer.
	 */
	enum Format {
		Byte(1),
		Short(2),
		Integer(4),
		Long(8),
		Float(4),
		Double(8);

		/**
		 * Bytes per element. For example, three Float components per vertex take 3 * 4 = 12 bytes.
		 */
		public final int size;

		Format(int size) {
			this.size = size;
		}

		@Override
		public String toString() {
			// Ordinal, name and size, e.g. "4 Float (4)".
			return ordinal() + " " + name() + " (" + size + ")";
		}

	};

	/**
	 * Defines possible types used by a VertexBuffer.
	 */
	enum Type {
		Position,
		Color,
		TexturCoordinate,
		FaceNormal,
		VertexNormal,
		/**
		 * Order matters: MeshPipeImpl uses the ordinal as its array index, so a reorder changes
		 * slots.
		 */
		Index;

		@Override
		public String toString() {
			// Ordinal and name, e.g. "5 Index".
			return ordinal() + " " + name();
		}
	};

	/**
	 * Defines hints to inform a implementation
	 * about the usage of the VertexBuffer.
	 */
	enum Usage {
		Static,
		Dynamic,
		Stream
	};

	/**
	 * Initializes the VertexBuffer with all data
	 * required.
	 *
	 * @param format
	 * @param type
	 * @param usage
	 * @param components
	 * @param data
	 */
	void initialize(Format format, Type type, Usage usage, int components, Buffer data);

	/**
	 * Allows tests if the VertexBuffer had been
	 * initialized.
	 * @return
	 */
	boolean isInitialized();

	Format getFormat();

	Type getType();

	/**
	 * Returns the current set usage hint.
	 */
	Usage getUsage();

	/**
	 * Sets a new usage for this VertexBuffer.
	 * @param usage
	 */
	void setUsage(Usage usage);

	/**
	 * Returns the number of components, used for this
	 * VertexBuffer as configured with initialize().
	 * @return
	 */
	int getComponents();

	/**
	 * Returns the number of elements which have been
	 * set by initialize(). They can be retrieved by getData().
	 */
	int getElements();

	/**
	 * Returns a buffer containing all
	 * data of this VertexBuffer which can be used
	 * by a render API.
	 */
	Buffer getData();


}
