/*
 * Reads the triangulated geometry of one named object from a Blender file into the mesh pipe. It
 * scans the object blocks for a name equal to the descriptor's, follows the object's data pointer
 * to its mesh block, and from there follows the vertex, polygon, loop and loop UV pointers, taking
 * every field offset and struct size from the file catalogue. Positions, normals, per-loop vertex
 * indices and optional UVs go into four buffers, which are flipped and stored in the pipe for the
 * later operators. It also sets the descriptor's mode to triangles, which the finalizer later
 * passes to the mesh.
 */
package de.ti2010.mars.assets.io.pipe.operators;

import de.ti2010.mars.assets.core.Mesh;
import de.ti2010.mars.assets.core.VertexBuffer;
import de.ti2010.mars.assets.io.MeshDescriptor;
import de.ti2010.mars.assets.io.pipe.AbstractPipeOperator;
import de.ti2010.mars.assets.io.pipe.MeshPipe;
import de.ti2010.mars.io.blender.BlenderFile;
import de.ti2010.mars.io.blender.BlenderFileBlock;
import de.ti2010.mars.io.blender.BlenderFileBlockView;
import de.ti2010.mars.io.blender.BlenderFileCatalogue;
import de.ti2010.mars.io.blender.BlenderSource;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * <p>
 * This class loads mesh data from a Blender file. This implementation only
 * takes the geometry data. All entities such as lamps, cameras and etc. are
 * ignored so far.
 * </p>
 * <p>
 * Note that this implementation takes triangulated meshes, to get it working
 * with quads the trianlges need to select seperate and store the data into the
 * pipes.
 * </p>
 * <p>
 *      {@link de.ti2010.mars.assets.io.pipe.AssetPipe}, {@link de.ti2010.mars.assets.io.pipe.AbstractPipeOperator}
 * </p>
 */
class BlenderSourceMeshLoadOperator extends AbstractPipeOperator<Mesh, MeshPipe>
{
    /**
     * These are allocated anew on each operate call and handed to the pipe, so a later call
     * replaces the fields without touching buffers an earlier pipe already holds.
     */
    private FloatBuffer vBuffer;
    private ShortBuffer nBuffer;
    private IntBuffer   iBuffer;
	private FloatBuffer uvBuffer;

	/**
	 * Constructs a new {@link BlenderSourceMeshLoadOperator}.
	 */
	public BlenderSourceMeshLoadOperator()
	{

	}

	/**
	 * Constructs a new {@link BlenderSourceMeshLoadOperator}.
	 * 
	 * @param next
	 * 	the next {@link de.ti2010.mars.assets.io.pipe.AbstractPipeOperator} in the 
	 * 	graph of {@link de.ti2010.mars.assets.io.pipe.AbstractPipeOperator}s.
	 */
	public BlenderSourceMeshLoadOperator(
			final AbstractPipeOperator<Mesh, MeshPipe> next)
	{

		super(next);
	}

