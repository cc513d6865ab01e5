/*
 * Shows a UI frame as a textured quad: a background thread paints the frame's components with
 * Java2D, and the GL side uploads the resulting bytes into a texture. initialize builds a
 * six-vertex quad, a vertex array with position, index and texture-coordinate buffers, and an
 * empty RGBA texture, then starts the thread. Each repaint uploads the bytes currently in
 * textureBuffer and then signals the thread to paint the next image, so the texture shows the
 * image from the previous pass. textureBuffer is the lock shared by both sides, and free stops the
 * thread.
 */
package de.ti2010.mars.gfx.core.impl;

import de.ti2010.mars.assets.core.Texture;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.gfx.Util;
import de.ti2010.mars.gfx.core.NativeUIFrame;
import de.ti2010.mars.gfx.gl.GL;
import de.ti2010.mars.ui.UIComponent;
import de.ti2010.mars.ui.UIFrame;
import de.ti2010.mars.util.Synchronizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;

public class NativeUIFrameImpl extends UIFrame implements NativeUIFrame {
	private GL gl;
	private int handle;
	private int texHandle;
	private int pHandle;
	private int iHandle;
	private int uvHandle;
	private FloatBuffer positions;
	private IntBuffer indices;
	private FloatBuffer coordinates;
	private ByteBuffer textureBuffer;
	private BufferedImage textureImage;
	/**
	 * Depth written into every vertex of the quad.
	 */
	private int z = 1;
	private InternalRenderThread thread;
	private Synchronizer sync;
	
	public NativeUIFrameImpl() {
	}
	