	@Override
	public boolean operate(final Mesh mesh, final MeshPipe pipe)
	{
	    // extract the mesh data

		MeshDescriptor descriptor = mesh.getDescriptor();

		descriptor.setMode(Mesh.Mode.Triangles);
		
        BlenderFile file = ((BlenderSource) descriptor
		        .getSource()).getBlenderFile();
        
	    final BlenderFileCatalogue catalogue = file.getCatalogue();

        final List<BlenderFileBlock> objBlocks = file.getFileBlocksByIdentifier("OB\0\0");

        BlenderFileBlockView objView = null;
        
        for (BlenderFileBlock block : objBlocks) {

            final BlenderFileBlockView view = block.view();

            // offset +2 are the first two char of the name
            view.position(catalogue.getStructByName("id").offset("name") + 2);

            StringBuilder sb = new StringBuilder();

            // The name is read one byte at a time, at most 64 bytes, and stops at the first zero
            // byte.
            for(int i = 0; i < 64; i++){

                char c = (char) view.get();

                if(c == 0) break;

                sb.append(c);
            }

            // The first object whose name matches is used, and any later objects with the same
            // name are ignored.
            if(sb.toString().equals(descriptor.getName())){

                objView = view;
                break;
            }
        }
        
        
        if(objView == null) {

            // An unknown name ends the chain with an exception rather than a false result.
            throw new OperatorException("Mesh not found in blender file. Unable to find: " + descriptor.getName() + "!");
        }
        
        // Follows the object's data pointer to the block that holds its Mesh struct.
        objView.position(catalogue.getStructByName("Object").offset("data"));

        BlenderFileBlock meshBlock = file.getFileBlockByAddress(objView.getAddress());

        BlenderFileBlockView meshView = meshBlock.view();

        meshView.position(catalogue.getStructByName("Mesh").offset("mvert"));

        long vert_addr = meshView.getAddress();
        
        // read the vertex and loop counts
        int numOfVerts = meshView.position(catalogue.getStructByName("Mesh").offset("totvert")).getInt();
        int numOfLoops = meshView.position(catalogue.getStructByName("Mesh").offset("totloop")).getInt();

        BlenderFileBlockView verView = file.getFileBlockByAddress(vert_addr).view();

        verView.position(catalogue.getStructByName("MVert").offset("co"));

        // Bytes per element: 16 per vertex hold four floats (x, y, z, 1), 6 per vertex hold three
        // normal shorts, 4 per loop hold one int index and 8 per loop hold two UV floats.
        vBuffer = ByteBuffer.allocate(16 * numOfVerts).asFloatBuffer();
        nBuffer = ByteBuffer.allocate(6 * numOfVerts).asShortBuffer();
        iBuffer = ByteBuffer.allocate(4 * numOfLoops).asIntBuffer();
        uvBuffer = ByteBuffer.allocate(8 * numOfLoops).asFloatBuffer();

        // Vertices are read one after another from the co field: three floats, three shorts and
        // two skipped bytes, 20 bytes each, so the third vertex starts 40 bytes after the first.
        for(int i = 0; i < numOfVerts; i++){

            vBuffer.put(verView.getFloat());
            vBuffer.put(verView.getFloat());
            vBuffer.put(verView.getFloat());
            // A w of 1 makes each position a homogeneous point, and the rotation operator reads it
            // back as the fourth component.
            vBuffer.put(1.0f);

            nBuffer.put(verView.getShort());
            nBuffer.put(verView.getShort());
            nBuffer.put(verView.getShort());

            verView.position(verView.position() +2); // two bytes padding
        }

        int numOfPolys = meshView.position(catalogue.getStructByName("Mesh").offset("totpoly")).getInt();

        long mpoly_addr  = meshView.position(catalogue.getStructByName("Mesh").offset("mpoly")).getAddress();

        BlenderFileBlock mpolyFileBlock = file.getFileBlockByAddress(mpoly_addr);
        BlenderFileBlockView mpolyView  = mpolyFileBlock.view();

        long mloop_addr  =  meshView.position(catalogue.getStructByName("Mesh").offset("mloop")).getAddress();
        BlenderFileBlock mloopFileBlock   	= file.getFileBlockByAddress(mloop_addr);
        BlenderFileBlockView mloopView  	= mloopFileBlock.view();
        
        long mloopuv_addr = meshView.position(catalogue.getStructByName("Mesh").offset("mloopuv")).getAddress();
        BlenderFileBlock mloopUVFileBlock 	= file.getFileBlockByAddress(mloopuv_addr);
        BlenderFileBlockView mloopUVView  	= mloopUVFileBlock.view();

        // A zero loop UV pointer means no UV layer; the uv buffer then stays empty and is not put
        // into the pipe.
        boolean hasUV = (mloopuv_addr != 0);
        
        // parse mpoly
        for(int i = 0; i < numOfPolys; i++){

            // Each polygon record is consumed as a start int, a count int and four skipped bytes,
            // 12 bytes in all.
            int loopStart  = mpolyView.getInt();
            int loopTotal = mpolyView.getInt();
            
            // Since every polygon must have three loops, 3 * totpoly indices are written, and that
            // must not exceed totloop or the put overflows the index buffer.
            if(loopTotal != 3) throw new OperatorException("The mesh <" + descriptor.getName() + "> needs to be triangulated!");

            // The loop views are placed absolutely from loopStart, so a loopStart of 6 moves each
            // view six struct sizes in and reads loops 6, 7 and 8.
            mloopView.position(catalogue.getStructByName("MLoop").size() * loopStart);
            mloopUVView.position(catalogue.getStructByName("MLoopUV").size() * loopStart);

            for(int j = 0; j < loopTotal; j++){
            	
                // Each loop yields the vertex index that goes into the index buffer, followed by
                // an edge index.
                int vert   = mloopView.getInt();
                mloopView.getInt(); // skip the edge index
                
                if (hasUV) {
                
                    // loop UV
                    uvBuffer.put(mloopUVView.getFloat());
                    uvBuffer.put(mloopUVView.getFloat());
                    // Skips the int that follows the two UV floats in each loop UV record.
                    mloopUVView.getInt();
                }
                
                iBuffer.put(vert);
            }

            mpolyView.position(mpolyView.position() + 4); // ...aand the 4 bytes padding
        }
        
        // Flipping sets each limit to the amount written and the position to zero, so later
        // operators see exactly the data read; an unused uv buffer ends with a limit of zero.
        vBuffer.flip();
        nBuffer.flip();
        iBuffer.flip();
        uvBuffer.flip();
        
		pipe.setBuffer(vBuffer , VertexBuffer.Type.Position);
		pipe.setBuffer(nBuffer , VertexBuffer.Type.VertexNormal);
		pipe.setBuffer(iBuffer , VertexBuffer.Type.Index);
		
		if (hasUV) pipe.setBuffer(uvBuffer, VertexBuffer.Type.TexturCoordinate);

		return true;
	}
}