	@Override
	public void initialize(int x, int y, int width, int height) {
		// Set x & y positions.
		this.x = -(width / 2) + x;
		// With x = y = 0 the frame is centred on the origin: width 200 and height 100 give a
		// top-left corner of (-100, 50). y is the top edge, and updatePositions builds downward
		// from it.
		this.y = (height / 2) + y;
		this.width = width;
		this.height = height;
		// Fully transparent, so areas no component covers end up with alpha 0.
		this.background = new Color(0.0f, 0.0f, 0.0f, 0.0f);

		// Create the buffers.
		positions = ByteBuffer.allocateDirect(4 * 4 * 6)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Sizes are in bytes: 6 ints here, 6 vertices of 4 floats for positions (96 bytes), and 6
		// float pairs for coordinates (48 bytes).
		indices = ByteBuffer.allocateDirect(4 * 6)
			.order(ByteOrder.nativeOrder()).asIntBuffer();
		coordinates = ByteBuffer.allocateDirect(4 * 2 * 6)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Four bytes per pixel, so a 200x100 frame needs 80,000 bytes, zero-filled, and the
		// texture starts transparent.
		textureBuffer = ByteBuffer.allocateDirect(width * height * 4);
		
		// Create the indices;
		indices.put(0).put(1).put(2).put(3).put(4).put(5).flip();
		
		// Create the tex coords.
		coordinates.put(0.0f).put(1.0f);
		// The coordinates follow the two triangles of updatePositions: top-left, bottom-left,
		// bottom-right, then top-left, bottom-right, top-right. v = 1 at the top matches the
		// bottom-up rows written by the render thread.
		coordinates.put(0.0f).put(0.0f);
		coordinates.put(1.0f).put(0.0f);
		coordinates.put(0.0f).put(1.0f);
		coordinates.put(1.0f).put(0.0f);
		coordinates.put(1.0f).put(1.0f);
		coordinates.flip();
		
		// Update positions.
		this.updatePositions();
		
		// Create the buffers.
		this.gl = GL.getInstance();
		handle = gl.glGenVertexArrays();
		texHandle = gl.glGenTextures();
		// The vertex array is bound before the buffers so the attribute pointers and the element
		// buffer are recorded in it. bind also binds the texture on unit 0, and glTexImage2D below
		// needs that.
		bind();
					
		pHandle = gl.glGenBuffers();			
		gl.glBindBuffer(GL15.GL_ARRAY_BUFFER, pHandle);
		gl.glBufferData(GL15.GL_ARRAY_BUFFER, positions, GL15.GL_STATIC_DRAW);
		// Four floats per vertex (x, y, z, w) at Position's ordinal, read from pHandle, the array
		// buffer bound at this point.
		gl.glVertexAttribPointer(VertexBuffer.Type.Position.ordinal(), 4, Util.glFormat(VertexBuffer.Format.Float), false, 0, 0);
		
		iHandle = gl.glGenBuffers();			
		gl.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, iHandle);
		gl.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indices, GL15.GL_STATIC_DRAW);
				
		uvHandle = gl.glGenBuffers();			
		gl.glBindBuffer(GL15.GL_ARRAY_BUFFER, uvHandle);
		gl.glBufferData(GL15.GL_ARRAY_BUFFER, coordinates, GL15.GL_STATIC_DRAW);
		gl.glVertexAttribPointer(VertexBuffer.Type.TexturCoordinate.ordinal(), 2, Util.glFormat(VertexBuffer.Format.Float), false, 0, 0);
		
		// Mock the texture data.
		gl.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
		// Allocates width x height RGBA8 storage. repaint later writes into it with
		// glTexSubImage2D, which needs this storage to exist at the same size.
		gl.glTexImage2D(Util.glTexture(Texture.Type.Texture2D),
			0,GL11.GL_RGBA8,width,height,0,
			Util.glPixelType(Texture.PixelType.RGBA),GL11.GL_UNSIGNED_BYTE,textureBuffer);
		
		unbind();
		
		// sync is created before the thread starts because run waits on it at once.
		sync = new Synchronizer();
		thread = new InternalRenderThread();
		thread.start();
	}
	
	@Override
	public void free() {
		thread.terminate();
	}
	
	@Override
	protected void finalize() throws Throwable {
		this.free();
		super.finalize();
	}
	
	@Override
	public void bind() {
		gl.glBindVertexArray(handle);
		gl.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, iHandle);
		// The texture always goes on unit 0, which is why select does nothing.
		gl.glActiveTexture(GL13.GL_TEXTURE0);
		gl.glBindTexture(Util.glTexture(Texture.Type.Texture2D), texHandle);
	}
	
	@Override
	public void unbind() {
		// The vertex array is unbound before the element buffer; in the reverse order, unbinding
		// the element buffer would erase iHandle from the vertex array.
		gl.glBindVertexArray(0);
		gl.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);		
		gl.glBindTexture(Util.glTexture(Texture.Type.Texture2D), 0);
	}
	
	@Override
	public void enable() {
		// Indices match the attribute pointers set up in initialize. Enable state belongs to the
		// bound vertex array, so call this between bind and unbind.
		gl.glEnableVertexAttribArray(VertexBuffer.Type.Position.ordinal());
		gl.glEnableVertexAttribArray(VertexBuffer.Type.TexturCoordinate.ordinal());
	}
	
	@Override
	public void disable() {
		gl.glDisableVertexAttribArray(VertexBuffer.Type.Position.ordinal());
		gl.glDisableVertexAttribArray(VertexBuffer.Type.TexturCoordinate.ordinal());		
	}
	
	@Override
	public void select(int unit) {
		// Nothing to do here.
	}
	
	@Override
	public void repaint() {		
		// Holding the lock keeps the upload from reading a half-copied image from the render
		// thread.
		synchronized (textureBuffer) {
			gl.glBindTexture(Util.glTexture(Texture.Type.Texture2D), texHandle);
			GL11.glTexSubImage2D(Util.glTexture(Texture.Type.Texture2D), 0, 0, 0, width, height,
					Util.glPixelType(Texture.PixelType.RGBA), GL11.GL_UNSIGNED_BYTE, textureBuffer);
			gl.glBindTexture(Util.glTexture(Texture.Type.Texture2D), 0);
		}
		
		// Wakes the render thread, which waits on sync, to paint the next image; a later repaint
		// uploads it.
		sync.simplyNotify();
	}
	
	@Override
	public void paint(Graphics g) {
		// Nothing to do here.
	};
	
	/**
	 * For x=-100, y=50, width 200 and height 100 the triangles span -100..100 by -50..50. Only the
	 * client buffer changes here, because initialize uploads it once.
	 */
	protected void updatePositions() {
		positions.clear();
		positions.put(x).put(y).put(z).put(1.0f);
		positions.put(x).put(y - height).put(z).put(1.0f);
		positions.put(x + width).put(y - height).put(z).put(1.0f);
		positions.put(x).put(y).put(z).put(1.0f);
		positions.put(x + width).put(y - height).put(z).put(1.0f);
		positions.put(x + width).put(y).put(z).put(1.0f);
		positions.flip();
	}
	
	/**
	 * Renders the frame's components into the texture buffer in the background.
	 */
	private class InternalRenderThread extends Thread {
		/**
		 * Volatile so the loop sees the flag that terminate clears on another thread.
		 */
		private volatile boolean isRunning = true;
		private ByteBuffer buffer;
		private int[] pixels;
		
		public InternalRenderThread() {
			super("NativeUI-Render-Thread");
			
			// Staging buffer the size of textureBuffer, filled without holding the lock so the
			// lock covers only the final copy.
			buffer = ByteBuffer.allocateDirect(width * height * 4);
			pixels = new int[width * height];
		}
		
		public void terminate() {
			isRunning = false;
			sync.simplyNotify();
		}
		
		public void run() {
			while (isRunning) {
				// The flag is checked again after waking, so terminate stops the loop before any
				// more painting.
				sync.simplyWait();
				
				if (!isRunning) break;
				
				textureImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g2d = (Graphics2D) textureImage.getGraphics();
				g2d.setColor(background);
				g2d.fillRect(0, 0, width, height);
				g2d.dispose();
				
				for (final UIComponent c : components) {
					int _x = c.getX();
					int _y = c.getY();
					int _width = c.getWidth();
					int _height = c.getHeight();
					
					// If the component isn't inside of the frame, skip it; there's no clipping for that yet.
					if (_x < 0 || _y < 0 || _width <= 0 || _height <= 0
							|| _x >= textureImage.getWidth() || _y >= textureImage.getHeight()) {
						continue;
					}
					
					// Apply clipping.
					if (_x + _width > textureImage.getWidth()) {
						// Trims the component to the image edge: x=150 with width 100 in a
						// 200-wide image gives width 50.
						_width = textureImage.getWidth() - _x;
					}
					if (_y + _height > textureImage.getHeight()) {
						_height = textureImage.getHeight() - _y;
					}
					// Paint the component on our subimage.
					Graphics g = textureImage.getSubimage(_x, _y, _width, _height).getGraphics();
					// The subimage shares pixels with textureImage and has its origin at the
					// component's corner, so the component draws in its own coordinates.
					c.paint(g);
					g.dispose();
				}
				
				textureImage.getRGB(0, 0, textureImage.getWidth(),
						textureImage.getHeight(), pixels, 0, textureImage.getWidth());
								
				buffer.clear();
					
				// Rows go bottom-up because OpenGL treats the first row as v = 0, which the quad
				// maps to its bottom edge.
				for (int y = textureImage.getHeight() - 1; y >= 0; y--) {
				    for (int x = 0; x < textureImage.getWidth(); x++) {
				        int pixel = pixels[y * textureImage.getWidth() + x];
				        // Repacks ARGB into R, G, B, A order for the RGBA upload, so 0x80FF0000
				        // becomes bytes FF 00 00 80.
				        buffer.put((byte) ((pixel >> 16) & 0xFF));
				        buffer.put((byte) ((pixel >> 8) & 0xFF));
				        buffer.put((byte) (pixel & 0xFF));
				        buffer.put((byte) ((pixel >> 24) & 0xFF));
				    }
				}
				    
				buffer.flip();
				
				// Under the lock, repaint sees either the old image or the new one, never a mix;
				// after flip, textureBuffer is ready at position 0.
				synchronized (textureBuffer) {
					textureBuffer.clear();
					textureBuffer.put(buffer);
					textureBuffer.flip();
				}
			}
		}
	}
}
